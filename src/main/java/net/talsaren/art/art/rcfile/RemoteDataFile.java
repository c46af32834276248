/*
 * Base for remote files that declare their expected keys; checkExpectedValues reports whether
 * every one is present and returns true for an empty list.
 */
package net.talsaren.art.art.rcfile;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;

public abstract class RemoteDataFile extends RemoteProperties {

	public RemoteDataFile(String uri) throws IOException, MalformedURLException, Exception {
		super(uri);
	}

	abstract public ArrayList<String> getExpectedValues();
	
	public boolean checkExpectedValues() {
		for (String requiredTag : getExpectedValues()) {
			if (!super.getProperties().containsKey(requiredTag)) {
				return false;
			}
		}
		return true;
	}
	
}
