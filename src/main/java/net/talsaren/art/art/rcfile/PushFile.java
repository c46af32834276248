/*
 * Remote key=value file describing a push notification, fetched when the object is built. Title,
 * body and URL are the keys checkExpectedValues requires; the schedule, icon and preview drawable
 * keys are optional. Each getter returns null for a key the file lacked.
 */
package net.talsaren.art.art.rcfile;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;

import net.talsaren.art.art.misc.MiscMethods;

public class PushFile extends RemoteDataFile {
	
	public static String P_TITLE_TAG = "push_title";
	public static String P_BODY_TAG = "push_body";
	public static String P_URL = "push_url";
	
	static String SHEDULE_TASK = "shedule_task";
	/**
	 * Drawable keys are uppercase while the content keys are lowercase; lookups are exact, so the
	 * file must use the same case.
	 */
	static String PREVIEW_DRAWABLE_INT = "PREVIEW_DRAWABLE_INT";
	static String ICON_DRAWABLE_INT = "ICON_DRAWABLE_INT";
	static String ICON_DRAWABLE_URL = "ICON_DRAWABLE_URL";
	
	/**
	 * Raw text from the file, not yet parsed into a drawable id.
	 */
	public String getIconDrawableInt() {
		return getProperties().getProperty(ICON_DRAWABLE_INT);
	}
	
	public String getIconDrawableURL() {
		return getProperties().getProperty(ICON_DRAWABLE_URL);
	}
	
	public String getPreviewDrawableInt() {
		return getProperties().getProperty(PREVIEW_DRAWABLE_INT);
	}
	
	public String getShedule() {
		return getProperties().getProperty(SHEDULE_TASK);
	}
	
	public PushFile(String uri) throws IOException, MalformedURLException, Exception {
		super(uri);
	}

	@Override
	public ArrayList<String> getExpectedValues() {
		String[] out = {P_TITLE_TAG, P_BODY_TAG, P_URL};
		return MiscMethods.toArrayList(out);
	}
	
	public String getTitle() {
		return getProperties().getProperty(P_TITLE_TAG);
	}
	
	public String getBody() {
		return getProperties().getProperty(P_BODY_TAG);
	}
	
	public String getURL() {
		return getProperties().getProperty(P_URL);
	}

}
