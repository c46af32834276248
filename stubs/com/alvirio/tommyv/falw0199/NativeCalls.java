/*
 * Stand-in for the app's native video player (a JNI library that decodes the video and draws it
 * with OpenGL), which is not in these sources. It reads the video's size from the file it is
 * given; it decodes and draws nothing.
 */
package com.alvirio.tommyv.falw0199;

import com.drew.imaging.mp4.Mp4MetadataReader;
import com.drew.metadata.Metadata;
import com.drew.metadata.mp4.media.Mp4VideoDirectory;

import java.io.File;

public class NativeCalls {

	private static int videoWidth;
	private static int videoHeight;

	public static void initVideo() {
		videoWidth = 0;
		videoHeight = 0;
	}

	public static void loadVideo(String uri, boolean silent) {
		try {
			Metadata metadata = Mp4MetadataReader.readMetadata(new File(uri.replaceFirst("^file:", "")));
			Mp4VideoDirectory video = metadata.getFirstDirectoryOfType(Mp4VideoDirectory.class);
			videoWidth = video.getInt(Mp4VideoDirectory.TAG_WIDTH);
			videoHeight = video.getInt(Mp4VideoDirectory.TAG_HEIGHT);
		} catch (Exception e) {
			if (!silent) e.printStackTrace();
		}
	}

	public static int getVideoWidth() {
		return videoWidth;
	}

	public static int getVideoHeight() {
		return videoHeight;
	}

	public static void closeVideo(boolean silent) {
	}

	public static void setScreenPadding(int paddingX, int paddingY) {
	}

	public static void drawFrame() {
	}
}
