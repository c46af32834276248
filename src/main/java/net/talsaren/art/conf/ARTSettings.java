package net.talsaren.art.conf;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

import net.talsaren.art.art.misc.MiscMethods;
import net.talsaren.art.conf.exceptions.UnableToProccessMainConfException;
import net.talsaren.art.conf.models.MainConf;
import net.talsaren.art.conf.models.TaskConf;
import net.talsaren.art.conf.models.UICommon;
import net.talsaren.art.conf.models.UIDialog;
import net.talsaren.art.xml.SimpleModelMapper;

/**
 * Process-wide configuration, built once from the asset XML files under art/.
 */
public class ARTSettings {
	
	/**
	 * Placeholder replaced with the common UI app name in update and dialog texts.
	 */
	private static final String APP_TAG = "{appName}";
	
	/**
	 * Volatile so the double-checked test in getInstance never sees a partly built object.
	 */
	private static volatile ARTSettings instance = null;
	
	/**
	 * Main config (app external id, use reports etc)
	 */
	private final MainConf mainConfiguration;
	
	/**
	 * Additional task configuration. 
	 */
	private final ArrayList<TaskConf> taskConfiguration;
	
	/**
	 * Common UI configuration.
	 */
	private final UICommon commonUI;
	
	/**
	 * UI for On Operation Failed alert dialog.
	 */
	private final UIDialog failedDialog;
	
	/**
	 * UI for Ask User dialog.
	 */
	private final UIDialog askDialog;
	
	/**
	 * Get ARTSettings instance.
	 * @param c context
	 * @return ARTSettings instance.
	 * @throws UnableToProccessMainConfException
	 */
	public static ARTSettings getInstance(Context c) throws UnableToProccessMainConfException {
		// Only the first successful call uses its Context. If construction throws, instance stays
		// null and the next call tries again.
		if ( instance == null ){
			synchronized ( ARTSettings.class ) {
				if ( instance == null ){
					instance = new ARTSettings(c);
				}
			}
		}
		return instance;
	}
	
