package net.talsaren.art.oups;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.Arrays;

import net.talsaren.art.ARTController;
import net.talsaren.art.androidsettings.PreferenceNamespaceART;
import net.talsaren.art.reports.CrashReport;

/**
 * Uncaught exception handler
 *
 *@see Thread.UncaughtExceptionHandler
 * 
 */
public class OupsExceptionHandler implements Thread.UncaughtExceptionHandler {
	
	/**
	 * App context
	 */
	private Context ctx;
	
	/**
	 * ART controller
	 */
	private ARTController art;
	
	/**
	 * Default system class
	 */
	private Thread.UncaughtExceptionHandler defaultUEH;
	
	/**
	 *  Is use oups
	 */
	private boolean useOups;

	/**
	 * Constuct exception handler
	 *@param ctx
	 *@param art 
	 */
	public OupsExceptionHandler(Context ctx, ARTController art) {
		// The default handler is captured here so uncaught exceptions can be chained to it. The
		// object must be built before being installed as the default, or it would capture itself.
		this.ctx = ctx;
		this.art = art;
		this.defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
		// Without settings, OUPS stays off and every uncaught exception goes straight to the
		// default handler.
		if(art.getSettings() == null){
			Log.e("ART:OupsExceptionHandler:OupsExceptionHandler()", "No config instance, exiting!");
			useOups = false;
		} else {
			// useOups is fixed at construction; later configuration changes affect only the checks
			// below.
			useOups = art.getSettings().getMainConfiguration().isModelIsUseOups();
		}
	}
	
	
	/*
	 * (non-Javadoc)
	 * @see java.lang.Thread.UncaughtExceptionHandler#uncaughtException(java.lang.Thread, java.lang.Throwable)
	 */
	@Override
	public void uncaughtException(Thread t, Throwable e) {
		//if it is not OK to use oups
		if(!useOups){
			//call default exception handler
			defaultUEH.uncaughtException(t, e);
			return;
		}
		
		//If we came here, it is means that an unhandled exception was caught in the app
		//let's set uncaught global var
		PreferenceNamespaceART.setUncaught(ctx);
		
		//Check if use OUPS feature
		if(art.getSettings().getMainConfiguration().isModelIsUseOups()){
			//Check if use crash sender
			if(art.getSettings().getMainConfiguration().isModelIsUseCrashReportSender()){
				//Check if we have LRPTF in meta and send it, if not exist - proceed
				boolean lrptfExist = Arrays.asList(ctx.getFilesDir().list()).contains(OupsErrorLogic.LRPTF_LOCATION);
				// An earlier LRPTF is moved to the stack before saveLRPTF below overwrites it.
				if(lrptfExist){
					try {						
						//Add new report to the crash sender
						OupsErrorLogic.addLastErrorToARTTaskCrashReportStack(ctx);
					} catch (IOException e2) {
						if(art.getSettings().getMainConfiguration().isModelLoggable()){
							Log.e("ART:OupsExceptionHandler:Main()", "Unable to add new report to crash sender stack", e2);
						}
						//Call default UEH
						defaultUEH.uncaughtException(t, e);
						// Every failure path still ends in the default handler, so the crash
						// proceeds normally.
						return;
					}
				}
				//Create report
				CrashReport crm = new CrashReport(ctx, e, "Uncaught exception", art.getSettings());
				// The new LRPTF is left on disk for handleLastFromUEH.
				try{
					//Save report to meta
					OupsErrorLogic.saveLRPTF(ctx, crm);
				} catch (Exception e1) {
					if(art.getSettings().getMainConfiguration().isModelLoggable()){
						Log.e("ART:OupsExceptionHandler:Main()", "Unable to save last report", e1);
					}
					//Call default UEH
					defaultUEH.uncaughtException(t, e);
					return;
				}
			} else {
				//Create report
				CrashReport crm = new CrashReport(ctx, e, "Uncaught exception", art.getSettings());
				try{
					//Save report to meta
					OupsErrorLogic.saveLRPTF(ctx, crm);
				} catch (Exception e1) {
					if(art.getSettings().getMainConfiguration().isModelLoggable()){
						Log.e("ART:OupsExceptionHandler:Main()", "Unable to save last report", e1);
					}
					//Call default UEH
					defaultUEH.uncaughtException(t, e);
					return;
				}
			}
			//That is almost all to do :)
		} else {
			// This branch is reached only when OUPS was on at construction but is off in the
			// current settings.
			Log.i("FFFF", "HEREREE");
			//Use crash sender to send report
			if(art.getSettings().getMainConfiguration().isModelIsUseCrashReportSender()){
				//Create report model
				CrashReport crm = new CrashReport(ctx, e, "Uncaught exception", art.getSettings());
				//Add report to stack
				try {
					OupsErrorLogic.addReportToARTCrashSenderStack(ctx, crm);
				} catch (Exception e1) {
					if(art.getSettings().getMainConfiguration().isModelLoggable()){
						Log.e("ART:OupsExceptionHandler:Main()", "Unable to add report to crash sender stack", e1);
					}
					//Call default UEH
					defaultUEH.uncaughtException(t, e);
					return;
				}				
			}
		}
		//Call default UEH
		defaultUEH.uncaughtException(t, e);
		// Whatever happened above, the crash is always handed on to the default handler.
		return;
	}

}
