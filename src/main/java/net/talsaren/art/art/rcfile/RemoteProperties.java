/*
 * Downloads a text file through SocketFuncs.getData as soon as it is constructed, and
 * UtfProperties parses it into string pairs. Subclasses read those pairs through getProperties;
 * nothing is fetched again after construction.
 */
package net.talsaren.art.art.rcfile;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import net.talsaren.art.socket.SocketFuncs;

public class RemoteProperties {
	
	private final UtfProperties _appConfUtf = new UtfProperties();
	
	public RemoteProperties(String uri) throws IOException, MalformedURLException, Exception {
		_appConfUtf.load(uri);
	}
	
	/**
	 * Returns the live parser object, so every caller shares its map.
	 */
	public UtfProperties getProperties() {
		return _appConfUtf;
	}
	
	private InputStream getInputStreamFromRemoteServer(String uri) throws MalformedURLException, IOException, Exception {
		return SocketFuncs.getData(uri, "UTF-8", false);
	}
	
	/**
	 * Line breaks are dropped when lines are joined: "a" and "b" on two lines become "ab".
	 */
	private String getStringsFromRemoteServer(String uri) throws MalformedURLException, IOException {
		URL textUrl = new URL(uri);
		BufferedReader bufferReader = new BufferedReader(new InputStreamReader(textUrl.openStream()));
		
		String stringText = new String();
		String line;
		while ((line = bufferReader.readLine()) != null) {
			stringText += line;
		}
		bufferReader.close();
		return stringText;
	}
	
	/**
	 * Minimal key=value reader that splits each line at its first '=' and trims both sides; unlike
	 * java.util.Properties, it has no comment, escape or continuation handling.
	 */
	public class UtfProperties {

		private final HashMap<String, String> data = new HashMap<String, String>();

		public void load(String uri) throws MalformedURLException, IOException, Exception {
			// Each raw line and each parsed pair is also written to the info log.
			Log.i("ARTL:TRY TO LOAD", uri);
			BufferedReader bufferReader = new BufferedReader(new InputStreamReader(SocketFuncs.getData(uri, "UTF-8", false)));

			String line;
			int equalIndex; 
			while ((line = bufferReader.readLine()) != null) {
				equalIndex = line.indexOf("=");
				Log.i("ARTL:GOTASSTR", line);
				// Lines with no '=', or starting with '=', are skipped; "a = b=c" yields key "a"
				// and value "b=c", and a repeated key keeps its last value.
				if (equalIndex > 0) {
					final String name, value;
					name = line.substring(0, equalIndex).trim();
					value = line.substring(equalIndex + 1).trim();
					Log.i("ARTL:GOTASKV", name + ":" + value);
					data.put(name, value);
				}
			}
			bufferReader.close();
		}

		public boolean containsKey(String key) {
			return data.containsKey(key);
		}

		public boolean containsValue(String value) {
			return data.containsValue(value);
		}

		/**
		 * Exposes the backing HashMap itself, so changes made through it alter these properties.
		 */
		public Map<String,String> getAllPropertiesAsMap() {
			return data;
		}

		public boolean isEmpty() {
			return data.isEmpty();
		}

		public String getProperty(String key) {
			return data.get(key);
		}
	}
}
