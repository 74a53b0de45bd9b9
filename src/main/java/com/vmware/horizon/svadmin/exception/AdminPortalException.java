package com.vmware.horizon.svadmin.exception;

import org.apache.commons.lang3.StringUtils;

/**
 * Specific errors carry an error id and arguments; generic ones carry only a message or cause.
 */
@SuppressWarnings("serial")
public class AdminPortalException extends Exception {

	private String errorId;
	private Object[] args;

	public AdminPortalException() {
		super();
	}

	public AdminPortalException(final String errMsg) {
		super(errMsg);
	}

	public AdminPortalException(final String errMsg, final Throwable cause) {
		super(errMsg, cause);
	}

	public AdminPortalException(final Throwable cause) {
		super(cause);
	}

	/**
	 * The cause is passed to the superclass, so getCause() returns it and getMessage() is taken
	 * from it for this form.
	 */
	public AdminPortalException(final Throwable cause, final String errorId, final Object... args) {
		super(cause);
		this.errorId = errorId;
		this.args = args;
	}

	public String getErrorId() {
		return errorId;
	}

	public Object[] getArgs() {
		return args;
	}

	// Strips the "java.lang.Exception: " prefix from the message
	@Override
	public String getMessage() {
		// A cause-only exception takes cause.toString() as its message, so "java.lang.Exception:
		// boom" becomes "boom"; null stays null.
		String message = super.getMessage();
		return StringUtils.replace(message, "java.lang.Exception: ", "");
	}

}
