/*
 * Builds one diagnostic result for the cert proxy, but only when the config service reports it
 * enabled. A status command is chosen once at class load by deployment type, and its output text
 * sets the starting status. Then each configured port's health endpoint is probed through the
 * inherited getWebserverStatus, and that probe's data points and status are merged into the same
 * result. Data points appear in call order: the service state first, then for each port a
 * PORT_TYPE label followed by that port's probe output.
 */
package com.vmware.horizon.svadmin.diagnostic.systemmetrics;

import com.norrolio.tacsag.common.Const;
import com.vmware.horizon.common.utils.CommandUtils;
import com.vmware.horizon.svadmin.service.ApplianceCertProxyConfigService;
import com.vmware.horizon.svadmin.util.ApplianceNetworkDetails;
import com.vmware.horizon.svadmin.util.ApplianceUtil;
import com.vmware.horizon.svadmin.util.CertProxyPortConfig;
import com.vmware.idm.diagnostic.executor.DataPoint;
import com.vmware.idm.diagnostic.model.DiagnosticResult;
import com.vmware.idm.diagnostic.model.DiagnosticStatus;

import java.io.IOException;
import java.nio.file.Paths;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Reports whether the cert proxy service is running, then probes the health URL of each configured
 * cert proxy port and folds every probe's status into one result.
 */
@Component
public class CertProxyCheck extends WebserverCheck {
    private static final Logger log = LoggerFactory.getLogger(CertProxyCheck.class);

    @Autowired
    private ApplianceUtil applianceUtil;

    @Autowired
    private ApplianceCertProxyConfigService applianceCertProxyConfigService;

    /**
     * Resolves under Const.idmBaseDirectory, joined with the platform's separator by Paths.
     */
    private static final String CERTPROXY_BASE_DIR = Paths.get(Const.idmBaseDirectory, "opt", "vmware", "certproxy").toString();
    private static final String CERTPROXY_BIN_DIR = Paths.get(CERTPROXY_BASE_DIR, "bin").toString();
    /**
     * Assigned once by the static block below, before any instance runs, and read by every
     * getDiagnosticResult call.
     */
    private static String[] CERTPROXY_SERVICE_STATUS_CMD;

    static {
        final String certproxyServiceStatusCommand;
        // On Windows the batch path is wrapped in quotes, so a base directory containing spaces
        // stays one token for cmd /c.
        if(Const.isWindowsDeployment) {
            String certproxyBat = "\"" + Paths.get(CERTPROXY_BIN_DIR, "certproxyService.bat").toString() + "\"";
            certproxyServiceStatusCommand = certproxyBat + " status";
            CERTPROXY_SERVICE_STATUS_CMD = new String[] { "cmd", "/c", certproxyServiceStatusCommand };
        } else {
            // Elsewhere the script runs under sudo inside bash -c, so the shell parses the whole
            // string, including the status argument.
            String certproxyBat = "sudo " + Paths.get(CERTPROXY_BIN_DIR, "certproxyService.sh").toString();
            certproxyServiceStatusCommand = certproxyBat + " status";
            CERTPROXY_SERVICE_STATUS_CMD = new String[] { "/bin/bash", "-c", certproxyServiceStatusCommand };
        }
    }

    @Override
    protected boolean verifyHostName() {
        return false;
    }

    @Override
    protected int getSortOrder() {
        // Position 9 among the diagnostics ordered by getSortOrder.
        return 9;
    }

    @Override
    public DiagnosticResult getDiagnosticResult() {
        // Fetched even when cert proxy is disabled; only its hostname is used, to build each
        // port's health URL.
        final ApplianceNetworkDetails applianceNetworkDetails = applianceUtil.getApplianceNetworkDetails();
        DiagnosticResult certProxyResult = new DiagnosticResult();
        // When cert proxy is disabled, the returned result has no name, key or status set.
        if (applianceCertProxyConfigService.getCertProxyEnabled()) {
            certProxyResult.setName(this.getClass().getSimpleName());
            certProxyResult.setKey("CERT_PROXY");
            // Always overwritten by exactly one of the three branches below before it is recorded.
            String state = "";
            String certproxyServiceStatus = "";
            // If the command throws, the status text stays empty and falls through to UNKNOWN
            // below.
            try {
                certproxyServiceStatus = CommandUtils.executeCommand(CERTPROXY_SERVICE_STATUS_CMD);
            } catch (IOException e) {
                log.error("Failed to get the certproxy service status :" + e.getMessage());
            }
            // Stopped and unused are tested before running, so output mentioning both maps to
            // NOT_RUNNING.
            if (StringUtils.containsIgnoreCase(certproxyServiceStatus, "unused") || StringUtils.containsIgnoreCase(certproxyServiceStatus, "stopped")) {
                certProxyResult.setStatus(DiagnosticStatus.CRITICAL);
                state = "NOT_RUNNING";
            } else if (StringUtils.containsIgnoreCase(certproxyServiceStatus, "running")) {
                certProxyResult.setStatus(DiagnosticStatus.OK);
                state = "RUNNING";
            } else {
                certProxyResult.setStatus(DiagnosticStatus.UNKNOWN);
                state = "UNKNOWN";
            }
            certProxyResult.addDataPoint(DataPoint.DataPointBuilder.aDataPoint()
                    .withLabelKey("diagnostics.certproxy.state")
                    .withValueKey(state)
                    .build());

            try {
                // A throw from getCertProxyConfig or from any probe ends the loop at that port;
                // data points already added for earlier ports stay in the result.
                for (CertProxyPortConfig portConfig : applianceCertProxyConfigService.getCertProxyConfig().getPorts()) {
                    // The port goes in through %s, so its string form is used, and every port is
                    // probed over https on the appliance hostname.
                    String webserver_url = String.format("https://%s:%s/system/health/allOk",applianceNetworkDetails.getHostname(),portConfig.getPort());
                    // The probe's own name and key are discarded; only its data points and status
                    // are copied into this result.
                    DiagnosticResult port_status = this.getWebserverStatus("CERT_PROXY",webserver_url,"true");
                    certProxyResult.addDataPoint(DataPoint.DataPointBuilder.aDataPoint()
                            .withLabelKey("PORT_TYPE")
                            .withValueKey(portConfig.getType()+" - "+portConfig.getPort())
                            .build());
                    for(DataPoint dataPoint : port_status.getDataPoints()){
                        certProxyResult.addDataPoint(dataPoint);
                    }

                    // Status accumulates across ports through resolveStatus, starting from the
                    // service status, so the final value reflects the service state and every port
                    // probed so far.
                    certProxyResult.setStatus(DiagnosticStatus.resolveStatus(certProxyResult.getStatus(), port_status.getStatus()));
                }
            }
            catch (Exception ex) {
                log.error(ex.getMessage());
                // The ports' health is unknown, so an OK service status is not reported as OK.
                if (certProxyResult.getStatus() == DiagnosticStatus.OK) {
                    certProxyResult.setStatus(DiagnosticStatus.UNKNOWN);
                }
            }
        }
        else {
            log.debug("Cert Proxy not enabled");
        }
        // Never null: a disabled cert proxy still yields a DiagnosticResult object.
        return certProxyResult;
    }
}
