/*
 * Builds a diagnostic result for a web application in up to three steps: optionally running the
 * platform service-status script, optionally reading the deployed version from the manifest, and
 * always sending an HTTPS GET to the application URL. The two shorter overloads delegate to the
 * five-argument method with both optional steps turned off. Each step adds its data point in that
 * order and overwrites the status as it goes. Subclasses can override verifyHostName to change how
 * the probe checks hostnames. The static command array is rebuilt on each status check just before
 * it runs.
 */
package com.vmware.horizon.svadmin.diagnostic.systemmetrics;

import com.norrolio.tacsag.common.Const;
import com.vmware.horizon.common.utils.CommandUtils;
import com.vmware.horizon.security.utils.SSLClientBuilder;
import com.vmware.horizon.svadmin.util.ApplianceUtil;
import com.vmware.idm.diagnostic.executor.DataPoint;
import com.vmware.idm.diagnostic.executor.Summary;
import com.vmware.idm.diagnostic.model.DiagnosticResult;
import com.vmware.idm.diagnostic.model.DiagnosticStatus;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Paths;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

@Component
public abstract class WebserverCheck extends IdmSystemDiagnostics {
	private static final Logger log = LoggerFactory.getLogger(WebserverCheck.class);

	@Autowired
	private ApplianceUtil applianceUtil;

	/**
	 * Shared by all instances and reassigned on every call that checks the service status; it is
	 * read only by the command execution right after.
	 */
	private static String[] APPLIANCE_SERVICE_STATUS_CMD;

	/**
	 * Consulted before each HTTPS probe: true selects the local-host-tolerant name verifier, and
	 * false makes the client skip hostname checks.
	 */
	protected boolean verifyHostName() {
		return true;
	}

	/**
	 * Looks up the hostname from the appliance network details on every call; the status check
	 * does not use it.
	 */
	public String getHostname() {
		return applianceUtil.getApplianceNetworkDetails().getHostname();
	}

	/**
	 * Both optional steps are off and no text is given, so only the HTTPS probe decides the
	 * status.
	 */
	public DiagnosticResult getWebserverStatus(String key, String applicationUrl) {
		return getWebserverStatus(key, applicationUrl, false, false, null);
	}

	public DiagnosticResult getWebserverStatus(String key, String applicationUrl, String verificationText) {
		return getWebserverStatus(key, applicationUrl, false, false, verificationText);
	}