	/**
	 * Order matters: UICommon must have an app name before the placeholders are replaced at the
	 * end.
	 */
	private ARTSettings(Context c) throws UnableToProccessMainConfException {
		
		taskConfiguration = new ArrayList<TaskConf>();
		
		SimpleModelMapper m = new SimpleModelMapper();
		
		mainConfiguration = new MainConf();
		try {
			m.setSimpleModel(c, mainConfiguration, true);
			// The app ID is the one required value. Without it, startup is refused.
			if ( mainConfiguration.getModelAppID() == null ){
				Log.e("ARTSettings:ARTSettting()", "Unable to fill configuration (No modelAppID defined)!");
				throw new UnableToProccessMainConfException("No modelAppID defined");
			}
			
			// set device UID
			String uid = MiscMethods.getUID(c);
			// Set after the file is read, so any UID in conf.xml is overwritten by the device
			// value.
			mainConfiguration.setModelUid(uid);
			
			// get UI common
			commonUI = new UICommon();
			try {
				// common.xml is optional. On failure, the package name becomes the app name.
				m.setSimpleModel(c, commonUI, false);
			} catch ( Exception e ){
				Log.d("ARTSettings:ARTSettting()", "Unable to fill common ui!",e);
				e.printStackTrace();
				commonUI.setModelAppName(c.getApplicationContext().getPackageName());
			}
			
			// get additional UI elements (dialogs).
			failedDialog = new UIDialog("assets://art/ui/opfailed.xml");
			askDialog = new UIDialog("assets://art/ui/askuser.xml");
			// Both dialogs load only when the on-fail feature is enabled. A dialog that fails to
			// load switches its own flag off.
			if ( mainConfiguration.isModelIsUseOups() ){
				if ( mainConfiguration.isModelEvenOupsFailed() ){
					try {
						m.setSimpleModel(c, failedDialog, false);
					} catch ( Exception e ){
						Log.d("ARTSettings:ARTSettting()", "Unable to fill On failed dialog, can't use this feature!", e);
						mainConfiguration.setModelEvenOupsFailed(false);
						e.printStackTrace();
					}
				}
				if ( mainConfiguration.isModelIsAskUser() ){
					try {
						m.setSimpleModel(c, askDialog, false);
					} catch ( Exception e ){
						Log.d("ARTSettings:ARTSettting()", "Unable to fill ask user dialog, can't use this feature!", e);
						mainConfiguration.setModelIsAskUser(false);
						e.printStackTrace();
					}
				}
			}
			
			
			// get additional task configurations
			if ( mainConfiguration.isModelIsUseAdditionalTasks() ){
				AssetManager am = c.getAssets();
				// Each file under art/tasks becomes one TaskConf. A file that fails to load is
				// skipped without stopping the others.
				String[] taskDir = am.list("art"+File.separator+"tasks");
				for ( String taskFile : taskDir ){
					try {
						TaskConf task = new TaskConf("art/tasks/"+taskFile);
						m.setSimpleModel(c, task, false);
						taskConfiguration.add(task);
					} catch ( Exception e ){
						Log.d("ARTSettings:ARTSettting()", "Unable to read task at art/tasks/"+taskFile,e);
						e.printStackTrace();
					}
				}
				// If no task loaded at all, additional tasks are switched off.
				if ( taskConfiguration.size() == 0 ){
					mainConfiguration.setModelIsUseAdditionalTasks(false);
				}
			}
			
			// trying to replace 'app tag' in some strings
			commonUI.setModelAppUpdateTitle(commonUI.getModelAppUpdateTitle().replace(APP_TAG, commonUI.getModelAppName()));
			commonUI.setModelAppUpdateBody(commonUI.getModelAppUpdateBody().replace(APP_TAG, commonUI.getModelAppName()));
			
			// Guarded by the flags, because a dialog that did not load (or, with OUPS off, was never
			// loaded) keeps a null title and body.
			if ( mainConfiguration.isModelIsUseOups() && mainConfiguration.isModelIsAskUser() ){
				askDialog.setModelTitle(askDialog.getModelTitle().replace(APP_TAG, commonUI.getModelAppName()));
				askDialog.setModelBody(askDialog.getModelBody().replace(APP_TAG, commonUI.getModelAppName()));
			}
			
			if ( mainConfiguration.isModelIsUseOups() && mainConfiguration.isModelEvenOupsFailed() ){
				failedDialog.setModelTitle(failedDialog.getModelTitle().replace(APP_TAG, commonUI.getModelAppName()));
				failedDialog.setModelBody(failedDialog.getModelBody().replace(APP_TAG, commonUI.getModelAppName()));
			}
			
		} catch (Exception e) {
			Log.e("ARTSettings:ARTSettting()", "Unable to fill configuration due to exception!", e);
			e.printStackTrace();
			// Only the failing exception's class name is passed on, not its message or cause.
			throw new UnableToProccessMainConfException(e.getClass().getCanonicalName());
		}		
	}

	/**
	 * Get main configuration.
	 * @return main configuration object.
	 */
	public final MainConf getMainConfiguration() {
		return mainConfiguration;
	}

	/**
	 * Get task configuration.
	 * @return task configurations.
	 */
	public final ArrayList<TaskConf> getTaskConfiguration() {
		return taskConfiguration;
	}



	/**
	 * Get failed dialog model.
	 * @return dialog model.
	 */
	public final UIDialog getFailedDialog() {
		return failedDialog;
	}

	/**
	 * Get ask user dialog model.
	 * @return dialog model.
	 */
	public final UIDialog getAskDialog() {
		return askDialog;
	}

	/**
	 * Get common UI model.
	 * @return model.
	 */
	public final UICommon getCommonUI() {
		return commonUI;
	}
	
	
	
}
