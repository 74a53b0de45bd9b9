/*
 * ModuleException subtype built from a code and message or from a message alone.
 */
package com.norrolio.tacsag.exception;

public class AssertionException extends ModuleException {
	private static final long serialVersionUID = -589370022550612814L;

	public AssertionException(final int code, final String msg) {
		super(code, msg);
	}
	
	public AssertionException(final String message){
	      super( message);
	}
}
