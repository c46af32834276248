/*
 * Remote key=value file describing a dialog with a title, body, yes and no labels and a URL; it is
 * loaded when the object is constructed. getExpectedValues names those five keys for
 * checkExpectedValues, while the schedule key is read the same way but is not required. Each
 * getter returns null when its key was absent from the file.
 */
package net.talsaren.art.art.rcfile;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;

import net.talsaren.art.art.misc.MiscMethods;

public class DialogFile extends RemoteDataFile {
	
	public static String D_TITLE_TAG = "d_title";
	public static String D_BODY_TAG = "d_body";
	public static String D_YES_OPTION = "d_yes";
	public static String D_NO_OPTION = "d_no";
	public static String D_URL = "d_url";
	
	/**
	 * Optional key, not part of the expected keys.
	 */
	static String SHEDULE_TASK = "shedule_task";
	
	public String getShedule() {
		return getProperties().getProperty(SHEDULE_TASK);
	}
	
	public DialogFile(String uri) throws IOException, MalformedURLException, Exception {
		super(uri);
	}

	@Override
	public ArrayList<String> getExpectedValues() {
		String[] out = {D_TITLE_TAG, D_BODY_TAG, D_YES_OPTION, D_NO_OPTION, D_URL};
		return MiscMethods.toArrayList(out);
	}
	
	public String getTitle() {
		return getProperties().getProperty(D_TITLE_TAG);
	}
	
	public String getBody() {
		return getProperties().getProperty(D_BODY_TAG);
	}
	
	public String getURL() {
		return getProperties().getProperty(D_URL);
	}
	
	public String getYes() {
		return getProperties().getProperty(D_YES_OPTION);
	}
	
	public String getNo() {
		return getProperties().getProperty(D_NO_OPTION);
	}

}
