/*
 * Reports the health of the ACS web server by passing its /acs/health URL on the configured host
 * to the shared WebserverCheck logic.
 */
package com.vmware.horizon.svadmin.diagnostic.systemmetrics;

import com.vmware.idm.diagnostic.model.DiagnosticResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * Webserver status check for ACS.
 */

@Component
public class AcsWebserverStatus extends WebserverCheck {

    private static final Logger log = LoggerFactory.getLogger(AcsWebserverStatus.class);

    @Override
    protected int getSortOrder() {
        return 8;
    }

    @Override
    public DiagnosticResult getDiagnosticResult(){
        String url = String.format("https://%s/acs/health", getHostname());
        // Unlike the application manager check, this call passes a third "true" argument to
        // getWebserverStatus.
        DiagnosticResult diagnosticResult = getWebserverStatus("ACS_WEB_SERVER",url,"true");
        diagnosticResult.setName(getClass().getSimpleName());
        return diagnosticResult;
    }
}
