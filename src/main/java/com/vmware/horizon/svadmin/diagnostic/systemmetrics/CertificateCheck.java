/*
 * Subclasses call one of three getCertificateInfo overloads, which chain down to the four-argument
 * form, defaulting the host to localhost and the context path to empty. That form fetches the
 * served chain with a permissive client and reports the first certificate's issuer, subject and
 * validity dates as data points. It then sets the status from the time left until that
 * certificate's end date, measured against two day thresholds. Fetch failures and empty chains
 * return early as CRITICAL with a message key, while expiry states add a formatted text as the
 * summary.
 */
package com.vmware.horizon.svadmin.diagnostic.systemmetrics;

import com.vmware.horizon.security.utils.SSLClientBuilder;
import com.vmware.horizon.security.utils.SSLUtils;
import com.vmware.idm.diagnostic.executor.DataPoint;
import com.vmware.idm.diagnostic.executor.Summary;
import com.vmware.idm.diagnostic.model.DiagnosticResult;
import com.vmware.idm.diagnostic.model.DiagnosticStatus;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.impl.client.CloseableHttpClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * Base for checks that read the TLS certificate served by an endpoint and grade it by how soon it
 * expires.
 */
@Component
public abstract class CertificateCheck extends IdmSystemDiagnostics {

	private static final Logger log = LoggerFactory.getLogger(CertificateCheck.class);
	/**
	 * One SSLUtils per check object, reused for every fetch it makes.
	 */
	private SSLUtils sslUtils = new SSLUtils();

	/**
	 * Fewer than 30 whole days remaining gives WARNING, and fewer than 10 gives CRITICAL.
	 */
	private int warningDaysUntilExpiry = 30;
	private int criticalDaysUntilExpiry = 10;

	/**
	 * Shorthand for localhost with no context path.
	 */
	protected DiagnosticResult getCertificateInfo(String resource, int port) {
		return this.getCertificateInfo(resource, "localhost", port);
	}

	protected DiagnosticResult getCertificateInfo(String resource, String hostName, int port) {
		return this.getCertificateInfo(resource, hostName, port, "");
	}

