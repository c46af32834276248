package net.talsaren.art.oups;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;

import javax.xml.parsers.ParserConfigurationException;

import net.talsaren.art.ARTController;
import net.talsaren.art.androidsettings.PreferenceNamespaceART;
import net.talsaren.art.conf.ARTSettings;
import net.talsaren.art.reports.CrashReport;
import net.talsaren.art.socket.SocketFuncsPostFile;
import net.talsaren.art.ui.GDialogWebIntent;
import net.talsaren.art.xml.SimpleModelMapper;

/**
 * Error logic to send report and react to exception
 * 
 * @see OupsExceptionHandler
 * @see CrashReport
 * @see GDialogWebIntent
 * @see DialogModel
 * @see SocketFuncsPostFile#sendFileViaPost(Context, String, String, String)
 * 
 * 
 */
public class OupsErrorLogic {
	
	/**
	 * Uri to save last report on device before send it
	 */
	static final String LRPTF_LOCATION = "art:lrptf";

	/**
	 * Name prefix of the reports in the ART crash report stack
	 */
	public static final String CRASH_STACK_PREFIX = "artcrash:";

	/**
	 * Add or replace LRPTF to the ART crash report stack
	 * @param ctx
	 * @throws IOException
	 */
	static void addLastErrorToARTTaskCrashReportStack(Context ctx) throws IOException {
		//Get last save report
		FileInputStream fis = ctx.openFileInput(LRPTF_LOCATION);
		//Save to the stack last report with timestamp
		FileOutputStream fos = ctx.openFileOutput(CRASH_STACK_PREFIX + System.currentTimeMillis(), Context.MODE_PRIVATE);
		//Buffer to read
		byte[] buff = new byte[1024];
		// Copies in 1024-byte chunks and writes only the count read, so the last, shorter chunk
		// adds no stale bytes. The source is opened first, so a missing LRPTF throws before any
		// stack entry is created. Two copies in the same millisecond get the same name, and the
		// later one replaces the earlier.
		int read = -1;
		//Read until the end of the file
		while((read = fis.read(buff)) != -1){
			//Write buffer
			fos.write(buff, 0, read);
		}
		//Close
		fis.close();
		//Flush
		fos.flush();
		//Close
		fos.close();
	}
	
	/**
	 * Save report to the app meta
	 * @param ctx
	 * @param crm
	 * @param name
	 * @throws SecurityException
	 * @throws IllegalArgumentException
	 * @throws NoSuchMethodException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 * @throws IOException
	 * @throws ParserConfigurationException
	 */
	static void saveReport(Context ctx, CrashReport crm, String name) throws SecurityException, IllegalArgumentException, NoSuchMethodException, IllegalAccessException, InvocationTargetException, IOException, ParserConfigurationException {
		//Open file in ctx
		FileOutputStream fos = ctx.openFileOutput(name, Context.MODE_PRIVATE);
		//Create model mapper
		SimpleModelMapper mm = new SimpleModelMapper();
		//Map and write to the stream
		mm.modelToIo(fos, crm);
		//Flush
		fos.flush();
		//Close
		fos.close();
	}
	
	/**
	 * Save LRPTF
	 * @param ctx
	 * @param crm
	 * @throws SimpleModelMapper.ModelException
	 * @throws IOException
	 * @throws SecurityException
	 * @throws IllegalArgumentException
	 * @throws NoSuchMethodException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 * @throws ParserConfigurationException
	 */
	static void saveLRPTF(Context ctx, CrashReport crm) throws SimpleModelMapper.ModelException, IOException, SecurityException, IllegalArgumentException, NoSuchMethodException, IllegalAccessException, InvocationTargetException, ParserConfigurationException {
		//Save report
		saveReport(ctx, crm, LRPTF_LOCATION);		
	}

		
	/**
	 * Add report model to the crash report sender stack
	 * @param ctx
	 * @param crm
	 * @throws SecurityException
	 * @throws IllegalArgumentException
	 * @throws NoSuchMethodException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 * @throws IOException
	 * @throws ParserConfigurationException
	 */
	static void addReportToARTCrashSenderStack(Context ctx, CrashReport crm) throws SecurityException, IllegalArgumentException, NoSuchMethodException, IllegalAccessException, InvocationTargetException, IOException, ParserConfigurationException {
		//Save report
		saveReport(ctx, crm, CRASH_STACK_PREFIX + crm.getModelTime());
	}
	
