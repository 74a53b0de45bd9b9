/*
 * Federation form of MyOneLoginException. Both constructors pass an error code and a message,
 * optionally a cause, and always pass false as the last argument.
 */
package com.norrolio.saas.exception;

public class MyOneLoginFederationException extends MyOneLoginException {

	private static final long serialVersionUID = 3018975777120891350L;

	public MyOneLoginFederationException(int errorCode, String message) {
        super(errorCode, message, false);
    }

    public MyOneLoginFederationException(int errorCode, String message, Throwable cause) {
        super(errorCode, message, cause, false);
    }
}
