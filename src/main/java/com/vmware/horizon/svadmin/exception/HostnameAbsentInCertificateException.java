package com.vmware.horizon.svadmin.exception;

/**
 * Thrown when the system host name is not found inside the user selected certificate.
 */
@SuppressWarnings("serial")
public class HostnameAbsentInCertificateException extends AdminPortalException {
	public HostnameAbsentInCertificateException() {
		// No cause and a null argument array, so getArgs() returns null rather than an empty
		// array.
		super(null, "configurator.configure.ssl.invalidCert.65" , null);
	}
}