	/**
	 * checkWsVersion and checkWsStatus are unboxed, so they must not be null. Each step overwrites
	 * the status, and the HTTPS step always sets it last. A CRITICAL service status or the
	 * missing-URL WARNING is therefore replaced by that step's result, though the warning summary
	 * stays.
	 */
	public DiagnosticResult getWebserverStatus(String diagnosticName, String applicationUrl, Boolean checkWsVersion,
			Boolean checkWsStatus, String verificationText) {
		// Resolved on every call but read only when checkWsVersion is true.
		String manifestPath = Paths.get(Const.idmInstanceDirectory, "webapps", "SAAS", "META-INF", "MANIFEST.MF")
				.toString();
		DiagnosticResult diagnosticResult = new DiagnosticResult();
		diagnosticResult.setKey(diagnosticName);
		diagnosticResult.setStatus(DiagnosticStatus.UNKNOWN);

		if (StringUtils.isEmpty(applicationUrl)) {
			diagnosticResult.addSummary(
					Summary.SummaryBuilder.aSummary().withKey("diagnostics.applicationurl.parameter.notfound")
							.build());
			diagnosticResult.setStatus(DiagnosticStatus.WARNING);
		} // if

		if (checkWsStatus) {
			String statusOutput = "";
			if (Const.isWindowsDeployment) {
				String serviceBatPath = Paths.get(Const.scriptDirectory, "horizonService.bat").toString();
				// The whole command is wrapped in an extra pair of quotes around the quoted script
				// path, giving ""path\horizonService.bat" status", so cmd still sees a path
				// containing spaces as one token after it strips the outer quotes.
				APPLIANCE_SERVICE_STATUS_CMD = new String[] { "cmd", "/c",
						new StringBuilder("\"\"").append(serviceBatPath).append("\"")
								.append(" status\"").toString() };
			} else {
				String serviceShPath = Paths.get(Const.scriptDirectory, "horizonService.sh").toString();
				APPLIANCE_SERVICE_STATUS_CMD = new String[] { "/bin/bash", "-c",
						"nohup sudo " + serviceShPath + " status" };
			}
			try {
				// Waits at most 30000 ms; if an IOException occurs, the output stays "" and the
				// branch below reports UNKNOWN.
				statusOutput = CommandUtils.executeCommand(APPLIANCE_SERVICE_STATUS_CMD, 30000L);
			} catch (IOException e) {
				log.error("Failed to get the service status :" + e.getMessage());
			}

			String serviceStatus;
			// "NOT RUNNING" must be tested first because it also contains "RUNNING"; swapping the
			// branches would report a stopped service as OK.
			if (statusOutput.contains("NOT RUNNING")) {
				diagnosticResult.setStatus(DiagnosticStatus.CRITICAL);
				serviceStatus = "NOT_RUNNING";
			} else if (statusOutput.contains("RUNNING")) {
				diagnosticResult.setStatus(DiagnosticStatus.OK);
				serviceStatus = "RUNNING";
			} else {
				diagnosticResult.setStatus(DiagnosticStatus.UNKNOWN);
				serviceStatus = "UNKNOWN";
			} // if
			diagnosticResult.addDataPoint(DataPoint.DataPointBuilder.aDataPoint()
					.withLabelKey("diagnostics.webserver.status")
					.withValueKey(serviceStatus)
					.build());
		} // if

		if (checkWsVersion) {
			String wsVersion = "";
			// Takes the text after ": " on the first line containing "Implementation-Version:", so
			// "Implementation-Version: 3.3.0" yields "3.3.0"; a missing file or no match still
			// adds a data point with an empty version.
			try (BufferedReader reader = new BufferedReader(new FileReader(manifestPath))) {
				String line;
				while ((line = reader.readLine()) != null) {
					if (line.contains("Implementation-Version:")) {
						wsVersion = line.split(": ")[1];
						break;
					} // if
				} // while
			} catch (IOException e) {
				log.error(e.getMessage());
			} // try
			diagnosticResult.addDataPoint(
					DataPoint.DataPointBuilder.aDataPoint()
							.withLabelKey("diagnostics.appliance.version")
							.withValueKey(wsVersion)
							.build());

		}
		String appStatus = "";
		try {

			// Redirects are followed, so a redirect that ends in 200 counts as success; the
			// connect timeout is 30 seconds.
			SSLClientBuilder sslClient = new SSLClientBuilder()
					.enableRedirectHandling()
					.withConnectionTimeout(30 * 1000);
			if (verifyHostName()) {
				sslClient.withLocalHostTolerantNameVerifier();
			} else {
				sslClient.doNotVerifyHostnames();
			}
			try (CloseableHttpClient client = sslClient.build()) {

				try (CloseableHttpResponse response = client.execute(new HttpGet(applicationUrl))) {
					int statusCode = response.getStatusLine().getStatusCode();

					// Only 200 counts as reachable; any other final code, such as 404 or 500,
					// marks the result CRITICAL.
					if (statusCode == 200) {
						diagnosticResult.setStatus(DiagnosticStatus.OK);
						appStatus = "diagnostics.application.connection.success";
						if (!StringUtils.isEmpty(verificationText)) {
							String status;
							try (InputStream inputStream = response.getEntity().getContent()) {
								BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
								// Only the first line of the body is searched, so verification
								// text that appears only on a later line gives the inactive,
								// CRITICAL result.
								String line = br.readLine();
								if (line.contains(verificationText)) {
									diagnosticResult.setStatus(DiagnosticStatus.OK);
									status = "diagnostics.application.verificationstatus.active";

								} else {
									diagnosticResult.setStatus(DiagnosticStatus.CRITICAL);
									status = "diagnostics.application.verificationstatus.inactive";
								} // if
							} // try
							diagnosticResult.addDataPoint(DataPoint.DataPointBuilder.aDataPoint()
									.withLabelKey("diagnostics.application.verificationstatus")
									.withValueKey(status)
									.build());
						} else {
							// The unread body is consumed so the connection can be released when
							// the client closes.
							EntityUtils.consumeQuietly(response.getEntity());
						} // if
					} else {
						EntityUtils.consumeQuietly(response.getEntity());
						diagnosticResult.setStatus(DiagnosticStatus.CRITICAL);
						appStatus = "diagnostics.application.status.error";
						log.error(String.format("Error when connecting to the application with response code %s",
								statusCode));
					} // if
				} // try
			} // try
		} catch (Exception e) {
			// Any exception, including connection, TLS or URL errors, ends here and sets CRITICAL
			// with the error key.
			log.error(e.getMessage());
			diagnosticResult.setStatus(DiagnosticStatus.CRITICAL);
			appStatus = "diagnostics.application.status.error";
		} // try

		// Every branch above assigns appStatus, so this last data point always carries a success
		// or error key.
		diagnosticResult.addDataPoint(DataPoint.DataPointBuilder.aDataPoint()
				.withLabelKey("diagnostics.application.status")
				.withValueKey(appStatus)
				.build());

		return diagnosticResult;

	}
}
