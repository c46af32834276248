/*
 * Reads a remote file whose one expected key is the URL. The URL and a schedule string are both
 * plain lookups on the inherited properties.
 */
package net.talsaren.art.art.rcfile;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;

public class WebLocationFile extends RemoteDataFile{

	public static String WLF_URL = "wlf_url";
	
	static String SHEDULE_TASK = "shedule_task";

	/**
	 * Get shedule string
	 * @return shedule string
	 */
	public String getShedule() {
		return getProperties().getProperty(SHEDULE_TASK);
	}
	
	
	public WebLocationFile(String path)
			throws IOException,
			MalformedURLException, Exception {
		super(path);
	}

	/**
	 * Builds a new one-element list on each call, so a caller that edits it does not change the
	 * next result.
	 */
	@Override
	public ArrayList<String> getExpectedValues(){
		ArrayList<String> s = new ArrayList<String>();
		s.add(WLF_URL);
		return s;
	}
	
	public String getURL(){
		return getProperties().getProperty(WLF_URL);
	}
	
}
