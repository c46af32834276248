package net.talsaren.art.conf.exceptions;

/**
 * Main configuration is essential. If something is wrong with parsing, this exception is thrown
 * and ART Tools can't be started.
 *
 */
public class UnableToProccessMainConfException extends Exception {

	private static final long serialVersionUID = 1L;
	
	public UnableToProccessMainConfException( String msg ){
		// Every message carries this prefix, so the caller only needs the short reason.
		super("Unable to start ART Tools, main config error (Exception): "+msg);
	}

}
