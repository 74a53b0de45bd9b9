/*
 * Checks whether the appliance can reach the AirWatch API server check endpoint and reports the
 * outcome as a diagnostic result keyed AW_API_SERVER. The target host is the tenant host name, or
 * the gateway.hostname property when that is blank. The request is authorised with the suite token
 * from ConfigHelper, and the response body is read as a numeric status code. That code is then
 * mapped to a status and a single summary message key.
 */
package com.vmware.horizon.svadmin.diagnostic.systemmetrics;

import com.vmware.horizon.security.utils.SSLClientBuilder;
import com.vmware.horizon.svadmin.config.ConfigHelper;
import com.vmware.idm.diagnostic.executor.Summary;
import com.vmware.idm.diagnostic.model.DiagnosticResult;
import com.vmware.idm.diagnostic.model.DiagnosticStatus;
import com.vmware.idm.util.WatchedPropertyFile;

import java.net.URL;

import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AWAPIServerStatus extends IdmSystemDiagnostics {
    private static final Logger log = LoggerFactory.getLogger(AWAPIServerStatus.class);

    @Autowired
    private ConfigHelper configHelper;

    /** Gateway configuration properties. */
    private WatchedPropertyFile watchedPropertyFile = null;

    @Override
    protected int getSortOrder() {
        // Position of this check among the diagnostics; the other checks here use 3, 5 and 8.
        return 10;
    }

    @Override
    public DiagnosticResult getDiagnosticResult() {
        DiagnosticResult diagnosticResult = new DiagnosticResult();
        diagnosticResult.setName(getClass().getSimpleName());
        diagnosticResult.setKey("AW_API_SERVER");
        // Every path below replaces this status, so UNKNOWN only marks a result that was never
        // evaluated.
        diagnosticResult.setStatus(DiagnosticStatus.UNKNOWN);
        String summary;
        try {
            // Reloaded on every run and kept in the field, so changes to the gateway properties
            // are picked up without a restart.
            watchedPropertyFile = WatchedPropertyFile.load();

            //Tenant hostname to call /SAAS/jersey/manager/api/awauthadapter.
            String hostIP = (!StringUtils.isNotBlank(configHelper.getTenantHostName())) ? watchedPropertyFile.getProperty("gateway.hostname") :
                            configHelper.getTenantHostName();
            // A malformed host makes the URL constructor throw, and the outer catch reports that
            // as CRITICAL.
            URL url = new URL(String.format("https://%s/SAAS/jersey/manager/api/awauthadapter", hostIP));

            // Get Suite token and set the header.
            String awToken = configHelper.getSuiteToken();
            // A blank token means no request is sent at all, and the check reports CRITICAL
            // straight away.
            if (StringUtils.isBlank(awToken)) {
                log.info("Suite token is null, unable to call /SAAS/jersey/manager/api/awauthadapter");
                diagnosticResult.setStatus(DiagnosticStatus.CRITICAL);
                summary = "diagnostics.aw.server.connection.error";
            } else {
                HttpGet httpRequest = new HttpGet(url.toString());
                httpRequest.addHeader("Authorization", "HZN " + awToken);
                httpRequest.addHeader("Accept", "application/vnd.vmware.horizon.manager.aw.apiservercheck+json");
                // Try-with-resources closes both the response and the client, so each run opens
                // and releases its own connection.
                try (CloseableHttpClient httpClient = new SSLClientBuilder().withConnectionTimeout(30000).build();
                     CloseableHttpResponse httpResponse = httpClient.execute(httpRequest)) {
                    HttpEntity entity = httpResponse.getEntity();
                    String awStatus = EntityUtils.toString(entity);
                    // The body is expected to hold only a status number: "200" gives OK, "302"
                    // gives WARNING, "204" gives INFO, and any other number gives CRITICAL. A body
                    // that is not a number throws NumberFormatException, which is caught below.
                    if (Integer.parseInt(awStatus) == 200) {
                        diagnosticResult.setStatus(DiagnosticStatus.OK);
                        summary = "diagnostics.aw.apiserver.connection.success";
                    } else if (Integer.parseInt(awStatus) == 302) {
                        diagnosticResult.setStatus(DiagnosticStatus.WARNING);
                        summary = "diagnostics.aw.apiserver.checkconfiguration";
                    } else if (Integer.parseInt(awStatus) == 204) {
                        diagnosticResult.setStatus(DiagnosticStatus.INFO);
                        summary = "diagnostics.aw.apiserver.notconfigured";
                    } else {
                        diagnosticResult.setStatus(DiagnosticStatus.CRITICAL);
                        summary = "diagnostics.aw.server.connection.error";
                    }
                }
            }
        } catch(Exception e) {
            // Only the message is logged, with no stack trace, and the summary key here differs
            // from the one used for a blank token.
            log.error(e.getMessage());
            diagnosticResult.setStatus(DiagnosticStatus.CRITICAL);
            summary = "diagnostics.aw.apiserver.connection.error";
        }
        // Exactly one summary is attached, because every branch above assigns summary before this
        // point.
        diagnosticResult.addSummary(Summary.SummaryBuilder.aSummary()
                .withKey(summary)
                .build());
        return diagnosticResult;
    }
}