	/**
	 * Process error in case if useOups is false
	 * @param ctx
	 * @param t
	 * @param errorMessage
	 * @param art
	 */
	private static void processErrorNoOUPS(Context ctx, Throwable t, String errorMessage, ARTController art){		
		//Create report
		CrashReport crm = new CrashReport(ctx, t, errorMessage, art.getSettings());
		// Without OUPS the report goes straight to the stack as "artcrash:" plus its model time. A
		// failure here is only logged, so the error path never throws.
		try {
			//Add report model to crash report stack
			addReportToARTCrashSenderStack(ctx, crm);
		} catch (Exception e) {
			if(art.getSettings().getMainConfiguration().isModelLoggable()){
				Log.e("ART:OupsErrorLogic:processError()", "Unable to add report to crash sender stack", e);
			}
		}
	}
	
	/**
	 * Process error in case if useOups is true
	 * @param ctx
	 * @param t
	 * @param errorMessage
	 * @param art
	 */
	private static void processErrorOupsNoRPTSender(Context ctx, Throwable t, String errorMessage, ARTController art) {
		//Create report
		CrashReport crm = new CrashReport(ctx, t, errorMessage, art.getSettings());
		// The LRPTF is written first because both the ask dialog and the direct send read the
		// report from that file. If saving fails, the outer catch handles it.
		try {
			//Save report to meta
			saveLRPTF(ctx, crm);
			//In case it is necessary to ask user
			if(art.getSettings().getMainConfiguration().isModelIsAskUser()){
				//Start dialog
				startDialogAskIntent(ctx, LRPTF_LOCATION, art.getSettings());
				//Finish current activity if context is a activity
				if(ctx instanceof Activity){
					((Activity) ctx).finish();
				}	
			} else {
				// The finally block runs whether or not the send worked. Send errors are caught
				// here, so they never reach the outer "save" catch.
				try{
					//Send file
					sendReportViaHttp(LRPTF_LOCATION, ctx, art.getSettings());
				} catch (Exception e) {
					if(art.getSettings().getMainConfiguration().isModelLoggable()){
						Log.e("ART:OupsErrorLogic:processError()", "Unable to send report", e);
					}
					// The failed-send dialog is shown only when configured.
					if(art.getSettings().getMainConfiguration().isModelEvenOupsFailed()){	
						//Start error dialog
						startDialogFailedIntent(ctx, art.getSettings());
					}
				} finally {
					// The copy must come before the delete below, since it reads the LRPTF. A
					// failed copy is only logged, and the file is deleted anyway.
					if(art.getSettings().getMainConfiguration().isModelIsUseCrashReportSender()){
						try {						
							//Add new report to the crash sender
							addLastErrorToARTTaskCrashReportStack(ctx);
						} catch (Exception e) {
							if(art.getSettings().getMainConfiguration().isModelLoggable()){
								Log.e("ART:OupsErrorLogic:processError()", "Unable to add last error to crash sender stack, deleting las report", e);
							}
						}
					}
					//Delete last report
					new File(ctx.getFilesDir().getAbsolutePath() + "/" + LRPTF_LOCATION).delete();
				}
			}
		} catch(Exception e) {
			if(art.getSettings().getMainConfiguration().isModelLoggable()){
				Log.e("ART:OupsErrorLogic:processError()", "Unable to save last report locally", e);
			}
			if(art.getSettings().getMainConfiguration().isModelEvenOupsFailed()){	
				//Start error dialog
				startDialogFailedIntent(ctx, art.getSettings());
			}
		}
	}

