/*
 * Reports whether the application manager web server responds by checking its login page through
 * the shared WebserverCheck logic.
 */
package com.vmware.horizon.svadmin.diagnostic.systemmetrics;

import com.vmware.idm.diagnostic.model.DiagnosticResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * Webserver class for application manager.
 */
@Component
public class ApplicationWebserverStatus extends WebserverCheck {
    private static final Logger log = LoggerFactory.getLogger(ApplicationWebserverStatus.class);

    @Override
    protected int getSortOrder() {
        return 5;
    }

    @Override
    public DiagnosticResult getDiagnosticResult(){
        // The check probes the /SAAS/login/0 page rather than a dedicated health endpoint.
        String url = String.format("https://%s/SAAS/login/0", getHostname());
        DiagnosticResult diagnosticResult = getWebserverStatus("APPLICATION_MANAGER_WEB_SERVER", url);
        diagnosticResult.setName(getClass().getSimpleName());
        return diagnosticResult;
    }
}
