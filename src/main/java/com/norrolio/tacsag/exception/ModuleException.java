package com.norrolio.tacsag.exception;

/**
 * This exception can be thrown from the module level and encapsulate the
 * exception from underlying layers.
 * 
 */
public class ModuleException extends TacsAgException {
	/**
	 * A fixed serialVersionUID keeps serialized instances readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = -435220451018024588L;

	public ModuleException(final int code) {
		super(code);
	}

	public ModuleException(final int code, final Object[] args) {
		super(code, args);
	}

	public ModuleException(final int code, final String msg) {
		super(code, msg);
	}

	public ModuleException(final int code, final Object[] args,
			final String msg) {
		super(code, args, msg);
	}

	public ModuleException(String message){
		super(message);
	}
	
	/**
	 * Use the cause-taking constructors to keep the lower-layer exception in the chain, rather
	 * than copying only its message.
	 */
	public ModuleException(Throwable cause) {
		super(cause);
	}

	public ModuleException(String message, Throwable cause) {
		super(message, cause);
	}

}
