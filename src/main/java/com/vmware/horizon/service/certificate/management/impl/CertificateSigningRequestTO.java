/*
 * Carries a certificate signing request as a string (csr) together with a string-to-string map of
 * request details (csrInfoPair); both constructor arguments are stored by reference, and either
 * may be null.
 */
package com.vmware.horizon.service.certificate.management.impl;

import java.util.Map;

public class CertificateSigningRequestTO {

	private String csr;
	private Map<String, String> csrInfoPair;

	public CertificateSigningRequestTO() {

	}

	public CertificateSigningRequestTO(Map<String, String> csrInfoPair, String csr){
		this.csrInfoPair = csrInfoPair;
		this.csr = csr;
	}

	public String getCsr() {
		return csr;
	}

	public void setCsr(final String csr) {
		this.csr = csr;
	}

	public Map<String, String> getCsrInfoPair() {
		return csrInfoPair;
	}

	public void setCsrInfoPair(Map<String, String> csrInfoPair) {
		this.csrInfoPair = csrInfoPair;
	}


}
