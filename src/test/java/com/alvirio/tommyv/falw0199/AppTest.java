/*
 * Robolectric tests of the settings screen's preference list and of the boot-time alarm that
 * starts ARTCommonTasksService and is cancelled by ARTController.stopART. Each test first clears
 * the ArtScheduler and ARTSettings singletons, so state built for an earlier test's application
 * does not carry over.
 */
package com.alvirio.tommyv.falw0199;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import net.talsaren.art.ARTController;
import net.talsaren.art.LocalHttp;
import net.talsaren.art.rem.services.ARTCommonTasksService;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void fresh() throws Exception {
		LocalHttp.resetSingletons();
	}

	@Test
	public void settingsScreenOpensWithItsPreferences() {
		PreferenceScreen screen = Robolectric.buildActivity(AdvertSettings.class).setup().get().getPreferenceScreen();
		// Three preferences are expected: the scroll setting and the two buttons, each titled from
		// its string resource.
		assertEquals(3, screen.getPreferenceCount());
		assertEquals(app.getString(R.string.scrolling), screen.findPreference("scroll").getTitle());
		assertEquals(app.getString(R.string.get_more), screen.findPreference("button").getTitle());
		assertEquals(app.getString(R.string.about_us), screen.findPreference("button2").getTitle());
	}

	@Test
	public void bootCompletedSchedulesTheArtAlarmAndStopArtCancelsIt() {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// The broadcast is delivered on the main looper, so the looper must be idled before the
		// alarm can be looked up.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		// 600000 ms is a ten-minute repeat interval.
		assertEquals(600000, alarm.getIntervalMs());
		// Firing the alarm sends its pending intent; the started intent is resolved through the
		// package manager to check which service class it names.
		alarms.fireAlarm(alarm);
		assertEquals(ARTCommonTasksService.class.getName(),
				app.getPackageManager().resolveService(shadowOf(app).getNextStartedService(), 0).serviceInfo.name);

		ARTController controller = new ARTController(app);
		// Idling lets anything the controller's constructor posted to the main looper run before
		// stopART cancels the alarm.
		shadowOf(Looper.getMainLooper()).idle();
		controller.stopART(app);
		assertNull(alarms.peekNextScheduledAlarm());
	}
}
