/*
 * Loads a remote properties file, and the constructor throws unless every required key is present.
 * Once built, setSharedPreferences copies the required and optional keys that the file holds into
 * Android preferences as strings, in a single commit. The protected accessors give subclasses read
 * access to the parsed values.
 */
package net.talsaren.art.art.rcfile;

import android.content.SharedPreferences;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;

import net.talsaren.art.art.misc.MiscMethods;

public class RPSP extends RemoteProperties {
	
	private final ArrayList<String> _requiredTags;
	private final ArrayList<String> _miscTags;
	
	protected boolean containsKey(String key) {
		return super.getProperties().containsKey(key);
	}
	
	protected boolean containsValue(String value) {
		return super.getProperties().containsValue(value);
	}
	
	protected boolean isEmpty() {
		return super.getProperties().isEmpty();
	}
	
	protected String getValue(String key) {
		return super.getProperties().getProperty(key);
	}
	
	/**
	 * Keys missing from the remote file are left untouched in the preferences, so older values
	 * survive; all writes go into one editor and are saved together on commit.
	 */
	public void setSharedPreferences(SharedPreferences p) {
		SharedPreferences.Editor pe = p.edit();
		
		for (String key : _requiredTags) {
			if (super.getProperties().containsKey(key)) {
				pe.putString(key, super.getProperties().getProperty(key));
			}
		}
		
		for (String key : _miscTags) {
			if (super.getProperties().containsKey(key)) {
				pe.putString(key, super.getProperties().getProperty(key));
			}
		}
		
		pe.commit();
	}

	public RPSP(String uri, ArrayList<String> requiredTags, ArrayList<String> miscFields) throws IOException, MalformedURLException, BadRemoteConfNotAllRequeredFieldsSetException, Exception {
		// The download and parse happen in super(uri), before the required check runs.
		super(uri);
		_miscTags = miscFields;
		_requiredTags = requiredTags;
		if (!checkRequired(requiredTags)) {
			throw new BadRemoteConfNotAllRequeredFieldsSetException(requiredTags, uri);
		}
	}
	
	/**
	 * Stops at the first missing key; an empty list passes.
	 */
	private boolean checkRequired(ArrayList<String> requiredTags) {
		for (String requiredTag : requiredTags) {
			if (!super.getProperties().containsKey(requiredTag)) {
				return false;
			}
		}
		return true;
	}
	
	public class BadRemoteConfNotAllRequeredFieldsSetException extends Exception {
		private static final long serialVersionUID = 1L;

		public BadRemoteConfNotAllRequeredFieldsSetException(ArrayList<String> requiredTags, String remoteUri) {
			// The message lists all required keys, not only the missing ones: required [a, b]
			// gives "No a|b found at " followed by the URI.
			super(String.format("No %s found at %s", MiscMethods.implode(requiredTags.toArray(new String[requiredTags.size()]), '|'), remoteUri));
		}
		
	}

}
