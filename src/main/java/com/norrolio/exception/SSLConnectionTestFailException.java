package com.norrolio.exception;

/**
 * Exception to notify inability to connect over SSL
 *
 */
public class SSLConnectionTestFailException extends Exception {

	public SSLConnectionTestFailException() {
		super();
	}

	/**
	 * Wraps the cause so its stack trace stays attached.
	 */
	public SSLConnectionTestFailException(Exception e) {
		super(e);
	}

	public SSLConnectionTestFailException(String msg) {
		super(msg);
	}

}
