/*
 * Reports the certificate served on the passthrough port. It loads the PEM chain stored under the
 * passthrough alias, and when that chain is not blank it delegates to the inherited
 * getCertificateInfo with the PASSTHROUGH_CERTIFICATES key and the passthrough port. A blank chain
 * or a KeyStoreException leaves an empty result.
 */
package com.vmware.horizon.svadmin.diagnostic.systemmetrics;

import com.vmware.idm.config.TomcatCertificateManagement;
import com.vmware.idm.config.TomcatConfiguration;
import com.vmware.idm.diagnostic.model.DiagnosticResult;

import java.security.KeyStoreException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class PassthroughPortCheck extends CertificateCheck {

    private static final Logger log = LoggerFactory.getLogger(PassthroughPortCheck.class);

    @Override
    protected int getSortOrder() {
        return 2;
    }

    @Autowired
    private TomcatConfiguration tomcatConfiguration;

    @Autowired
    private TomcatCertificateManagement tomcatCertificateManagement;

    @Override
    public DiagnosticResult getDiagnosticResult() {
        DiagnosticResult diagnosticResult = new DiagnosticResult();
        try {
            if (!StringUtils.isBlank(tomcatCertificateManagement.loadPEMCertChain(tomcatConfiguration.getPassthroughAlias()))) {
                diagnosticResult = getCertificateInfo("PASSTHROUGH_CERTIFICATES", tomcatConfiguration.getPassthroughPort());
            }
        } catch (KeyStoreException e) {
            log.debug("Passthrough port not configured");
        }
        // Set after the try so that the empty result is also named after this class.
        diagnosticResult.setName(getClass().getSimpleName());
        return diagnosticResult;
    }
}