	/**
	 * Process errors repports
	 * @param ctx
	 * @param t
	 * @param errorMessage
	 * @param art
	 */
	public static void processError(Context ctx, Throwable t, String errorMessage, ARTController art){
		//Check if we have config
		if(!art.getSettings().getMainConfiguration().isModelIsUseOups()){
			//Send to crash report sender first error
			if(art.getSettings().getMainConfiguration().isModelIsUseCrashReportSender()){
				// With neither OUPS nor the crash sender enabled, nothing is recorded.
				processErrorNoOUPS(ctx, t, errorMessage, art);
			}
		} else {
			// An LRPTF left from earlier is moved to the stack first, because saveLRPTF truncates
			// that file when it writes the new report.
			if(art.getSettings().getMainConfiguration().isModelIsUseCrashReportSender()){
				//Check if we have LRPTF in meta and send it, if not exist - procceed
				boolean lrptfExist = Arrays.asList(ctx.getFilesDir().list()).contains(LRPTF_LOCATION);
				if(lrptfExist){
					try {
						// An IOException here is only logged, and the old LRPTF is then
						// overwritten.
						addLastErrorToARTTaskCrashReportStack(ctx);
					} catch (IOException e) {
						if(art.getSettings().getMainConfiguration().isModelLoggable()){
							Log.e("ART:OupsErrorLogic:processError()", "Unable to add report to crash sender stack", e);
						}
					}
				}
				processErrorOupsNoRPTSender(ctx, t, errorMessage, art);
			} else {
				// Without the crash sender, an older LRPTF is simply overwritten.
				processErrorOupsNoRPTSender(ctx, t, errorMessage, art);
			}
		}
		
		
	}
	
	
	/**
	 * Handles an LRPTF left on disk, such as the one OupsExceptionHandler writes before passing
	 * the crash on. This method writes no new report and finishes no activity. When OUPS is off it
	 * does nothing, even if an LRPTF exists.
	 */
	public static void handleLastFromUEH(ARTController art,  Context ctx){
		if(!art.getSettings().getMainConfiguration().isModelIsUseOups()){
			return;
		}
		//Check if we have LRPTF in meta and send it, if not exist - procceed
		boolean lrptfExist = Arrays.asList(ctx.getFilesDir().list()).contains(LRPTF_LOCATION);
		if(lrptfExist){
			// In the ask branch the file is kept for the dialog, which sends and deletes it.
			// Failures while starting the dialog land in the outer catch.
			try{					
				//In case it is necessary to ask user
				if(art.getSettings().getMainConfiguration().isModelIsAskUser()){
					//Start dialog
					startDialogAskIntent(ctx, LRPTF_LOCATION, art.getSettings());
				} else {
					// This mirrors processErrorOupsNoRPTSender: the report is copied to the stack
					// if enabled, then the LRPTF is deleted whatever the send result.
					try{
						//Send file
						sendReportViaHttp(LRPTF_LOCATION, ctx, art.getSettings());
					} catch (Exception e) {
						if(art.getSettings().getMainConfiguration().isModelLoggable()){
							Log.e("ART:OupsErrorLogic:processError()", "Unable to send report", e);
						}
						if(art.getSettings().getMainConfiguration().isModelEvenOupsFailed()){	
							//Start error dialog
							startDialogFailedIntent(ctx, art.getSettings());
						}
					} finally {
						if(art.getSettings().getMainConfiguration().isModelIsUseCrashReportSender()){
							try {						
								//Add new report to the crash sender
								addLastErrorToARTTaskCrashReportStack(ctx);
							} catch (Exception e) {
								if(art.getSettings().getMainConfiguration().isModelLoggable()){
									Log.e("ART:OupsErrorLogic:processError()", "Unable to add last error to crash sender stack, deleting las report", e);
								}
							}
						}
						//Delete last report
						new File(ctx.getFilesDir().getAbsolutePath() + "/" + LRPTF_LOCATION).delete();
					}
				}
			} catch(Exception e) {
				if(art.getSettings().getMainConfiguration().isModelLoggable()){
					Log.e("ART:OupsErrorLogic:processError()", "Unable to save last report locally", e);
				}
				if(art.getSettings().getMainConfiguration().isModelEvenOupsFailed()){	
					//Start error dialog
					startDialogFailedIntent(ctx, art.getSettings());
				}
			}
		}
	}
	
	
	/**
	 * Process error: save report locally, then ask user or send it
	 * @param ctx
	 * @param t
	 * @param errorMessage
	 * @param art
	 */
	@Deprecated
	public static void magickVoidProcessError(Context ctx, Throwable t, String errorMessage, ARTController art) {
		// Every failure, including report creation, is caught here. This method never copies to
		// the crash stack and never deletes the LRPTF.
		try {
			//Get config
			ARTSettings config = art.getSettings();
			//If do not need to use OUPS
			if (!config.getMainConfiguration().isModelIsUseOups()) {
				return;
			}
			//Create crash model
			CrashReport crm = new CrashReport(ctx, t, errorMessage, config);
			//Get error locator
			String errorLocator = saveReportLocally(ctx, crm, LRPTF_LOCATION);
			//In case it is necessary to ask user
			if(config.getMainConfiguration().isModelIsAskUser()){
				//Start dialog
				startDialogAskIntent(ctx, errorLocator, config);
				//Finish current activity if context is a activity
				if(ctx instanceof Activity){
					((Activity) ctx).finish();
				}	
			} else {
				// There is no finally here, so the LRPTF stays on disk after sending.
				try{
					//Send file
					sendReportViaHttp(errorLocator, ctx, config);
				} catch (Exception e) {
					//For exception
					if(config.getMainConfiguration().isModelLoggable()){
						Log.e("ART:OupsErrorLogic:magickVoidProcessError()", "Unable to send report", e);
					}
					if(config.getMainConfiguration().isModelEvenOupsFailed()){	
						//Start error dialog
						startDialogFailedIntent(ctx, config);
					}
				}		
			}
		} catch (Exception e) {
			// This logs without checking isModelLoggable.
			Log.e("ART:OupsErrorLogic:magickVoidProcessError()", "Unable to send report", e);
			e.printStackTrace();
		}
	}
	
