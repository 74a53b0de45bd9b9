/*
 * Builds one DiagnosticResult describing the appliance's integration components.
 * getDiagnosticResult fetches the system health JSON over HTTPS from the appliance host and keeps
 * it in serviceHealthStatus. It then runs the parsers in a fixed order, each adding data points
 * and summaries, and finally queries the RabbitMQ management API on the messaging host. Status
 * starts as UNKNOWN; healthy findings merge OK into the current status through resolveStatus,
 * while failures overwrite it with CRITICAL. parseFederationBrokerStatus fetches nothing and reads
 * the same stored JSON, so it depends on an earlier getDiagnosticResult call.
 */
package com.vmware.horizon.svadmin.diagnostic.systemmetrics;

import com.vmware.horizon.security.utils.SSLUtils;
import com.vmware.horizon.svadmin.util.ApplianceNetworkDetails;
import com.vmware.horizon.svadmin.util.ApplianceUtil;
import com.vmware.idm.diagnostic.executor.DataPoint;
import com.vmware.idm.diagnostic.executor.Summary;
import com.vmware.idm.diagnostic.model.DiagnosticResult;
import com.vmware.idm.diagnostic.model.DiagnosticStatus;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class IntegrationComponentMetricsCheck extends IdmSystemDiagnostics {
    private final static Logger log = LoggerFactory.getLogger(IntegrationComponentMetricsCheck.class);

    /**
     * Health document from the latest getDiagnosticResult call, shared by the parsers and
     * parseFederationBrokerStatus. It is reset to an empty object before each fetch, so after a
     * failed fetch parseFederationBrokerStatus finds no key and reports "Unknown". It is null
     * until the first call.
     */
    private JSONObject serviceHealthStatus;

    /**
     * Starting value for each parser's per-field result; a field still holding it after the
     * healthy branch is treated as a failure. It also doubles as one of the Elasticsearch health
     * values that count as critical.
     */
    private static final String UNKNOWN = "unknown";

    @Autowired
    private ApplianceUtil applianceUtil;

    /**
     * The messaging credentials fall back to guest/guest and the host to localhost when the
     * properties are absent; all three are only used to build the RabbitMQ management URL.
     */
    @Value("${messaging.userName:guest}")
    private String messagingUsername;
    @Value("${messaging.password:guest}")
    private String messagingPassword;

    @Value("${messaging.host:localhost}")
    private String messagingHost;

    @Override
    protected int getSortOrder() {
        // The base compareTo subtracts sort orders, so this check sorts after any diagnostic with
        // an order below 13.
        return 13;
    }

    @Override
    public DiagnosticResult getDiagnosticResult() {
        final DiagnosticResult diagnosticResult = new DiagnosticResult();
        serviceHealthStatus = new JSONObject();
        diagnosticResult.setName(this.getClass().getSimpleName());
        diagnosticResult.setKey("INTEGRATION_COMPONENTS");

        // UNKNOWN is the baseline that the first OK from a parser is merged into through
        // resolveStatus.
        diagnosticResult.setStatus(DiagnosticStatus.UNKNOWN);

        ApplianceNetworkDetails applianceNetworkDetails = applianceUtil.getApplianceNetworkDetails();
        // IOException and JSONException are both caught here, so a body that isn't JSON is
        // reported as CRITICAL.
        try {
            // The body is returned whatever the HTTP status code. An error page that is not JSON
            // therefore surfaces here as a JSONException.
            serviceHealthStatus = new JSONObject(readJsonFromUrl(String.format("https://%s/SAAS/API/1.0/REST/system/health?isDiagnostics=true", applianceNetworkDetails.getHostname())));
        } catch (IOException | JSONException e) {
            diagnosticResult.addSummary(Summary.SummaryBuilder.aSummary().withKey("diagnostics.component.status.error").build());
            diagnosticResult.setStatus(DiagnosticStatus.CRITICAL);
            log.error(e.getMessage());
            // Returning here skips every parser and the RabbitMQ check, leaving only the error
            // summary and CRITICAL status.
            return diagnosticResult;
        }

        // Each parser reads its keys with get(), which throws JSONException when a key is absent.
        // That skips every later parser in this block and reports CRITICAL; the RabbitMQ check
        // still runs.
        try {
            // Data points and summaries added by parsers that ran before a failing one stay in the
            // result next to the generic error summary.
            parseDbStatus(diagnosticResult);

            parseAuditStatus(diagnosticResult);

            parseAnalyticsStatus(diagnosticResult);

            parseMessagingStatus(diagnosticResult);

            parseEhcacheStatus(diagnosticResult);

            parseElasticsearchStatus(diagnosticResult);
        } catch (JSONException e) {
            diagnosticResult.addSummary(Summary.SummaryBuilder.aSummary().withKey("diagnostics.component.status.error").build());
            diagnosticResult.setStatus(DiagnosticStatus.CRITICAL);
            log.error(e.getMessage());
        }

        // The RabbitMQ check runs even after a parser failure and can only merge OK into, or
        // overwrite with CRITICAL, whatever status the parsers left.
        rabbitmqStatus(diagnosticResult);

        return diagnosticResult;
    }

    /**
     * Matches three known phrases, ignoring case. For example, "Connection Successful" yields the
     * success key and an OK merge, while any unrecognised text is CRITICAL and leaves the data
     * point value as "unknown".
     */
    private void parseDbStatus(DiagnosticResult diagnosticResult) {
        String databaseStatus = serviceHealthStatus.get("DatabaseStatus").toString();
        String databaseConnectionOkStatus = UNKNOWN;
        if (databaseStatus.equalsIgnoreCase("connection successful")) {
            databaseConnectionOkStatus = "diagnostics.database.connection.success";
            diagnosticResult.setStatus(DiagnosticStatus.resolveStatus(diagnosticResult.getStatus(), DiagnosticStatus.OK));
        } else if (databaseStatus.equalsIgnoreCase("connection failure")) {
            databaseConnectionOkStatus = "diagnostics.database.connection.failed";
            diagnosticResult.setStatus(DiagnosticStatus.CRITICAL);
            diagnosticResult.addSummary(Summary.SummaryBuilder.aSummary().withKey("diagnostics.database.connection.error").build());
        } else if (databaseStatus.equalsIgnoreCase("connection timeout")) {
            databaseConnectionOkStatus = "diagnostics.database.connection.timeout";
            diagnosticResult.setStatus(DiagnosticStatus.CRITICAL);
            diagnosticResult.addSummary(Summary.SummaryBuilder.aSummary().withKey("diagnostics.database.connection.error").build());
        } else {
            diagnosticResult.setStatus(DiagnosticStatus.CRITICAL);
            diagnosticResult.addSummary(Summary.SummaryBuilder.aSummary().withKey("diagnostics.database.connection.error").build());
        }
        diagnosticResult.addDataPoint(DataPoint.DataPointBuilder.aDataPoint().withLabelKey(
                "diagnostics.database.connection").withValueKey(
                databaseConnectionOkStatus).build());
    }

    /**
     * Only an AuditDisabled value of "false" counts as enabled. "true" or any other text, such as
     * "maybe", falls into the second branch because the status is still UNKNOWN, so it is reported
     * as "no" with CRITICAL.
     */
    private void parseAuditStatus(DiagnosticResult diagnosticResult) {
        String auditDisabled = serviceHealthStatus.get("AuditDisabled").toString();

        String auditEnabledStatus = UNKNOWN;

        if (auditDisabled.equalsIgnoreCase("false")) {
            auditEnabledStatus = "yes";
            diagnosticResult.setStatus(DiagnosticStatus.resolveStatus(diagnosticResult.getStatus(), DiagnosticStatus.OK));
        }
        if (auditEnabledStatus.equalsIgnoreCase(UNKNOWN) || auditDisabled.equalsIgnoreCase("true")) {
            auditEnabledStatus = "no";
            diagnosticResult.setStatus(DiagnosticStatus.CRITICAL);
            diagnosticResult.addSummary(Summary.SummaryBuilder.aSummary().withKey("diagnostics.audit.disabled").build());
        }
        diagnosticResult.addDataPoint(DataPoint.DataPointBuilder.aDataPoint().withLabelKey(
                "diagnostics.audit.enabled").withValueKey(
                auditEnabledStatus).build());

        // Only "true" is healthy. For "false" or any other text the data point value stays
        // "unknown" rather than "no", and the status becomes CRITICAL.
        String auditWorkerThreadAlive = serviceHealthStatus.get("AuditWorkerThreadAlive").toString();
        String auditWorkerThreadAliveStatus = UNKNOWN;
        if (auditWorkerThreadAlive.equalsIgnoreCase("true")) {
            auditWorkerThreadAliveStatus = "yes";
            diagnosticResult.setStatus(DiagnosticStatus.resolveStatus(diagnosticResult.getStatus(), DiagnosticStatus.OK));
        }
        if (auditWorkerThreadAlive.equalsIgnoreCase("false") || auditWorkerThreadAliveStatus.equalsIgnoreCase(UNKNOWN)) {
            diagnosticResult.setStatus(DiagnosticStatus.CRITICAL);
            diagnosticResult.addSummary(Summary.SummaryBuilder.aSummary().withKey("diagnostics.audit.error").build());
        }
        diagnosticResult.addDataPoint(DataPoint.DataPointBuilder.aDataPoint().withLabelKey(
                "diagnostics.audit.workerthread.alive").withValueKey(
                auditWorkerThreadAliveStatus).build());

        // Queue size and poll interval are reported verbatim and never change the status.
        String auditQueueSize = serviceHealthStatus.get("AuditQueueSize").toString();
        diagnosticResult.addDataPoint(DataPoint.DataPointBuilder.aDataPoint().withLabelKey("diagnostics.audit.queuesize").withValueKey(auditQueueSize).build());

        String auditPollInterval = serviceHealthStatus.get("AuditPollInterval").toString();
        diagnosticResult.addDataPoint(DataPoint.DataPointBuilder.aDataPoint().withLabelKey("diagnostics.audit.pollinterval").withValueKey(auditPollInterval).build());
    }

    /**
     * Same pattern as the audit check: only "true" merges OK, and any other value, not just
     * "false", is reported as failed with CRITICAL.
     */
    private void parseAnalyticsStatus(DiagnosticResult diagnosticResult) {
        String analyticsConnectionOk = serviceHealthStatus.get("AnalyticsConnectionOk").toString();

        String analyticsConnectionOkStatus = UNKNOWN;
        if (analyticsConnectionOk.equalsIgnoreCase("true")) {
            analyticsConnectionOkStatus = "diagnostics.analytics.connection.success";
            diagnosticResult.setStatus(DiagnosticStatus.resolveStatus(diagnosticResult.getStatus(), DiagnosticStatus.OK));
        }
        if (analyticsConnectionOkStatus.equalsIgnoreCase(UNKNOWN) || analyticsConnectionOk.equalsIgnoreCase("false")) {
            analyticsConnectionOkStatus = "diagnostics.analytics.connection.failed";
            diagnosticResult.setStatus(DiagnosticStatus.CRITICAL);
            diagnosticResult.addSummary(Summary.SummaryBuilder.aSummary().withKey("diagnostics.analytics.connection.error").build());
        }
        diagnosticResult.addDataPoint(DataPoint.DataPointBuilder.aDataPoint().withLabelKey(
                "diagnostics.analytics.connection").withValueKey(
                analyticsConnectionOkStatus).build());
    }

    /**
     * Same pattern as the analytics check: only a "true" value counts as connected.
     */
    private void parseMessagingStatus(DiagnosticResult diagnosticResult) {
        String messagingConnectionOk = serviceHealthStatus.get("MessagingConnectionOk").toString();

        String messagingConnectionOkStatus = UNKNOWN;
        if (messagingConnectionOk.equalsIgnoreCase("true")) {
            messagingConnectionOkStatus = "diagnostics.messaging.connection.success";
            diagnosticResult.setStatus(DiagnosticStatus.resolveStatus(diagnosticResult.getStatus(), DiagnosticStatus.OK));
        }
        if (messagingConnectionOkStatus.equalsIgnoreCase(UNKNOWN) || messagingConnectionOk.equalsIgnoreCase("false")) {
            messagingConnectionOkStatus = "diagnostics.messaging.connection.failed";
            diagnosticResult.setStatus(DiagnosticStatus.CRITICAL);
            diagnosticResult.addSummary(Summary.SummaryBuilder.aSummary().withKey("diagnostics.messaging.connection.error").build());
        }
        diagnosticResult.addDataPoint(DataPoint.DataPointBuilder.aDataPoint().withLabelKey(
                "diagnostics.messaging.connection").withValueKey(
                messagingConnectionOkStatus).build());
    }

    private void parseEhcacheStatus(DiagnosticResult diagnosticResult) {
        String ehCacheClusterPeers = serviceHealthStatus.get("EhCacheClusterPeers").toString();
        // An empty peer list is shown as "N/A" rather than as a blank value.
        if (StringUtils.isEmpty(ehCacheClusterPeers)) {
            ehCacheClusterPeers = "N/A";
        }

        diagnosticResult.addDataPoint(DataPoint.DataPointBuilder.aDataPoint().withLabelKey("diagnostics.ehcache.cluster.peers").withValueKey(ehCacheClusterPeers).build());

        String ehCacheClusterDiagnostics = serviceHealthStatus.get("EhCacheClusterDiagnostics").toString();
        String ehCacheClusterDiagnosticsValue = UNKNOWN;
        // An empty diagnostics string means the cache cluster reported no problems. A JSON null
        // becomes the text "null" through toString and so counts as an error message.
        if (StringUtils.isEmpty(ehCacheClusterDiagnostics)) {
            ehCacheClusterDiagnosticsValue = "diagnostics.ehcache.cluster.status.working";
            diagnosticResult.setStatus(DiagnosticStatus.resolveStatus(diagnosticResult.getStatus(), DiagnosticStatus.OK));
        }

        // This is the exact complement of the check above, so exactly one branch runs. The
        // non-empty diagnostics text itself becomes the displayed value.
        if (!StringUtils.isEmpty(ehCacheClusterDiagnostics)) {
            diagnosticResult.setStatus(DiagnosticStatus.CRITICAL);
            ehCacheClusterDiagnosticsValue = ehCacheClusterDiagnostics;
            diagnosticResult.addSummary(Summary.SummaryBuilder.aSummary().withKey("diagnostics.ehcache.cluster.error").build());
        }
        diagnosticResult.addDataPoint(DataPoint.DataPointBuilder.aDataPoint().withLabelKey("diagnostics.ehcache.cluster").withValueKey(ehCacheClusterDiagnosticsValue).build());
    }

    private void parseElasticsearchStatus(DiagnosticResult diagnosticResult) {
        String elasticsearchHealth = serviceHealthStatus.get("ElasticsearchHealth").toString();
        // Only "unknown" or "red", ignoring case, mark the result CRITICAL. Other values such as
        // "yellow" or "green" leave the status unchanged, because no OK merge happens here.
        if (StringUtils.equalsAnyIgnoreCase(elasticsearchHealth, UNKNOWN, "red")) {
            diagnosticResult.setStatus(DiagnosticStatus.CRITICAL);
            diagnosticResult.addSummary(Summary.SummaryBuilder.aSummary().withKey("diagnostics.elasticsearch.connection.error").build());
        }
        diagnosticResult.addDataPoint(DataPoint.DataPointBuilder.aDataPoint().withLabelKey("diagnostics.elasticsearch.health").withValueKey(elasticsearchHealth).build());

        // The remaining Elasticsearch fields are shown verbatim without affecting the status, but
        // any absent key still throws and ends the parser block.
        String elasticsearchMasterNode = serviceHealthStatus.get("ElasticsearchMasterNode").toString();
        diagnosticResult.addDataPoint(DataPoint.DataPointBuilder.aDataPoint().withLabelKey("diagnostics.elasticsearch.masternode").withValueKey(elasticsearchMasterNode).build());

        String elasticsearchIndicesCount = serviceHealthStatus.get("ElasticsearchIndicesCount").toString();
        diagnosticResult.addDataPoint(DataPoint.DataPointBuilder.aDataPoint().withLabelKey("diagnostics.elasticsearch.indicescount").withValueKey(elasticsearchIndicesCount).build());

        String elasticsearchDocsCount = serviceHealthStatus.get("ElasticsearchDocsCount").toString();
        diagnosticResult.addDataPoint(DataPoint.DataPointBuilder.aDataPoint().withLabelKey("diagnostics.elasticsearch.docscount").withValueKey(elasticsearchDocsCount).build());

        String elasticsearchUnassignedShards = serviceHealthStatus.get("ElasticsearchUnassignedShards").toString();
        diagnosticResult.addDataPoint(DataPoint.DataPointBuilder.aDataPoint().withLabelKey("diagnostics.elasticsearch.unassignedshards").withValueKey(elasticsearchUnassignedShards).build());

        String elasticsearchNodesCount = serviceHealthStatus.get("ElasticsearchNodesCount").toString();
        diagnosticResult.addDataPoint(DataPoint.DataPointBuilder.aDataPoint().withLabelKey("diagnostics.elasticsearch.clusternodes.count").withValueKey(elasticsearchNodesCount).build());

        String elasticsearchNodesList = serviceHealthStatus.get("ElasticsearchNodesList").toString();
        diagnosticResult.addDataPoint(DataPoint.DataPointBuilder.aDataPoint().withLabelKey("diagnostics.elasticsearch.clusternodes").withValueKey(elasticsearchNodesList).build());
    }


    private void rabbitmqStatus(DiagnosticResult diagnosticResult) {
        // Username and password are percent-encoded so characters such as ':' or '@' cannot break
        // the user-info part of the URL; 15672 is the RabbitMQ management port.
        String rabbitmqBaseUrl = String.format("http://%s:%s@%s:15672", encodeUserInfo(messagingUsername), encodeUserInfo(messagingPassword), messagingHost);
        String rabbitmqOverviewUrl = "/api/overview";
        // %2F is the percent-encoded virtual host name "/". The path is concatenated rather than
        // passed through String.format, which would read %2F as a format specifier.
        String rabbitmqAlivenessTestUrl ="/api/aliveness-test/%2F";

        JSONObject rabbitmqOverviewData;
        try {
            rabbitmqOverviewData = new JSONObject(readJsonFromUrl(rabbitmqBaseUrl + rabbitmqOverviewUrl));
            // The node name data point is added before the queue count is read, so if
            // "object_totals" is missing the node name remains in the result next to the error
            // summary.
            diagnosticResult.addDataPoint(DataPoint.DataPointBuilder.aDataPoint().withLabelKey("diagnostics.rabbitmq.nodename").withValueKey(rabbitmqOverviewData.getString("node")).build());
            // getString, getJSONObject and getInt throw JSONException when "node", "object_totals" or
            // "queues" is missing. That exception is caught below.
            diagnosticResult.addDataPoint(DataPoint.DataPointBuilder.aDataPoint().withLabelKey("diagnostics.rabbitmq.numofqueues").withValueKey(String.valueOf(rabbitmqOverviewData.getJSONObject("object_totals").getInt("queues"))).build());
        }
        catch (IOException | JSONException e) {
            // Returns early, so no further queue or aliveness data points are added.
            diagnosticResult.addSummary(Summary.SummaryBuilder.aSummary().withKey("diagnostics.rabbitmq.status.error").build());
            diagnosticResult.setStatus(DiagnosticStatus.CRITICAL);
            log.error("Error retrieving rabbitmq status." + e.getMessage());
            return;
        }

        String rabbitmqAlivenessStatus;
        try {
            // With debug logging on, the aliveness endpoint is requested twice, once for this log
            // line and once for parsing, and the two responses can differ.
            if (log.isDebugEnabled()) {
                log.debug("aliveness test " + readJsonFromUrl(rabbitmqBaseUrl + rabbitmqAlivenessTestUrl));
            }
            // A response without a "status" field throws JSONException and takes the catch path
            // below.
            rabbitmqAlivenessStatus = new JSONObject(readJsonFromUrl(rabbitmqBaseUrl + rabbitmqAlivenessTestUrl)).getString("status");
        }
        catch (IOException | JSONException e) {
            diagnosticResult.addSummary(Summary.SummaryBuilder.aSummary().withKey("diagnostics.rabbitmq.aliveness.status.error").build());
            diagnosticResult.setStatus(DiagnosticStatus.CRITICAL);
            log.error("Error retrieving rabbitmq aliveness status." + e.getMessage());
            return;
        }

        if (log.isDebugEnabled()) {
            log.debug("aliveness status text " + rabbitmqAlivenessStatus);
        }

        // The aliveness text is recorded before it is judged, so a failing value is still visible
        // as a data point.
        diagnosticResult.addDataPoint(DataPoint.DataPointBuilder.aDataPoint().withLabelKey("diagnostics.rabbitmq.aliveness.status").withValueKey(rabbitmqAlivenessStatus).build());

        // "ok", ignoring case, merges OK. Any other text forces CRITICAL without adding a summary,
        // unlike the error paths above.
        if (rabbitmqAlivenessStatus.equalsIgnoreCase("ok")) {
            diagnosticResult.setStatus(DiagnosticStatus.resolveStatus(diagnosticResult.getStatus(), DiagnosticStatus.OK));
        } else {
            diagnosticResult.setStatus(DiagnosticStatus.CRITICAL);
        }
    }

    /**
     * Builds a separate result from the stored health JSON without making a request. It must
     * follow a getDiagnosticResult call, because before that serviceHealthStatus is null and has()
     * throws NullPointerException.
     */
    public DiagnosticResult parseFederationBrokerStatus() {
        DiagnosticResult newdiagnosticResult = new DiagnosticResult();
        String status = "Unknown";
        if (serviceHealthStatus.has("FederationBrokerStatus")) {
            status =  serviceHealthStatus.getString("FederationBrokerStatus");
        }

        String healthStatus;

        // Maps the broker status in three ways. The exact Kerberos adapter "notOk" string is
        // Critical and "Ok" is OK, both ignoring case. Anything else, including "Unknown" when the
        // key is absent, is WARNING with the raw text shown as the value.
        if ("com.vmware.horizon.adapters.kdc.KdcKerberosAuthAdapter: notOk".equalsIgnoreCase(status)){
            healthStatus = "Critical";
            newdiagnosticResult.setStatus(DiagnosticStatus.CRITICAL);
        } else if ("Ok".equalsIgnoreCase(status)) {
            healthStatus = "Ok";
            newdiagnosticResult.setStatus(DiagnosticStatus.OK);
        } else {
            healthStatus =  status ;
            newdiagnosticResult.setStatus(DiagnosticStatus.WARNING);

        }

        newdiagnosticResult.addDataPoint(DataPoint.DataPointBuilder.aDataPoint().withLabelKey("diagnostics.federationbroker.healthstatus").withValueKey(healthStatus).build());

        return newdiagnosticResult;
    }

    /**
     * URLEncoder produces form encoding, where a space becomes '+', so '+' is replaced with %20 to
     * suit a URL. A literal '+' in the input is already encoded as %2B and is untouched; for
     * example "a b+c" becomes "a%20b%2Bc".
     */
    private static String encodeUserInfo(String value) {
        try {
            return URLEncoder.encode(value, StandardCharsets.UTF_8.name()).replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a standard charset, so this exception cannot occur in practice and is
            // rethrown unchecked instead of being declared.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Each call creates its own client through SSLUtils. Try-with-resources closes the stream, the
     * response and the client in reverse order, even when reading fails.
     */
    private static String readJsonFromUrl(String urlString) throws IOException, JSONException {
        try (CloseableHttpClient client = SSLUtils.createHttpClient();
             CloseableHttpResponse response = client.execute(new HttpGet(urlString));
             InputStream is = response.getEntity().getContent()) {
            // The whole body is read as UTF-8 text without checking the HTTP status, leaving JSON
            // validation to the caller.
            String jsonText = IOUtils.toString(is, StandardCharsets.UTF_8);
            return jsonText;
        } catch (KeyManagementException | NoSuchAlgorithmException e) {
            // SSL setup failures are wrapped as IOException so callers only need to handle
            // IOException and JSONException.
            throw new IOException(e);
        }
    }

}
