/*
 * Robolectric tests of the video wallpaper: each starts a fresh service, idles the main looper and
 * drives a new engine through create and a 1080x1920 surface, then checks the copied video and its
 * size, the renderer's padding, the engine letting go of its renderer, and scrolling with the
 * scroll setting on and off.
 */
package com.alvirio.tommyv.falw0199;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.os.Looper;
import android.preference.ListPreference;
import android.view.SurfaceHolder;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import net.talsaren.art.LocalHttp;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

	private VideoWallpaperService service;
	private VideoWallpaperService.VideoEngine engine;

	@Before
	public void start() throws Exception {
		LocalHttp.resetSingletons();
		service = Robolectric.buildService(VideoWallpaperService.class).create().get();
		shadowOf(Looper.getMainLooper()).idle();
		engine = (VideoWallpaperService.VideoEngine) service.onCreateEngine();
		SurfaceHolder holder = engine.getSurfaceHolder();
		engine.onCreate(holder);
		engine.onSurfaceCreated(holder);
		engine.onSurfaceChanged(holder, PixelFormat.RGBX_8888, 1080, 1920);
	}

	@Test
	public void serviceCopiesTheVideoAndReadsItsSize() {
		// The video is copied into a private file named after this package.
		assertTrue(new File(service.getFilesDir(), getClass().getPackage().getName()).length() > 0);
		assertEquals(160, service.getVideoWidth());
		assertEquals(96, service.getVideoHeight());
		// 160 over 96 is wider than tall, so the renderer takes its fit-the-height branch.
		assertTrue(service.isWide());
	}

	@Test
	public void surfaceChangeFitsTheWideVideoToTheScreenHeight() {
		// 160x96 scaled to a height of 1920 is 3200 wide, centred on 1080
		assertEquals(-1060, engine.getRenderer()._paddingX);
		// The wide branch always leaves the vertical padding at 0.
		assertEquals(0, engine.getRenderer()._paddingY);
	}

	@Test
	public void destroyedEngineLetsTheRendererGo() {
		engine.onDestroy();
		assertNull(engine.getRenderer());
		service.onDestroy();
	}

	@Test
	public void homeScreenScrollMovesTheVideoUnlessScrollIsOff() {
		engine.onOffsetsChanged(0.5f, 0f, 0.25f, 0f, -540, 0);
		// Scrolling to the middle sets the horizontal padding to the x pixel offset, -540 here.
		assertEquals(-540, engine.getRenderer()._paddingX);

		AdvertSettings settings = Robolectric.buildActivity(AdvertSettings.class).setup().get();
		((ListPreference) settings.findPreference("scroll")).setValue("no");
		// With "scroll" set to "no" through the settings screen, a later offset no longer moves
		// the video, so the padding stays -540.
		engine.onOffsetsChanged(1f, 0f, 0.25f, 0f, -1080, 0);
		assertEquals(-540, engine.getRenderer()._paddingX);
	}
}