	protected DiagnosticResult getCertificateInfo(String resource, String hostName, int port, String contextPath) {
		DiagnosticResult diagnosticResult = new DiagnosticResult();
		diagnosticResult.setName(this.getClass().getSimpleName());
		diagnosticResult.setKey(resource);
		// UNKNOWN is only a starting value; every return path below overwrites it.
		diagnosticResult.setStatus(DiagnosticStatus.UNKNOWN);
		String summaryReason = "";

		// A null or blank contextPath still leaves the slash after the port, and the path is
		// inserted as given, without encoding.
		String url = String.format("https://%s:%d/%s", hostName, port, StringUtils.trimToEmpty(contextPath));

		X509Certificate[] servercerts;
		// The client accepts any certificate and hostname so that expired or self-signed chains
		// can still be read and reported.
		try (CloseableHttpClient httpClient = new SSLClientBuilder().trustAllCerts().doNotVerifyHostnames().collectSSLCerts().build()) {
			servercerts = sslUtils.getSSLCertificates(url, httpClient);
			// An empty chain is reported as not installed and returns before any date checks.
			if (servercerts.length == 0) {
				diagnosticResult.setStatus(DiagnosticStatus.CRITICAL);
				summaryReason = "diagnostics.certificates.notinstalled";
				log.error(String.format("There are no certificates installed on %s", url));
				diagnosticResult.addSummary(Summary.SummaryBuilder.aSummary().withKey(summaryReason).build());
			// Returning inside the try still closes the client through try-with-resources.
			return diagnosticResult;
			}
		} catch (GeneralSecurityException | IOException e) {
			diagnosticResult.setStatus(DiagnosticStatus.CRITICAL);
			summaryReason = "diagnostics.certificates.get.error";
			log.error(String.format("Not able to get the certificates from %s", url));
			diagnosticResult.addSummary(Summary.SummaryBuilder.aSummary().withKey(summaryReason).build());
			return diagnosticResult;
		}

		// Locale.US keeps month names and time zone abbreviations in English whatever the JVM
		// default is.
		DateFormat format = new SimpleDateFormat("MMM dd HH:mm:ss yyyy z", Locale.US);

		// Only displaying first certificate
		diagnosticResult.addDataPoint(DataPoint.DataPointBuilder.aDataPoint().withLabelKey("ISSUER").withValueKey(servercerts[0].getIssuerDN().getName()).build());
		diagnosticResult.addDataPoint(DataPoint.DataPointBuilder.aDataPoint().withLabelKey("SUBJECT").withValueKey(servercerts[0].getSubjectDN().getName()).build());
		diagnosticResult.addDataPoint(DataPoint.DataPointBuilder.aDataPoint().withLabelKey("START_DATE").withValueKey(format.format(servercerts[0].getNotBefore())).build());
		diagnosticResult.addDataPoint(DataPoint.DataPointBuilder.aDataPoint().withLabelKey("END_DATE").withValueKey(format.format(servercerts[0].getNotAfter())).build());

		Date currentTime = new Date();
		// Milliseconds until notAfter. This is negative once the certificate has expired.
		long diff = servercerts[0].getNotAfter().getTime() - currentTime.getTime();

		// The gap is split into whole units. For example, 874,800,000 ms gives 10 days, 3 hours, 0
		// minutes and 0 seconds.
		long diffDays = TimeUnit.MILLISECONDS.toDays(diff);
		// Each smaller unit is taken from what remains after the larger ones. TimeUnit truncates
		// toward zero, so for a negative diff every part is zero or negative, which is why the
		// expired message applies Math.abs.
		long diffHours = TimeUnit.MILLISECONDS.toHours(diff - TimeUnit.DAYS.toMillis(diffDays));
		long diffMinutes = TimeUnit.MILLISECONDS.toMinutes(diff - TimeUnit.DAYS.toMillis(diffDays) - TimeUnit.HOURS.toMillis(diffHours));
		long diffSeconds = TimeUnit.MILLISECONDS.toSeconds(diff - TimeUnit.DAYS.toMillis(diffDays) - TimeUnit.HOURS.toMillis(diffHours) - TimeUnit.MINUTES.toMillis(diffMinutes));

		// Expiry is tested first; otherwise a negative diffDays would fall into the critical
		// OBSOLETE branch. Between one millisecond and just under a day past expiry, diffDays is
		// 0, and only this test tells that apart from a certificate expiring today.
		if (diff < 0) {
			diagnosticResult.setStatus(DiagnosticStatus.CRITICAL);
			summaryReason = String.format("EXPIRED (end date %d days %d hours %d minutes %d seconds in the past).", Math.abs(diffDays), Math.abs(diffHours), Math.abs(diffMinutes), Math.abs(diffSeconds));
		} else if (diffDays < criticalDaysUntilExpiry) {
			diagnosticResult.setStatus(DiagnosticStatus.CRITICAL);
			summaryReason = String.format("OBSOLETE (will expire in %d days %d hours %d minutes %d seconds).", diffDays, diffHours, diffMinutes, diffSeconds);
		} else if (diffDays < warningDaysUntilExpiry) {
			diagnosticResult.setStatus(DiagnosticStatus.WARNING);
			// Same text as the critical case; only the status differs.
			summaryReason = String.format("OBSOLETE (will expire in %d days %d hours %d minutes %d seconds).", diffDays, diffHours, diffMinutes, diffSeconds);
		} else {
			diagnosticResult.setStatus(DiagnosticStatus.OK);
		}
		// An OK certificate adds no summary.
		if (!StringUtils.isEmpty(summaryReason))
			diagnosticResult.addSummary(Summary.SummaryBuilder.aSummary().withKey(summaryReason).build());
		return diagnosticResult;
	}
}
