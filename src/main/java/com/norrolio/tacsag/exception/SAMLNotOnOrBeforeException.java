package com.norrolio.tacsag.exception;

/**
 * This exception indicates that the SAML assertion validation failed.
 * 
 */

public class SAMLNotOnOrBeforeException extends SamlException {
	/**
	 * Adds nothing beyond the SamlException constructors. The distinct type lets callers catch
	 * this specific failure separately.
	 */
	private static final long serialVersionUID = 1L;

	public SAMLNotOnOrBeforeException(String message){
		super( message );
	}

	public SAMLNotOnOrBeforeException(Throwable cause) {
		super(cause);
	}

	public SAMLNotOnOrBeforeException(String message, Throwable cause) {
		super(message, cause);
	}
}
