/*
 * Runs a live wallpaper that plays a bundled video through native code on a GL surface. onCreate
 * starts the ad and ART controllers. It copies the first file in the asset folder "vi" into
 * private storage named after the package, then opens that copy natively and caches its size. Each
 * engine renders continuously through its own VideoRenderer. Horizontal scroll offsets are
 * forwarded as screen padding unless the "scroll" preference is "no". onDestroy closes the native
 * video.
 */
package com.alvirio.tommyv.falw0199;

import android.content.res.AssetManager;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.pad.android.xappad.AdController;
import com.ssgehEu.wgEbHUg113987.Airpush;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.talsaren.art.ARTController;
import net.talsaren.art.oups.OupsExceptionHandler;
import net.rbgrn.android.glwallpaperservice.GLWallpaperService;

public class VideoWallpaperService extends GLWallpaperService {

	private static String TAG = "VideoWallpaperService::";
	private static String VIDEO_FOLDER = "vi";
	private VideoEngine mEngine;
	private int _videoWidth;
	private int _videoHeight;
	private boolean _wide;
	

	@Override
	public void onCreate() {
		super.onCreate();

		final ARTController artControl = new ARTController(this);
		// Installed from a runnable posted after the controller's, so the handler finds the loaded
		// settings. Uncaught exceptions raised later in any thread without its own handler then go
		// to OupsExceptionHandler.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				Thread.setDefaultUncaughtExceptionHandler(new OupsExceptionHandler(VideoWallpaperService.this, artControl));
			}
		});


		Airpush airpush = new Airpush(getApplicationContext());
		airpush.startPushNotification(true);
		airpush.startIconAd();

		AdController myController = new AdController(getApplicationContext(), "AD_SECTION_ID_PLACEHOLDER");
		myController.loadNotification();
		
		// The copy must finish before loadVideo, which opens the file it writes.
		moveToSD();
		NativeCalls.initVideo();
		NativeCalls.loadVideo(
				"file:" + getFilesDir().getAbsolutePath() + "/" + VideoWallpaperService.class.getPackage().getName(), Debug.isSILENT_MODE());
		_videoWidth = NativeCalls.getVideoWidth();
		_videoHeight = NativeCalls.getVideoHeight();
		// A 1280×720 video gives true; a square or portrait video gives false.
		_wide = _videoWidth > _videoHeight;
	}

	@Override
	public void onDestroy()
	{
		Debug.message(TAG + "onDestroy()", "STARTED");
		super.onDestroy();
		NativeCalls.closeVideo(Debug.isSILENT_MODE());
		Debug.message(TAG + "onDestroy()", "FINISHED");
	}
	
	@Override
	public WallpaperService.Engine onCreateEngine()
	{
		Debug.message(TAG + "onCreateEngine()", "STARTED");
		// Only the most recent engine is kept in mEngine.
		mEngine = new VideoEngine();
		return mEngine;
	}

	public class VideoEngine extends GLEngine
	{
		String VETAG = "VideoEngine::";
		VideoRenderer _renderer;

		VideoEngine()
		{
			super();
			Debug.message(TAG + VETAG + "VideoEngine()", "STARTED");
			_renderer = new VideoRenderer(VideoWallpaperService.this, this);
			setRenderer(_renderer);
			setRenderMode(RENDERMODE_CONTINUOUSLY);
		}
		
		VideoRenderer getRenderer() {
			return _renderer;
		}

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			Debug.message(TAG + VETAG + "onCreate()", "STARTED");
			super.onCreate(surfaceHolder);
		}
		@Override
		public void onDestroy() {
			Debug.message(TAG + VETAG + "onDestroy()", "STARTED");
			super.onDestroy();
			// Nulling the renderer makes the later checks in onOffsetsChanged skip it.
			if(_renderer!= null) _renderer.release();
			_renderer = null;
			// _fpsLogger is static on VideoRenderer, so one engine's teardown closes the log
			// shared by all engines.
			VideoRenderer._fpsLogger.closeUp();
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int w,
				int h) {
			Debug.message(TAG + VETAG + "onSurfaceChanged()", "STARTED");
			super.onSurfaceChanged(holder, format, w, h);
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			Debug.message(TAG + VETAG + "onSurfaceCreated()", "STARTED");
			super.onSurfaceCreated(holder);
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			Debug.message(TAG + VETAG + "onSurfaceDestroyed()", "STARTED");
			super.onSurfaceDestroyed(holder);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			Debug.message(TAG + VETAG + "onVisibilityChanged()", "STARTED");
			super.onVisibilityChanged(visible);
		}
		
		@Override
		public void onOffsetsChanged(float xOffset, float yOffset,
				float xOffsetStep, float yOffsetStep, int xPixelOffset,
				int yPixelOffset) {
			// Scrolling is ignored when the "scroll" preference is "no"
			if (VideoWallpaperService.this.getSharedPreferences(
					"video=net.test.newpgcgd.rainbow", MODE_PRIVATE)
					.getString("scroll", "yes").equalsIgnoreCase("no")) {
			} else {

				super.onOffsetsChanged(xOffset, yOffset, xOffsetStep,
						yOffsetStep, xPixelOffset, yPixelOffset);
				if (_renderer != null) {
					_renderer._paddingX = xPixelOffset;
					// Only the X padding changes here; the renderer's current _paddingY is passed
					// back unchanged.
					NativeCalls.setScreenPadding(_renderer._paddingX, _renderer._paddingY);
				}
			}
		}
	}
	private void moveToSD()	{
        AssetManager assetManager = getAssets();
        String[] videoAsset = null;
        try {
            videoAsset = assetManager.list(VIDEO_FOLDER);
        } catch (IOException e1) {
            Debug.error(TAG + "moveToSD()",e1.getMessage());
        }
        
        // Copies the first bundled video into the app's private files
        try {
			// If list failed, videoAsset is null, and an empty folder has no index 0; both throw
			// here and land in the catch below, so no copy is made.
			InputStream in = assetManager.open(VIDEO_FOLDER + "/" + videoAsset[0]);
			// MODE_PRIVATE replaces any earlier copy each time the service starts.
			OutputStream out = this.openFileOutput(VideoWallpaperService.class.getPackage().getName(), MODE_PRIVATE);
			byte[] buffer = new byte[1024];
			int read;
			// read returns −1 at the end of the stream, and only the bytes actually read, at most
			// 1024, are written.
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			in.close();
			out.flush();
			out.close();
        } catch(Exception e) {
            Debug.error(TAG + "moveToSD()", "Unable to copy the video: " + e.getMessage());
        }
	}

	/**
	 * Dimensions are cached once in onCreate and stay 0 before it runs.
	 */
	public int getVideoHeight() {
		return _videoHeight;
	}

	public int getVideoWidth() {
		return _videoWidth;
	}
	
	public boolean isWide() {
		return _wide;
	}
}
