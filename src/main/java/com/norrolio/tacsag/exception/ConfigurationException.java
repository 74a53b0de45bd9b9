/*
 * TacsAgException subtype with three constructors: code with arguments and message, code with
 * message, or message alone. Each passes its arguments unchanged to the superclass.
 */
package com.norrolio.tacsag.exception;

public class ConfigurationException extends TacsAgException {
	private static final long serialVersionUID = 5601877009059133598L;

	public ConfigurationException(int code, Object[] args, String msg) {
		super(code, args, msg);
	}

	public ConfigurationException(int code, String message) {
		super(code, message);
	}

	public ConfigurationException(String message) {
		super(message);
	}
}
