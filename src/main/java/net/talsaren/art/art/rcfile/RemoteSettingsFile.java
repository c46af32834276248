/*
 * Reads remote settings through the inherited getProperties() store and names four RSF_ keys as
 * its expected values. Each getter looks up one key and returns the raw string, so version numbers
 * reach callers unparsed. The schedule string is read the same way.
 */
package net.talsaren.art.art.rcfile;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;

import net.talsaren.art.art.misc.MiscMethods;

public class RemoteSettingsFile extends RemoteDataFile {

	public static String RSF_APP_CODE_VERSION_MIN = "RSF_APP_CODE_VERSION_MIN";
	public static String RSF_APP_CODE_VERSION_MAX = "RSF_APP_CODE_VERSION_MAX";
	public static String RSF_APP_DOWNLOAD_URL = "RSF_APP_DOWNLOAD_URL";
	public static String RSF_APP_CODE_VERSION_NEWEST = "RSF_APP_CODE_VERSION_NEWEST";
	
	/**
	 * Package-private key that is not among the expected values, so it is read here but not listed
	 * with the four RSF_ keys.
	 */
	static String SHEDULE_TASK = "shedule_task";
	
	/**
	 * Get shedule string
	 * @return shedule string
	 */
	public String getShedule() {
		return getProperties().getProperty(SHEDULE_TASK);
	}
	
	
	public RemoteSettingsFile(String path)
			throws IOException,
			MalformedURLException, Exception {
		super(path);
	}

	/**
	 * Returns MIN, MAX, DOWNLOAD_URL and NEWEST, in that order, through MiscMethods.toArrayList.
	 */
	@Override
	public ArrayList<String> getExpectedValues(){
		String[] s = {RSF_APP_CODE_VERSION_MIN, RSF_APP_CODE_VERSION_MAX, RSF_APP_DOWNLOAD_URL, RSF_APP_CODE_VERSION_NEWEST};
		return MiscMethods.toArrayList(s);
	}
	
	/**
	 * Returns the value as a string, so any numeric comparison of versions is left to the caller.
	 */
	public String getAppCodeNewestVersion(){
		return getProperties().getProperty(RSF_APP_CODE_VERSION_NEWEST);
	}
	
	public String getAppCodeMinVersion(){
		return getProperties().getProperty(RSF_APP_CODE_VERSION_MIN);
	}
	
	public String getAppCodeMaxVersion(){
		return getProperties().getProperty(RSF_APP_CODE_VERSION_MAX);
	}
	
	public String getAppDownloadURL(){
		return getProperties().getProperty(RSF_APP_DOWNLOAD_URL);
	}
	
}
