/*
 * Gathers certificate diagnostics for every CUSTOM cert proxy port when the cert proxy is enabled.
 * Each port is checked with CertificateCheck.getCertificateInfo against the same health path on
 * the appliance host name. The per-port results are merged into one result that holds all data
 * points and summaries and the combined status.
 */
package com.vmware.horizon.svadmin.diagnostic.systemmetrics;

import com.vmware.horizon.svadmin.service.ApplianceCertProxyConfigService;
import com.vmware.horizon.svadmin.util.ApplianceNetworkDetails;
import com.vmware.horizon.svadmin.util.ApplianceUtil;
import com.vmware.horizon.svadmin.util.CertProxyPortConfig;
import com.vmware.idm.diagnostic.executor.DataPoint;
import com.vmware.idm.diagnostic.model.DiagnosticResult;
import com.vmware.idm.diagnostic.model.DiagnosticStatus;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Certificate check for the cert proxy custom ports.
 */
@Component
public class CertProxyCertificateCheck extends CertificateCheck {

    private static final Logger log = LoggerFactory.getLogger(CertProxyCertificateCheck.class);

    /**
     * Health path requested on each custom port to obtain its certificate.
     */
    private static final String URL = "/system/health/allOk";
    @Autowired
    private ApplianceUtil applianceUtil;

    @Autowired
    private ApplianceCertProxyConfigService applianceCertProxyConfigService;

    @Override
    protected int getSortOrder() {
        return 3;
    }

    @Override
    public DiagnosticResult getDiagnosticResult() {
        ApplianceNetworkDetails applianceNetworkDetails = applianceUtil.getApplianceNetworkDetails();
        DiagnosticResult diagnosticResult = new DiagnosticResult();
        // When the cert proxy is disabled, the result carries only its name, with no key, status
        // changes or data points.
        if(applianceCertProxyConfigService.getCertProxyEnabled()) {
            try {
                for (CertProxyPortConfig certProxyPortConfig : applianceCertProxyConfigService.getCertProxyConfig().getPorts()) {
                    // Only CUSTOM ports are checked, so ports of other types add nothing to the
                    // result.
                    if (certProxyPortConfig.getType().equals(CertProxyPortConfig.PortType.CUSTOM)) {
                        // Each port's data points and summaries are added and the most severe status kept.
                        DiagnosticResult portResult = getCertificateInfo("CERTPROXY_CERTIFICATES", applianceNetworkDetails.getHostname(), certProxyPortConfig.getPort(), URL);
                        // The key is overwritten on each port, so the last checked port sets it.
                        diagnosticResult.setKey(portResult.getKey());
                        diagnosticResult.setStatus(DiagnosticStatus.resolveStatus(diagnosticResult.getStatus(), portResult.getStatus()));
                        diagnosticResult.getDataPoints().addAll(portResult.getDataPoints());
                        diagnosticResult.getSummaries().addAll(portResult.getSummaries());
                        // A PORT data point follows each port's own data points, so readers can
                        // tell which port those entries came from.
                        diagnosticResult.addDataPoint(DataPoint.DataPointBuilder.aDataPoint().withLabelKey("PORT").withValueKey(String.valueOf(certProxyPortConfig.getPort())).build());
                    }
                }
            } catch(Exception e){
                // A failure stops the loop, but results merged from earlier ports are kept and
                // still returned.
                log.error(e.getMessage());
            }
        }
        diagnosticResult.setName(getClass().getSimpleName());
        return diagnosticResult;
    }
}
