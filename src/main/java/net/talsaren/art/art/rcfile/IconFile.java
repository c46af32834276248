/*
 * Remote key=value file for an icon entry, downloaded on construction. checkExpectedValues expects
 * only the URL and text keys; the schedule and the two drawable keys are optional, and every
 * getter returns null for a missing key.
 */
package net.talsaren.art.art.rcfile;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;

public class IconFile extends RemoteDataFile {
	
	public static String IF_URL = "if_url";
	public static String IF_TEXT = "if_text";
	
	static String SHEDULE_TASK = "shedule_task";
	static String ICON_DRAWABLE_INT = "ICON_DRAWABLE_INT";
	static String ICON_DRAWABLE_URL = "ICON_DRAWABLE_URL";
	
	/**
	 * Returned as raw text from the file; callers must parse it into a number themselves.
	 */
	public String getIconDrawableInt() {
		return getProperties().getProperty(ICON_DRAWABLE_INT);
	}
	
	public String getIconDrawableURL() {
		return getProperties().getProperty(ICON_DRAWABLE_URL);
	}
	
	public String getShedule() {
		return getProperties().getProperty(SHEDULE_TASK);
	}
	
	public IconFile(String uri) throws IOException, MalformedURLException, Exception {
		super(uri);
	}

	@Override
	public ArrayList<String> getExpectedValues() {
		ArrayList<String> out = new ArrayList<String>();
		out.add(IF_URL);
		out.add(IF_TEXT);
		return out;
	}
		
	public String getURL() {
		return getProperties().getProperty(IF_URL);
	}
	
	public String getText() {
		return getProperties().getProperty(IF_TEXT);
	}

}
