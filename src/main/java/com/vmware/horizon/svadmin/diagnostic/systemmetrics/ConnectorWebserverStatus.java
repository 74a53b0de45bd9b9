package com.vmware.horizon.svadmin.diagnostic.systemmetrics;

import com.vmware.idm.diagnostic.model.DiagnosticResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class ConnectorWebserverStatus extends WebserverCheck {

    private static final Logger log = LoggerFactory.getLogger(ConnectorWebserverStatus.class);


    @Override
    protected int getSortOrder() {
        return 6;
    }

    @Override
    public DiagnosticResult getDiagnosticResult() {
        String webserver_url = String.format("https://%s:8443/hc/admin", this.getHostname());

        // Uses the two-argument overload, unlike the configurator check, which passes two TRUE
        // flags and a null.
        DiagnosticResult diagnosticResult  = this.getWebserverStatus("CONNECTOR_WEB_SERVER",webserver_url);
        diagnosticResult.setName(this.getClass().getSimpleName());
        return diagnosticResult;
    }
}
