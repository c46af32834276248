/*
 * Holds a dialog's title, body and yes/no labels, with the XML source path given at construction.
 * ARTSettings builds the failed and ask-user dialogs this way and fills them with
 * SimpleModelMapper.
 */
package net.talsaren.art.conf.models;

import net.talsaren.art.xml.SimpleModel;

/**
 * Used for 'OnOperationFailed' and 'ask user' dialog model
 */
public class UIDialog extends SimpleModel {

	/**
	 * All four fields start null and stay null unless the mapper fills them. ARTSettings replaces
	 * {appName} in title and body only when the matching flags are on.
	 */
	private String modelTitle;
	private String modelBody;
	private String modelYes;
	private String modelNo;
	
	/**
	 * Used to get parameters from xml serialized data
	 */
	public UIDialog(String path){
		super();
		this.sourceModel = path;
	}
	
	@Override
	public String getModelSource() {
		return sourceModel;
	}

	@Override
	public boolean isPredefinedModel() {
		return false;
	}

	public final String getModelTitle() {
		return modelTitle;
	}

	public final void setModelTitle(String modelTitle) {
		this.modelTitle = modelTitle;
	}

	public final String getModelBody() {
		return modelBody;
	}

	public final void setModelBody(String modelBody) {
		this.modelBody = modelBody;
	}

	public final String getModelYes() {
		return modelYes;
	}

	public final void setModelYes(String modelYes) {
		this.modelYes = modelYes;
	}

	public final String getModelNo() {
		return modelNo;
	}

	public final void setModelNo(String modelNo) {
		this.modelNo = modelNo;
	}
	
}
