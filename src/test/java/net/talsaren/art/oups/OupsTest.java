/*
 * Robolectric tests follow a crash report from capture to upload. The wallpaper service's uncaught
 * handler saves the last report file and sets a flag. The next ARTController start either opens
 * the ask dialog or sends the report at once, depending on the ask-user setting. The dialogs, the
 * stacked reports sent by ARTCommonTasksService, and the in-app browser are exercised too. The
 * LocalHttp rule answers every request and records the tunnel targets, the request lines and the
 * bodies, while its code field sets the status it returns. Before each test the singletons are
 * reset and the default uncaught handler is swapped for a recorder; after each test the handler is
 * restored.
 */
package net.talsaren.art.oups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;

import com.alvirio.tommyv.falw0199.VideoWallpaperService;

import net.talsaren.art.ARTController;
import net.talsaren.art.LocalHttp;
import net.talsaren.art.androidsettings.PreferenceNamespaceART;
import net.talsaren.art.conf.ARTSettings;
import net.talsaren.art.reports.CrashReport;
import net.talsaren.art.rem.services.ARTCommonTasksService;
import net.talsaren.art.ui.GDialogWebIntent;
import net.talsaren.art.ui.WebClientActivity;

// Reports go out over https, served here by the JDK's TLS, which fails while Robolectric puts Conscrypt first
@ConscryptMode(ConscryptMode.Mode.OFF)
@RunWith(RobolectricTestRunner.class)
public class OupsTest {

	/**
	 * Throwables that the app's handler hands on to the handler it found installed.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private final List<Throwable> passedOn = new ArrayList<Throwable>();
	/**
	 * The default handler present before the test, put back in stop() so no other test inherits
	 * the recorder.
	 */
	private Thread.UncaughtExceptionHandler androids;
	@Rule
	public final LocalHttp server = new LocalHttp();

