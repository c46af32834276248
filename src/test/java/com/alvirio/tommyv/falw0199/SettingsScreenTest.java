/*
 * Robolectric tests of the app's activities: the settings screen's first opening and its two
 * buttons, the AppRater prompt, the catalog screen's page load, and LicenseActivity's buttons,
 * link handling, error page and back key. Each test builds activities with Robolectric and checks
 * the intents they started or the preferences they stored.
 */
package com.alvirio.tommyv.falw0199;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Takes the next intent the activity started and returns its target class name; it expects
	 * that some activity was started.
	 */
	private static String startedClass(android.app.Activity from) {
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void firstOpeningSkipsAdsAndButtonsOpenCatalogAndTerms() {
		AdvertSettings settings = Robolectric.buildActivity(AdvertSettings.class).setup().get();
		// The flag read here defaults to true, so the assertion passes only if the first opening
		// wrote false under that key.
		assertFalse(app.getSharedPreferences("AdvertSettings", Context.MODE_PRIVATE).getBoolean("AdvertSettings", true));
		Preference more = settings.findPreference("button");
		more.getOnPreferenceClickListener().onPreferenceClick(more);
		assertEquals(WelcomeScreen.class.getName(), startedClass(settings));
		Preference about = settings.findPreference("button2");
		about.getOnPreferenceClickListener().onPreferenceClick(about);
		assertEquals(LicenseActivity.class.getName(), startedClass(settings));
	}

	@Test
	public void rateDialogComesOnceAtItsLaunchCountAndOpensTheStorePage() {
		// Opens the screen one time fewer than LAUNCHES_UNTIL_PROMPT, twice for a limit of 3, so
		// no dialog may have shown yet.
		for (int i = 1; i < AppRater.LAUNCHES_UNTIL_PROMPT; i++) {
			Robolectric.buildActivity(AdvertSettings.class).setup();
		}
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		AdvertSettings settings = Robolectric.buildActivity(AdvertSettings.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// Clicking the positive button starts a view intent on the store link; idling the main
		// looper lets the click's handling finish before the started intent is read.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent store = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(RemStatic.UPDATE_LINK, store.getDataString());
		// Clearing the recorded dialogs makes the next check see only what the extra opening
		// shows; AppRater prompts only when the count equals the limit exactly, so a count above
		// it shows nothing.
		ShadowAlertDialog.reset();
		Robolectric.buildActivity(AdvertSettings.class).setup();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void welcomeScreenLoadsTheCatalog() {
		WelcomeScreen screen = Robolectric.buildActivity(WelcomeScreen.class).setup().get();
		assertEquals(RemStatic.CATALOG_LOCATION, shadowOf((WebView) screen.findViewById(R.id.wv)).getLastLoadedUrl());
	}

	@Test
	public void licenseAcceptAndDeclineBothClearFirstRunAndClose() {
		// Runs once per button, accept and decline, with the LicenseActivity preferences cleared
		// so each round starts as a first run.
		for (int button : new int[] {R.id.licacc, R.id.licdec}) {
			app.getSharedPreferences("LicenseActivity", Context.MODE_PRIVATE).edit().clear().commit();
			LicenseActivity license = Robolectric.buildActivity(LicenseActivity.class).setup().get();
			assertEquals("file:///android_asset/aboutus.html",
					shadowOf((WebView) license.findViewById(R.id.mainWebView)).getLastLoadedUrl());
			assertTrue(LicenseActivity.firstRun(app));
			license.findViewById(button).performClick();
			assertFalse(LicenseActivity.firstRun(app));
			assertTrue(license.isFinishing());
		}
	}

	@Test
	public void licenseLinksErrorsAndBack() {
		LicenseActivity license = Robolectric.buildActivity(LicenseActivity.class).setup().get();
		WebView wv = license.findViewById(R.id.mainWebView);
		WebViewClient client = shadowOf(wv).getWebViewClient();

		// The other-host link is taken over and opened through a started activity, while the asset
		// page and the terms host stay in the web view and start nothing.
		assertTrue(client.shouldOverrideUrlLoading(wv, "http://other.example/page"));
		assertEquals("http://other.example/page", shadowOf(license).getNextStartedActivity().getDataString());
		assertFalse(client.shouldOverrideUrlLoading(wv, "file:///android_asset/error.html"));
		assertFalse(client.shouldOverrideUrlLoading(wv, "http://m.studio.example/terms"));
		assertNull(shadowOf(license).getNextStartedActivity());

		// A host lookup failure replaces the page with the bundled error page.
		client.onReceivedError(wv, WebViewClient.ERROR_HOST_LOOKUP, "lookup", "http://m.studio.example/terms");
		assertEquals("file:///android_asset/error.html", shadowOf(wv).getLastLoadedUrl());

		// With history to go back to, the back key steps the web view back once and keeps the
		// activity open.
		shadowOf(wv).setCanGoBack(true);
		assertTrue(license.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, shadowOf(wv).getGoBackInvocations());
		assertFalse(license.isFinishing());
	}
}
