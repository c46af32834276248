/*
 * Runs the app's main paths under Robolectric and prints a line for each: the boot broadcast and
 * the repeating alarm it schedules, the wallpaper service's video size, the engine's padding for a
 * 1080x1920 surface before and after a scroll to the middle, the settings screen's preference
 * titles, and the service the alarm starts with the crash reports queued before and left after it
 * runs. It asserts nothing; each line shows what the shown calls returned.
 */
package com.alvirio.tommyv.falw0199;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.preference.PreferenceScreen;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The start: plays Android's part under Robolectric and prints what the app did. Not a test;
 * surefire's default pattern leaves it out, and the README runs it by name.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		Application app = RuntimeEnvironment.getApplication();
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Idle the main looper so the boot broadcast is delivered before the alarm is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
		// The action is read from the alarm's pending intent through its shadow; a null alarm
		// prints "not scheduled" and also skips the last section.
		System.out.println("Boot: ART alarm " + (alarm == null ? "not scheduled"
				: "scheduled every " + alarm.getIntervalMs() / 1000 + " s for "
				+ shadowOf(alarm.operation).getSavedIntent().getAction()));

		VideoWallpaperService wallpaper = Robolectric.buildService(VideoWallpaperService.class).create().get();
		// Idle the main looper before reading the video size, as WallpaperTest does after creating
		// the service.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Wallpaper: video " + wallpaper.getVideoWidth() + "x" + wallpaper.getVideoHeight()
				+ (wallpaper.isWide() ? ", wide" : ", not wide"));
		VideoWallpaperService.VideoEngine engine = (VideoWallpaperService.VideoEngine) wallpaper.onCreateEngine();
		SurfaceHolder holder = engine.getSurfaceHolder();
		// The engine is driven by hand in the order the system calls it: create, surface created,
		// then surface changed with the screen size.
		engine.onCreate(holder);
		engine.onSurfaceCreated(holder);
		engine.onSurfaceChanged(holder, PixelFormat.RGBX_8888, 1080, 1920);
		System.out.println("Wallpaper: surface 1080x1920, padding " + engine.getRenderer()._paddingX
				+ "," + engine.getRenderer()._paddingY);
		// An x offset of 0.5 with a step of 0.25 is the middle page, and -540 is the matching
		// pixel offset.
		engine.onOffsetsChanged(0.5f, 0f, 0.25f, 0f, -540, 0);
		System.out.println("Wallpaper: home screen scrolled to the middle, padding "
				+ engine.getRenderer()._paddingX + "," + engine.getRenderer()._paddingY);

		AdvertSettings settings = Robolectric.buildActivity(AdvertSettings.class).setup().get();
		PreferenceScreen screen = settings.getPreferenceScreen();
		StringBuilder titles = new StringBuilder();
		for (int i = 0; i < screen.getPreferenceCount(); i++) {
			// Titles are joined by " | ", with no separator before the first.
			titles.append(i == 0 ? "" : " | ").append(screen.getPreference(i).getTitle());
		}
		System.out.println("Settings: " + titles);

		if (alarm != null) {
			shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
			Intent started = shadowOf(app).getNextStartedService();
			ResolveInfo target = app.getPackageManager().resolveService(started, 0);
			Class<?> service;
			try {
				// The service class is loaded by the name the package manager resolved, so
				// whatever the alarm's intent points at is what runs.
				service = Class.forName(target.serviceInfo.name);
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
			// Reports are counted before the service runs, so the printed pair shows how many it
			// removed.
			int queued = countReports(app);
			// Built with the alarm's intent and started once with flags 0 and start id 1, which
			// runs onStartCommand.
			Robolectric.buildService(service.asSubclass(android.app.Service.class), started).create().startCommand(0, 1);
			System.out.println("Alarm: fired, started " + service.getSimpleName() + ", which ran; crash reports queued "
					+ queued + ", left " + countReports(app));
		}
	}

	/**
	 * Counts the private files whose names begin with the prefix that ARTCommonTasksService's
	 * description gives for crash reports.
	 */
	private static int countReports(Context ctx) {
		int n = 0;
		for (String f : ctx.fileList()) {
			if (f.startsWith("artcrash:")) n++;
		}
		return n;
	}
}
