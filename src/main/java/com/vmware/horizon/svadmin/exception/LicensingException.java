/*
 * Licensing failures built on AdminPortalException: each factory wraps a cause under the fixed
 * error id "SYSTEM". The args then hold the specific code, followed by an array with the cause's
 * message.
 */
package com.vmware.horizon.svadmin.exception;

@SuppressWarnings("serial")
public class LicensingException extends AdminPortalException {

	private static final String SYSTEM = "SYSTEM";
	public LicensingException() {
		super();
	}

	private LicensingException(final Throwable t, final String errorId, final Object... args) {
		super(t, SYSTEM, errorId, args);
	}

	/**
	 * The cause must not be null; a null message becomes "" so no null argument is stored.
	 */
	public static LicensingException LICENSE_EXPIRED(final Throwable t) {
		return new LicensingException(t, "LICENSE_EXPIRED",
							t.getMessage() == null ? "" : t.getMessage());
	}
	
	public static LicensingException LICENSE_READWRITE_FAILED(final Throwable t) {
		return new LicensingException(t, "LICENSE_READWRITE_FAILED",
							t.getMessage() == null ? "" : t.getMessage());
	}


}
