/*
 * Adds a revision number to a validated remote properties file. Subclasses name the revision key
 * and decide whether it is usable. Callers must run procced after construction, because the number
 * stays 0 until procced parses it. Both exceptions are inner classes that build their messages
 * from the enclosing object's revision key and value.
 */
package net.talsaren.art.art.rcfile;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;

public abstract class RPSPRevLayer extends RPSP {
	
	protected int _revNumber;
	
	public RPSPRevLayer(String uri, ArrayList<String> requiredTags, ArrayList<String> miscFields) throws NotSuitableRevisionKeyException, NoRevisionKeyException, IOException, MalformedURLException, BadRemoteConfNotAllRequeredFieldsSetException, Exception {
		super(uri, requiredTags, miscFields);
	}
	
	/**
	 * Throws NoRevisionKeyException when the subclass check fails, then parses the trimmed value:
	 * " 12 " gives 12, while "12a" or a missing value raises NotSuitableRevisionKeyException.
	 */
	public void procced() throws NoRevisionKeyException, NotSuitableRevisionKeyException {
		if (!revisionTagCheck()) {
			throw new NoRevisionKeyException();
		}
		try {
			_revNumber = Integer.parseInt(getValue(getRevisionTag()).trim());
		} catch(Exception e) {
			throw new NotSuitableRevisionKeyException();
		}
	}
	
	protected abstract boolean revisionTagCheck();
		
	/**
	 * Returns 0 if procced was not called or threw.
	 */
	public int getRevisionNumber() {
		return _revNumber;
	}
	
	protected abstract String getRevisionTag();
	
	public class NoRevisionKeyException extends Exception {
		private static final long serialVersionUID = 1L;

		public NoRevisionKeyException() {
			super("Revision key not found:" + getRevisionTag());
		}
	}
	
	public class NotSuitableRevisionKeyException extends Exception {
		private static final long serialVersionUID = 1L;

		public NotSuitableRevisionKeyException() {
			super("Unable to parse value of revision: " + getValue(getRevisionTag()));
		}
	}
}
