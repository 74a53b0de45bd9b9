/*
 * Checks that the gateway hostname and port from the runtime property file answer the heartbeat
 * endpoint over HTTPS. It reports OK on a 200 response and CRITICAL on any other code or on any
 * exception, with the outcome key added as a summary rather than as a data point. The property
 * file is reloaded into a field at the start of each run, and the check takes the fixed sort
 * position 11.
 */
package com.vmware.horizon.svadmin.diagnostic.systemmetrics;

import com.vmware.horizon.security.utils.SSLClientBuilder;
import com.vmware.idm.diagnostic.executor.Summary;
import com.vmware.idm.diagnostic.model.DiagnosticResult;
import com.vmware.idm.diagnostic.model.DiagnosticStatus;
import com.vmware.idm.util.WatchedPropertyFile;

import java.io.IOException;
import java.net.URL;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class WorkspaceFqdnCheck extends IdmSystemDiagnostics {

	private static final Logger log = LoggerFactory.getLogger(WorkspaceFqdnCheck.class);

	/**
	 * Holds the most recently loaded property file between calls.
	 */
	private WatchedPropertyFile wsFile = null;

	@Override
	protected int getSortOrder() {
		return 11;
	}

	@Override
	public DiagnosticResult getDiagnosticResult() {
		DiagnosticResult diagnosticResult = new DiagnosticResult();
		diagnosticResult.setName(this.getClass().getSimpleName());
		diagnosticResult.setKey("WORKSPACE_FQDN");
		diagnosticResult.setStatus(DiagnosticStatus.UNKNOWN);

		try {
			// If loading fails, the field keeps the previous call's file, or null on the first
			// call; in the null case the property lookups below throw and the catch reports
			// CRITICAL.
			wsFile = WatchedPropertyFile.load();
		} catch (IOException e) {
			log.error("Failed to initialize runtime-config properties: " + e.getMessage(), e);
		} // try

		String appStatus = "";
		try {
			// Host and port come directly from gateway.hostname and gateway.port; a value that
			// makes the URL malformed is caught below and reported as CRITICAL.
			URL appanalyticsUri = new URL(String.format("https://%s:%s/SAAS/API/1.0/REST/system/health/heartbeat",
					wsFile.getProperty("gateway.hostname"),
					wsFile.getProperty("gateway.port")));

			// Unlike the web server probe, this builder does not enable redirect handling, so a
			// redirect response is reported as an error.
			try (CloseableHttpClient client = new SSLClientBuilder()
					.withConnectionTimeout(30 * 1000)
					.build()) {

				try (CloseableHttpResponse response = client.execute(new HttpGet(appanalyticsUri.toString()))) {
					int statusCode = response.getStatusLine().getStatusCode();
					// The body is discarded before the code is checked, because only the code
					// matters; this also frees the connection.
					EntityUtils.consumeQuietly(response.getEntity());

					if (statusCode == 200) {
						diagnosticResult.setStatus(DiagnosticStatus.OK);
						appStatus = "diagnostics.fqdn.check.success";
					} else {
						diagnosticResult.setStatus(DiagnosticStatus.CRITICAL);
						appStatus = "diagnostics.fqdn.check.error";
						log.error(String.format("Error connecting to the Identity Manager FQDN %s:%s with response code %s", wsFile.getProperty("gateway.hostname"),
								wsFile.getProperty("gateway.port"), statusCode));
					} // if
				} // try
			} // try
		} catch (Exception e) {
			// Missing properties, connection failures and TLS errors all end here as CRITICAL with
			// the error key.
			log.error(e.getMessage());
			diagnosticResult.setStatus(DiagnosticStatus.CRITICAL);
			appStatus = "diagnostics.fqdn.check.error";
		} // try

		// appStatus is assigned on every path, so the summary always holds either the success key
		// or the error key.
		diagnosticResult.addSummary(
				Summary.SummaryBuilder.aSummary()
						.withKey(appStatus)
						.build());
		return diagnosticResult;
	}

}
