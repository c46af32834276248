package com.alvirio.tommyv.falw0199;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * GL renderer of the video wallpaper: fits the video to the screen, hands the padding to the
 * native player and has it draw each frame.
 */
public class VideoRenderer implements GLSurfaceView.Renderer {

	private static String TAG = "VideoRenderer::";
	/**
	 * Shared by every engine; VideoEngine.onDestroy closes it.
	 */
	static FPSLogger _fpsLogger = new FPSLogger("fps.log");

	private final VideoWallpaperService _service;
	int _paddingX;
	int _paddingY;
	private boolean _released;
	private int _frames;
	private long _fpsStart;

	public VideoRenderer(VideoWallpaperService service, VideoWallpaperService.VideoEngine engine) {
		_service = service;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		Debug.message(TAG + "onSurfaceCreated()", "STARTED");
		_fpsStart = System.currentTimeMillis();
		_frames = 0;
	}

	/**
	 * Scales the video to cover the screen, keeping its aspect: a wide video fills the height and
	 * is centred horizontally, any other fills the width and is centred vertically. A padding is
	 * negative where the video is larger than the screen.
	 */
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		Debug.message(TAG + "onSurfaceChanged()", width + "x" + height);
		int videoWidth = _service.getVideoWidth();
		int videoHeight = _service.getVideoHeight();
		if (videoWidth <= 0 || videoHeight <= 0) {
			_paddingX = 0;
			_paddingY = 0;
		} else if (_service.isWide()) {
			_paddingX = (width - videoWidth * height / videoHeight) / 2;
			_paddingY = 0;
		} else {
			_paddingX = 0;
			_paddingY = (height - videoHeight * width / videoWidth) / 2;
		}
		NativeCalls.setScreenPadding(_paddingX, _paddingY);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		if (_released) {
			return;
		}
		NativeCalls.drawFrame();
		if (Debug.isSHOW_FPS()) {
			_frames++;
			long now = System.currentTimeMillis();
			if (now - _fpsStart >= 1000) {
				_fpsLogger.addFpsString(_frames * 1000f / (now - _fpsStart));
				_frames = 0;
				_fpsStart = now;
			}
		}
	}

	/**
	 * Stops drawing; later frames draw nothing.
	 */
	public void release() {
		_released = true;
	}
}
