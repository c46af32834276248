/*
 * Loads the shared ARTSettings, starts a repeating alarm for ARTCommonTasksService through
 * ArtScheduler, forwards errors to OupsErrorLogic, and opens web pages either in an external
 * viewer or, from bundled assets, in WebClientActivity. Settings load asynchronously: the
 * constructor only posts a task to the current thread's Handler, so getSettings returns null until
 * that task has run. It also stays null if the main configuration cannot be processed. The methods
 * that need settings check for null first and log instead of acting. A pending uncaught-error flag
 * kept in PreferenceNamespaceART is checked once at startup and cleared after it is handled.
 */
package net.talsaren.art;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import net.talsaren.art.androidsettings.PreferenceNamespaceART;
import net.talsaren.art.conf.ARTSettings;
import net.talsaren.art.conf.exceptions.UnableToProccessMainConfException;
import net.talsaren.art.oups.OupsErrorLogic;
import net.talsaren.art.rem.services.ARTCommonTasksService;
import net.talsaren.art.ui.WebClientActivity;

public class ARTController {

    /**
     * Context given to the constructor; stopART and the web methods use the context passed to them
     * instead.
     */
    private Context ctx;

    /**
     * Null until the posted startup task runs, and left null if loading the main configuration
     * fails.
     */
    private ARTSettings settings;

    public ARTController(final Context ctx) {
        // new Handler() binds to the constructing thread's Looper, so the controller must be
        // created on a thread that has one; the posted work runs after the current message
        // finishes.
        final Handler handler = new Handler();
        this.ctx = ctx;
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    settings = ARTSettings.getInstance(ARTController.this.ctx.getApplicationContext());
                    // When the controller is created inside the scheduled service itself,
                    // scheduling and error replay are skipped, so the service does not reset its
                    // own alarm.
                    if (!(ARTController.this.ctx instanceof ARTCommonTasksService)) {
                        ArtScheduler.getInstance(ARTController.this.ctx.getApplicationContext()).scheduleService();
                        // The stored error is replayed only when the configuration enables Oups
                        // and the flag is set; it is cleared right after, so the next controller
                        // does not replay the same error.
                        if (settings.getMainConfiguration().isModelIsUseOups() && PreferenceNamespaceART.getUncaught(ARTController.this.ctx)) {
                            OupsErrorLogic.handleLastFromUEH(ARTController.this, ARTController.this.ctx.getApplicationContext());
                            PreferenceNamespaceART.setUncaughtDone(ARTController.this.ctx.getApplicationContext());
                        }
                    }
                } catch (UnableToProccessMainConfException e) {
                    // Failure leaves settings null, which makes seeAlsoAtAMDistributionNetwork and
                    // submitErrorOups log and return later.
                    Log.e("ART:ARTController:ARTController()", "Unable to create instance of settings, exiting...", e);
                }
            }
        });
    }

    /**
     * Stops ART scheduled tasks by unscheduling ARTCommonTasksService
     * @param ctx Context
     */
    public void stopART(Context ctx) {
        // Cancels only the alarm; the controller and its settings remain usable afterwards.
        ArtScheduler.getInstance(ctx.getApplicationContext()).unScheduleService();
    }


    public final ARTSettings getSettings() {
        return this.settings;
    }

    /**
     * Does nothing.
     * @param ctx Context
     */
    public final void syncSettings(Context ctx) {

    }

    public final void performWebLocation(Context ctx, String uri) {
        // The system picks the handler for the URI, for example a browser for an http address.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        ctx.startActivity(browserIntent);
    }

    public final void performLocalWebLocation(Context ctx, String filePath) {
        Intent intent = new Intent(ctx.getApplicationContext(), WebClientActivity.class);
        intent.putExtra("WEB_VIEW_LOCATION", "file:///android_asset/" + filePath);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.getApplicationContext().startActivity(intent);
    }

    public final void seeAlsoAtAMDistributionNetwork(Context ctx) {
        // setTags reads settings directly, so this guard must come first.
        if (getSettings() == null) {
            Log.e("ART:ARTController:seeAlsoAtAMDistributionNetwork()", "No config instance, exiting!");
            return;
        }
        performWebLocation(ctx, setTags("http://catalog-host.example/catalog/fetch?app={app}&user={user}&appuid={appuid}&locale={locale}", ctx));
    }

    /**
     * Replaces every occurrence of each known placeholder; placeholders absent from the URL are
     * skipped, and unknown ones stay as written. For example, "app={app}&locale={locale}" on a
     * device with an English locale becomes "app=<package name>&locale=en". Settings must already
     * be loaded.
     */
    private final String setTags(String url, Context ctx) {
        if (url.contains("{app}")) {
            url = url.replace("{app}", ctx.getApplicationContext().getPackageName());
        }
        if (url.contains("{appuid}")) {
            url = url.replace("{appuid}", settings.getMainConfiguration().getModelAppID());
        }
        if (url.contains("{time}")) {
            url = url.replace("{time}", "" + System.currentTimeMillis());
        }
        if (url.contains("{user}")) {
            url = url.replace("{user}", settings.getMainConfiguration().getModelUid());
        }
        if (url.contains("{locale}")) {
            url = url.replace("{locale}", ctx.getResources().getConfiguration().locale.getLanguage());
        }
        if (url.contains("{versionCode}")) {
            url = url.replace("{versionCode}", "" + settings.getMainConfiguration().getModelAppVersionCode());
        }
        return url;
    }

    /**
     * If Oups is in use, the error is handled by it
     * @param ctx Context
     * @param tr Throwable
     */
    public final void submitErrorOups(Context ctx, Throwable tr, String errorString) {
        // Three cases: with no settings an error is logged, with Oups enabled the error goes to
        // OupsErrorLogic, and otherwise a note is logged only when the configuration is loggable.
        if (getSettings() == null) {
            Log.e("ART:ARTController:submitErrorOups()", "No config instance, exiting!");
        } else if (getSettings().getMainConfiguration().isModelIsUseOups()){
            OupsErrorLogic.processError(ctx, tr, errorString, this);
        } else if (getSettings().getMainConfiguration().isModelLoggable()){
            Log.e("ART:ARTController:submitErrorOups()", "Oups is not definied to be used!");
        }
    }
}
