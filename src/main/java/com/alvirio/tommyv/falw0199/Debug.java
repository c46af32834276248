/*
 * Holds fixed switches that other classes read through static getters, and gates logging. The
 * fields are private with no setters, so the values written here decide behaviour; with
 * ENABLE_DMESS and ENABLE_DERR false, message and error log nothing.
 */
package com.alvirio.tommyv.falw0199;

import android.util.Log;

public class Debug {

	private static boolean VIDEO_SETTINGS = true;
	private static boolean SHOW_FPS = false;
	private static boolean ENABLE_DMESS = false;
	private static boolean ENABLE_DERR = false;
	private static String APP_TAG = "ACME_WALLPAPER::";
	private static boolean SILENT_MODE = true;
	private static boolean DEBUG_SAVE_FPS = false; 
	
	public static boolean isDEBUG_SAVE_FPS() {
		return DEBUG_SAVE_FPS;
	}


	public static boolean isSILENT_MODE() {
		return SILENT_MODE;
	}
	
	/**
	 * The tag is APP_TAG followed by the caller's label, e.g.
	 * "ACME_WALLPAPER::FPSLogger::addFpsString".
	 */
	public static void error(String method, String message) {
		if(ENABLE_DERR)	Log.e(APP_TAG + method, message);
	}
	
	public static void message(String method, String message) {
		if(ENABLE_DMESS) Log.i(APP_TAG + method, message);
	}

	public static boolean isSHOW_FPS() {
		return SHOW_FPS;
	}


	public static boolean isVIDEO_SETTINGS() {
		return VIDEO_SETTINGS;
	}
}