	/**
	 * Save report to the app meta, return name as locator
	 * @param ctx
	 * @param crm
	 * @param name
	 * @return
	 * @throws SimpleModelMapper.ModelException
	 * @throws IOException
	 * @throws SecurityException
	 * @throws IllegalArgumentException
	 * @throws NoSuchMethodException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 * @throws ParserConfigurationException
	 */
	static String saveReportLocally(Context ctx, CrashReport crm, String name) throws SimpleModelMapper.ModelException, IOException, SecurityException, IllegalArgumentException, NoSuchMethodException, IllegalAccessException, InvocationTargetException, ParserConfigurationException {
		//Open file in ctx
		FileOutputStream fos = ctx.openFileOutput(name, Context.MODE_PRIVATE);
		//Create model mapper
		SimpleModelMapper mm = new SimpleModelMapper();
		//Map and write to the stream
		mm.modelToIo(fos, crm);
		//Flush
		fos.flush();
		//Close
		fos.close();
		//Return file name
		return name;
	}
	
	/**
	 * If an uncaught exception was flagged, add the last report to the crash sender stack
	 * or write the report to the LRPTF; returns the LRPTF locator
	 * @param config
	 * @param ctx
	 * @param crm
	 * @return
	 * @throws IOException
	 * @throws SecurityException
	 * @throws IllegalArgumentException
	 * @throws NoSuchMethodException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 * @throws ParserConfigurationException
	 */
	static String processErrorFile(ARTSettings config, Context ctx, CrashReport crm) throws IOException, SecurityException, IllegalArgumentException, NoSuchMethodException, IllegalAccessException, InvocationTargetException, ParserConfigurationException {
		//If uncaught
		if(PreferenceNamespaceART.getUncaught(ctx)){			
			//Add last error to the crash report sender stack
			if(config.getMainConfiguration().isModelIsUseCrashReportSender()){
				// With the crash sender enabled, the existing LRPTF is copied and crm is not
				// written. Otherwise crm overwrites the LRPTF.
				addLastErrorToARTTaskCrashReportStack(ctx);
			} else {
				//Write model to file, that was detected as uncaught
				FileOutputStream fos = ctx.openFileOutput(LRPTF_LOCATION, Context.MODE_PRIVATE);
				//Map to xml
				SimpleModelMapper mm = new SimpleModelMapper();
				mm.modelToIo(fos, crm);
				fos.close();
			}
		}
		// The locator is returned even when the uncaught flag is unset and nothing was written.
		return LRPTF_LOCATION;
	}
	
