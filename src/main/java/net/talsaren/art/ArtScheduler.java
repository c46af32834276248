/*
 * Keeps one process-wide scheduler that starts and stops a repeating alarm for
 * ARTCommonTasksService. Both methods rebuild a PendingIntent from the same intent and request
 * code 0, so they refer to the same system entry, and unScheduleService cancels what
 * scheduleService set.
 */
package net.talsaren.art;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

import net.talsaren.art.rem.services.ARTCommonTasksService;

/**
 * Scheduler implemented as singleton to provide simplest and efficient way to start/stop
 * scheduling same task. It also providing synchronization on instance initialization step.
 */
class ArtScheduler {

    private final Intent serviceIntent;
    private final Context ctx;

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed object.
     */
    private static volatile ArtScheduler instance;

    private ArtScheduler(Context ctx) {
        // Only the application context is kept, so the singleton does not hold on to an Activity;
        // the context from the first getInstance call is used from then on.
        this.ctx = ctx.getApplicationContext();
        // The action is the service class's canonical name and the package is fixed to this app,
        // so only this app's service matches.
        serviceIntent = new Intent(ARTCommonTasksService.class.getCanonicalName()).setPackage(this.ctx.getPackageName());
    }

    public static ArtScheduler getInstance(Context ctx) {
        if (instance == null) {
            synchronized (ArtScheduler.class) {
                if (instance == null) {
                    instance = new ArtScheduler(ctx);
                }
            }
        }
        return instance;
    }


    /**
     * Stops ARTCommonTasksService execution
     */
    void unScheduleService() {
        PendingIntent pending = PendingIntent.getService(ctx, 0, serviceIntent, 0);
        AlarmManager am = (AlarmManager)ctx.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        am.cancel(pending);
        // am.cancel drops the alarm, and cancelling the PendingIntent removes the token itself as
        // well.
        pending.cancel();
    }

    /**
     * Runs ARTCommonTasksService execution with 600 000 ms intervals
     */
    void scheduleService() {
        // FLAG_UPDATE_CURRENT reuses an existing matching PendingIntent, and setRepeating with the
        // same PendingIntent replaces the earlier alarm, so repeated calls do not stack alarms.
        PendingIntent pending = PendingIntent.getService(ctx.getApplicationContext(), 0, serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.SECOND, 30);

        AlarmManager am = (AlarmManager)ctx.getSystemService(Context.ALARM_SERVICE);
        // Wall-clock wakeup alarm whose first run is 30 s from now, then every 600000 ms, that is,
        // every 10 minutes.
        am.setRepeating(AlarmManager.RTC_WAKEUP,  cal.getTimeInMillis(), 600000, pending);
    }
}