	@Before
	public void start() throws Exception {
		// Settings are reloaded from the assets, so a flag changed in one test, such as ask-user,
		// does not leak into the next.
		LocalHttp.resetSingletons();
		androids = Thread.getDefaultUncaughtExceptionHandler();
		// This must be installed before the wallpaper service is created, so the app's handler
		// chains to this recorder (checked at the assertSame below).
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(e));
		// Outgoing connections go through the local server, which records the https CONNECT target
		// in tunnels.
		server.proxy();
	}

	@After
	public void stop() {
		Thread.setDefaultUncaughtExceptionHandler(androids);
	}

	private void idle() {
		// Runs the tasks queued on the main looper, so the work an ARTController posts is finished
		// before the assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private ARTController startedController() {
		ARTController art = new ARTController(app);
		idle();
		return art;
	}

	private boolean lrptfExists() {
		return app.getFileStreamPath(OupsErrorLogic.LRPTF_LOCATION).exists();
	}

	/**
	 * Stacked reports are counted as private files whose names start with "artcrash:".
	 */
	private int stacked() {
		int n = 0;
		for (String f : app.fileList()) {
			if (f.startsWith("artcrash:")) n++;
		}
		return n;
	}

	private Intent nextActivity() {
		// Each call takes one started activity off the queue, so calls must follow the order in
		// which activities were started.
		return shadowOf(app).getNextStartedActivity();
	}

	private void saveReport(String message) throws Exception {
		OupsErrorLogic.saveLRPTF(app, new CrashReport(app, new IllegalStateException(message), "test", ARTSettings.getInstance(app)));
	}

	@Test
	public void anUncaughtCrashInTheWallpaperIsOfferedOrSentOnTheNextStart() throws Exception {
		Robolectric.buildService(VideoWallpaperService.class).create();
		idle();
		RuntimeException crash = new RuntimeException("wallpaper crashed");
		// The handler is called directly instead of throwing, so the test thread keeps running.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
		assertSame(crash, passedOn.get(0));
		assertTrue(lrptfExists() && PreferenceNamespaceART.getUncaught(app));
		// The wallpaper's own start is discarded, so the next call returns what the controller
		// starts.
		nextActivity(); // the wallpaper's own start

		// With ask-user on, as loaded from the assets, the start opens OupsGDialogMain with the
		// report location and clears the uncaught flag.
		startedController();
		Intent ask = nextActivity();
		assertEquals(OupsGDialogMain.class.getName(), ask.getComponent().getClassName());
		assertEquals(OupsErrorLogic.LRPTF_LOCATION, ask.getStringExtra(OupsGDialogMain.ERROR_TAG));
		assertFalse(PreferenceNamespaceART.getUncaught(app));

		// With ask-user off and the flag set again, the next start sends the report and then
		// deletes the file.
		ARTSettings.getInstance(app).getMainConfiguration().setModelIsAskUser(false);
		PreferenceNamespaceART.setUncaught(app);
		startedController();
		assertEquals("track.example:443", server.tunnels.get(0));
		assertEquals("POST /crash/upload", server.requests.get(0));
		assertTrue(server.bodies.get(0).contains("wallpaper crashed"));
		assertFalse(lrptfExists());
	}

	@Test
	public void askDialogYesSendsAndDeletesTheReportNoOnlyCloses() throws Exception {
		// Item 1 (no) runs first and leaves the file. Item 0 (yes) then saves a fresh report,
		// sends it and deletes it, so exactly one request carries "asked 0".
		for (int item : new int[] {1, 0}) {
			saveReport("asked " + item);
			OupsErrorLogic.startDialogAskIntent(app, OupsErrorLogic.LRPTF_LOCATION, ARTSettings.getInstance(app));
			OupsGDialogMain dialog = Robolectric.buildActivity(OupsGDialogMain.class, nextActivity()).setup().get();
			AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("Rainbow Video Wallpaper stopped", shadowOf(alert).getTitle());
			shadowOf(alert).clickOnItem(item);
			assertTrue(dialog.isFinishing());
			assertEquals(item == 1, lrptfExists());
		}
		assertEquals(1, server.requests.size());
		assertTrue(server.bodies.get(0).contains("asked 0"));
		// The upload's filename is the model uid followed by "&crash&".
		assertTrue(server.bodies.get(0).contains("filename=" + ARTSettings.getInstance(app).getMainConfiguration().getModelUid() + "&crash&"));
	}

	@Test
	public void anIntentWithoutExtrasClosesTheDialogsAndTheBrowser() {
		for (Class<? extends Activity> c : Arrays.asList(OupsGDialogMain.class, GDialogWebIntent.class, WebClientActivity.class)) {
			// With no extras, each of these activities finishes during setup instead of showing
			// anything.
			assertTrue(Robolectric.buildActivity(c, new Intent(app, c)).setup().get().isFinishing());
		}
	}

	@Test
	public void aFailedSendOpensTheFailedDialogWhoseYesOpensItsUrl() throws Exception {
		// Every request now gets a 500, so pressing yes ends in a failed send.
		server.code = 500;
		saveReport("not sent");
		OupsErrorLogic.startDialogAskIntent(app, OupsErrorLogic.LRPTF_LOCATION, ARTSettings.getInstance(app));
		Robolectric.buildActivity(OupsGDialogMain.class, nextActivity()).setup();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

		Intent failed = nextActivity();
		assertEquals(GDialogWebIntent.class.getName(), failed.getComponent().getClassName());
		GDialogWebIntent web = Robolectric.buildActivity(GDialogWebIntent.class, failed).setup().get();
		// Yes in the failed dialog starts an ACTION_VIEW for a URL built from the uid, the app id,
		// the package and the version code.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent browser = shadowOf(web).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://control.example/senderror/submit?user=" + ARTSettings.getInstance(app).getMainConfiguration().getModelUid()
				+ "&appuid=falw0199&app=" + app.getPackageName() + "&versioncode=3", browser.getDataString());
	}

	@Test
	public void submitErrorOupsSavesAndSendsAReport() throws Exception {
		ARTController art = startedController();
		art.getSettings().getMainConfiguration().setModelIsAskUser(false);
		// With ask-user off, the report is sent at once. The last report file is gone afterwards,
		// and the test expects one stacked report to be left.
		art.submitErrorOups(app, new IllegalArgumentException("caught"), "while testing");
		assertTrue(server.bodies.get(0).contains("caught"));
		assertTrue(server.bodies.get(0).contains("<modelLastError>while testing</modelLastError>"));
		assertFalse(lrptfExists());
		assertEquals(1, stacked());
	}

	@Test
	public void theServiceSendsTheCrashStackDeletesWhatWasSentAndKeepsWhatFailed() throws Exception {
		ARTSettings settings = ARTSettings.getInstance(app);
		// One report is put on the stack directly; the other is saved as the last report and then
		// moved onto the stack.
		OupsErrorLogic.addReportToARTCrashSenderStack(app, new CrashReport(app, new Error("one"), "one", settings));
		saveReport("two");
		OupsErrorLogic.addLastErrorToARTTaskCrashReportStack(app);
		assertEquals(2, stacked());

		// Both sends fail, so both stacked files stay.
		server.code = 500;
		Robolectric.buildService(ARTCommonTasksService.class).create().startCommand(0, 1);
		assertEquals(2, stacked());
		server.code = 200;
		// A second run with 200 sends both and deletes them. That makes four requests in all: two
		// failed and two that succeeded.
		ARTCommonTasksService service = Robolectric.buildService(ARTCommonTasksService.class).create().startCommand(0, 1).get();
		assertEquals(0, stacked());
		assertEquals(4, server.requests.size());
		// The service stops itself when its work is done.
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void performLocalWebLocationOpensTheGivenFile() {
		startedController().performLocalWebLocation(app, "aboutus.html");
		Intent intent = nextActivity();
		assertEquals(WebClientActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		WebClientActivity browser = Robolectric.buildActivity(WebClientActivity.class, intent).setup().get();
		// The WebView is the first child of the first view inside the activity's content frame.
		ViewGroup root = (ViewGroup) ((ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0);
		WebView page = (WebView) root.getChildAt(0);
		assertEquals("file:///android_asset/aboutus.html", shadowOf(page).getLastLoadedUrl());
		assertFalse(page.getSettings().getSavePassword());
		// With activity resolution checked, an unresolvable scheme still makes the client return
		// true. The WebView then does not load that URL itself.
		shadowOf(app).checkActivities(true);
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "nosuchscheme:x"));
	}

	@Test
	public void seeAlsoOpensTheCatalogWithTheAppsTags() throws Exception {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		// Main-looper tasks have not run yet, so the settings are not loaded and nothing is
		// started.
		new ARTController(app).seeAlsoAtAMDistributionNetwork(screen); // settings not loaded yet
		assertNull(shadowOf(screen).getNextStartedActivity());
		ARTController art = startedController();
		art.seeAlsoAtAMDistributionNetwork(screen);
		Intent view = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The catalog URL carries the package, the uid, the app id and the locale.
		assertEquals("http://catalog-host.example/catalog/fetch?app=" + app.getPackageName() + "&user="
				+ art.getSettings().getMainConfiguration().getModelUid() + "&appuid=falw0199&locale=en", view.getDataString());
	}
}