	/**
	 * Send report to the server as a http post request
	 * @param fileLocator
	 * @param ctx
	 * @param config
	 * @throws Exception
	 */
	public static void sendReportViaHttp(String fileLocator, Context ctx, ARTSettings config) throws Exception{
		//Create filename
		String fn = config.getMainConfiguration().getModelUid() + "&crash&" + ctx.getApplicationContext().getPackageName() + "&" + config.getMainConfiguration().getModelAppID();
		//Try to send file
		SocketFuncsPostFile.sendFileViaPost(ctx, "https://track.example/crash/upload", "appdata://" + fileLocator, fn);
	}

	/**
	 * Start dialog to inform user about failed sending report
	 * @param ctx
	 * @param config
	 */
	public static void startDialogFailedIntent(Context ctx, ARTSettings config){
		//Create intent
		Intent i = new Intent(ctx, GDialogWebIntent.class);
		//Add extras
		i.putExtra("D_BODY_TAG", config.getFailedDialog().getModelBody());
		// These extras are read by GDialogWebIntent.
		i.putExtra("D_NO_OPTION", config.getFailedDialog().getModelNo());
		i.putExtra("D_TITLE_TAG", config.getFailedDialog().getModelTitle());
		i.putExtra("D_YES_OPTION", config.getFailedDialog().getModelYes());
		//Create url
		String nu = "http://control.example/senderror/submit?user={user}&appuid={appuid}&app={app}&versioncode={versionCode}".replace("{appuid}", config.getMainConfiguration().getModelAppID());
		//Check for other vars
		if(nu.contains("{app}")){
			// "{app}" cannot match inside "{appuid}" because of the closing brace, so the two
			// replacements do not interfere. For example, package "com.x" gives "app=com.x".
			nu = nu.replace("{app}", ctx.getApplicationContext().getPackageName());
		}
		if(nu.contains("{appuid}")){
			nu = nu.replace("{appuid}", config.getMainConfiguration().getModelAppID());
		}
		// Only placeholders present in the template are filled. This template has no {time} or
		// {locale}, so those branches are skipped.
		if(nu.contains("{time}")){
			nu = nu.replace("{time}", System.currentTimeMillis() + "");
		}
		if(nu.contains("{user}")){
			nu = nu.replace("{user}", config.getMainConfiguration().getModelUid());
		}
		if(nu.contains("{locale}")){
			// This is the language code only, for example "en".
			nu = nu.replace("{locale}", ctx.getResources().getConfiguration().locale.getLanguage());
		}
		if(nu.contains("{versionCode}")){
			// For example, version code 12 becomes "12".
			nu = nu.replace("{versionCode}", config.getMainConfiguration().getModelAppVersionCode() + "");
		}
		//Add samed formated uri
		i.putExtra("D_URI_TAG", nu);
		//Add flag
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		//Start
		ctx.getApplicationContext().startActivity(i);		
	}
	
	/**
	 * Start dialog to ask user about sending report
	 * @param ctx
	 * @param errorFileLocator
	 * @param config
	 */
	public static void startDialogAskIntent(Context ctx, String errorFileLocator, ARTSettings config){
		//Create intent
		Intent i = new Intent(ctx, OupsGDialogMain.class);
		//Add extras
		i.putExtra("D_BODY_TAG", config.getAskDialog().getModelBody());
		// These four keys and ERROR_TAG are exactly what OupsGDialogMain.checkIfAllIsGood
		// requires. Dropping any of them makes that check return false.
		i.putExtra("D_NO_OPTION", config.getAskDialog().getModelNo());
		i.putExtra("D_TITLE_TAG", config.getAskDialog().getModelTitle());
		i.putExtra("D_YES_OPTION", config.getAskDialog().getModelYes());
		// The locator lets the dialog send and then delete that file. The activity is started from
		// the application context, so the new-task flag set next is required.
		i.putExtra(OupsGDialogMain.ERROR_TAG, errorFileLocator);
		//Add flag
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		//Start
		ctx.getApplicationContext().startActivity(i);		
	}
	
}
