package net.talsaren.art.rem.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import net.talsaren.art.conf.ARTSettings;
import net.talsaren.art.conf.exceptions.UnableToProccessMainConfException;
import net.talsaren.art.oups.OupsErrorLogic;
import net.talsaren.art.socket.SocketFuncs;

/**
 * Service started by ArtScheduler's alarm every 10 minutes. It sends the crash report stack (the
 * private files named "artcrash:..."), deletes the reports that were sent, keeps the others for
 * the next run, and stops itself.
 */
public class ARTCommonTasksService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			ARTSettings settings = ARTSettings.getInstance(getApplicationContext());
			boolean offline = settings.getMainConfiguration().isModelIsCheckIfConnectionAvailable()
					&& !SocketFuncs.checkConnection(this);
			if (!offline && settings.getMainConfiguration().isModelIsUseCrashReportSender()) {
				for (String report : fileList()) {
					if (!report.startsWith(OupsErrorLogic.CRASH_STACK_PREFIX)) {
						continue;
					}
					try {
						OupsErrorLogic.sendReportViaHttp(report, this, settings);
						deleteFile(report);
					} catch (Exception e) {
						if (settings.getMainConfiguration().isModelLoggable()) {
							Log.e("ART:ARTCommonTasksService", "Unable to send " + report + ", kept for the next run", e);
						}
					}
				}
			}
		} catch (UnableToProccessMainConfException e) {
			Log.e("ART:ARTCommonTasksService", "Unable to create instance of settings", e);
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}
}
