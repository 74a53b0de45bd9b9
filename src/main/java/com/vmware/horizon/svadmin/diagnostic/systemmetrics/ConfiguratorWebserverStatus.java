package com.vmware.horizon.svadmin.diagnostic.systemmetrics;

import com.vmware.idm.diagnostic.model.DiagnosticResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class ConfiguratorWebserverStatus extends WebserverCheck {

    private static final Logger log = LoggerFactory.getLogger(ConfiguratorWebserverStatus.class);

    /**
     * Returns the fixed value 7, one above the connector web server check's 6.
     */
    @Override
    protected int getSortOrder() {
        return 7;
    }

    @Override
    public DiagnosticResult getDiagnosticResult() {
        String webserver_url = String.format("https://%s:8443/cfg/", this.getHostname());
        DiagnosticResult diagnosticResult  = this.getWebserverStatus("CONFIGURATOR_WEB_SERVER",webserver_url,Boolean.TRUE, Boolean.TRUE, null);
        diagnosticResult.setName(this.getClass().getSimpleName());
        return diagnosticResult;
    }
}
