package net.talsaren.art.conf.models;

import net.talsaren.art.xml.SimpleModel;

/**
 * This init file is optional. In case of no file present,
 * we simply set application package name to Common UI
 * application name. 
 */
public class UICommon extends SimpleModel {
	
	private String modelAppName;
	/**
	 * Contains the {appName} placeholder, which ARTSettings replaces after loading.
	 */
	private String modelAppUpdateTitle = "New version of {appName} is available!";
	private String modelAppUpdateBody = "ART Tools, info at art-tools.example";
	
	/**
	 * Used to get parameters from xml serialized data
	 */
	public UICommon(){
		super();
		// When this file fails to load, ARTSettings sets the app name to the package name.
		sourceModel = "assets://art/ui/common.xml";
	}
	
	@Override
	public String getModelSource() {
		return sourceModel;
	}

	@Override
	public boolean isPredefinedModel() {
		return false;
	}

	public final String getModelAppName() {
		// Used as the replacement for {appName} in the update and dialog texts, so it must not be
		// null by then.
		return modelAppName;
	}

	public final void setModelAppName(String modelAppName) {
		this.modelAppName = modelAppName;
	}

	public final String getModelAppUpdateTitle() {
		return modelAppUpdateTitle;
	}

	public final void setModelAppUpdateTitle(String modelAppUpdateTitle) {
		this.modelAppUpdateTitle = modelAppUpdateTitle;
	}

	public final String getModelAppUpdateBody() {
		return modelAppUpdateBody;
	}

	public final void setModelAppUpdateBody(String modelAppUpdateBody) {
		this.modelAppUpdateBody = modelAppUpdateBody;
	}
	
}
