/*
 * Shows the ask-user dialog for a saved crash report and acts on the user's acceptance. On accept
 * it loads settings, uploads the report whose file name comes in the ERROR_TAG extra, and opens
 * the failure dialog if the upload throws and settings allow it. Whether or not the upload works,
 * it may copy the last report into the crash sender stack, then deletes the named file and closes.
 * The dialog is valid only when all five string extras are present.
 */
package net.talsaren.art.oups;

import android.os.Bundle;
import android.util.Log;

import java.io.File;

import net.talsaren.art.conf.ARTSettings;
import net.talsaren.art.ui.GDialog;

/**
 * Main OUPS dialog
 * 
 *
 */
public class OupsGDialogMain extends GDialog {
	
	/**
	 * Error fileName tag
	 */
	public static final String ERROR_TAG = "ERROR_TAG";

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle b) {
		super.onCreate(b);
	}

	/* (non-Javadoc)
	 * @see net.talsaren.art.ui.GDialog#doOnUserAccept()
	 */
	@Override
	protected void doOnUserAccept() {
		ARTSettings configuration = null;
		// configuration stays null if getInstance throws, so the catch and finally blocks test it
		// before reading any setting.
		try {
			//Initialize settings
			configuration =  ARTSettings.getInstance(this.getApplicationContext());
			//Send report
			OupsErrorLogic.sendReportViaHttp(getIntent().getExtras().getString(ERROR_TAG), this.getApplicationContext(), configuration);
		} catch (Exception e) {
			if(configuration != null){
				if (configuration.getMainConfiguration().isModelLoggable()) {
					Log.e("OupsGDialogMain.doOnUserAccept()", "Error while sending crash report", e);
				}
				if(configuration.getMainConfiguration().isModelEvenOupsFailed()){	
					if(configuration.getMainConfiguration().isModelLoggable()){
						Log.i("OupsGDialogMain.doOnUserAccept()", "Starting failed dialog");
					}
					//Start error dialog
					OupsErrorLogic.startDialogFailedIntent(this.getApplicationContext(), configuration);
					finish();
				}
			} else {
				Log.e("OupsGDialogMain.doOnUserAccept()", "Unable to fetch settings", e);
			}
		} finally {
			// Runs after success or failure; the copy reads the fixed last-report file, so it must
			// come before the delete below, which removes that same file when ERROR_TAG names it,
			// as the shown callers pass it.
			if(configuration != null && configuration.getMainConfiguration().isModelIsUseCrashReportSender()){
				try {						
					//Add new report to the crash sender
					OupsErrorLogic.addLastErrorToARTTaskCrashReportStack(this.getApplicationContext());
				} catch (Exception e) {
					if(configuration.getMainConfiguration().isModelLoggable()){
						Log.e("ART:OupsErrorLogic:processError()", "Unable to add last error to crash sender stack, deleting last report", e);
					}
				}
			}
			//Delete last report
			new File(this.getFilesDir().getAbsolutePath() + "/" + getIntent().getExtras().getString(ERROR_TAG)).delete();
		}
		finish();
	}

	/* (non-Javadoc)
	 * @see net.talsaren.art.ui.GDialog#checkIfAllIsGood()
	 */
	@Override
	protected boolean checkIfAllIsGood() {
		//Simply check all intent extras
		if(	getIntent().getExtras() == null ||
			getIntent().getExtras().getString("D_BODY_TAG") == null ||
			getIntent().getExtras().getString("D_NO_OPTION") == null ||
			getIntent().getExtras().getString("D_TITLE_TAG") == null ||
			getIntent().getExtras().getString("D_YES_OPTION") == null ||
			getIntent().getExtras().getString(ERROR_TAG) == null){
			// A null extras bundle is tested first, so the later getString calls never run on
			// null.
			return false;
		}
		return true;
	}
	

}
