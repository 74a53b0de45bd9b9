/*
 * Reports certificate information for the Tomcat HTTPS port by passing the port from the injected
 * TomcatConfiguration to the inherited getCertificateInfo under the key CERTIFICATES, then naming
 * the result after the class.
 */
package com.vmware.horizon.svadmin.diagnostic.systemmetrics;

import com.vmware.idm.config.TomcatConfiguration;
import com.vmware.idm.diagnostic.model.DiagnosticResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class HttpsPortCheck extends CertificateCheck {

	private static final Logger log = LoggerFactory.getLogger(HttpsPortCheck.class);

	@Autowired
	private TomcatConfiguration tomcatConfiguration;

	/**
	 * Returns the fixed value 1, the lowest of the checks shown here.
	 */
	@Override
	protected int getSortOrder() {
		return 1;
	}

	@Override
	public DiagnosticResult getDiagnosticResult() {
		DiagnosticResult result = getCertificateInfo("CERTIFICATES", tomcatConfiguration.getHttpsPort());
		result.setName(this.getClass().getSimpleName());
		return result;
	}
}
