/*
 * Queries the local management REST API over HTTPS to list connector hosts and the cluster nodes
 * of the current datacenter. Each public method calls readJsonFromUrl with its own URL, then reads
 * hostnames (and, for one method, IP addresses) out of the returned JSON. An IOException or
 * GeneralSecurityException is logged and an empty collection is returned. Only the connector
 * request is authenticated, using the suite token from the injected ConfigHelper.
 */
package com.vmware.horizon.svadmin.diagnostic.systemmetrics;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.horizon.connector.management.rest.media.connector.ConnectorInstance;
import com.vmware.horizon.connector.management.rest.media.connector.ConnectorInstances;
import com.vmware.horizon.security.utils.SSLClientBuilder;
import com.vmware.horizon.svadmin.config.ConfigHelper;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ClusterNodesAndConnectorsInfo {

    private static final Logger log = LoggerFactory.getLogger(ClusterNodesAndConnectorsInfo.class);

    /**
     * Supplies the suite token for the connector request; it is filled by Spring injection, so the
     * bean must be container-managed for that request to work.
     */
    @Autowired
    private ConfigHelper configHelper;

    /**
     * Shared Jackson mapper, used only to bind the connector JSON to ConnectorInstances.
     */
    private static final ObjectMapper mapper = new ObjectMapper();

    /**
     * Returns one host per connector instance, in the order the API lists them, with duplicates
     * kept; returns an empty list when the request or the Jackson mapping fails.
     */
    public List<String> getAllConnectors() {
        List<String> hostnames = new ArrayList<>();
        ConnectorInstances instances  = null;
        boolean isConnectorInstance = true;
        String url = "https://localhost/SAAS/jersey/manager/api/connectormanagement/connectorinstances";
        try {
            JSONObject resultJson = readJsonFromUrl(url, isConnectorInstance);
            // The org.json object is serialised back to a string so that Jackson can bind it to
            // ConnectorInstances.
            instances = mapper.readValue(resultJson.toString(), ConnectorInstances.class);
        } catch (GeneralSecurityException | IOException e) {
            log.error("Exception during parsing the json response of getAllConnectors", e);
        }
        // instances is still null only when the try block threw, so the caller gets an empty list
        // rather than an exception.
        if (instances == null) {
            return hostnames;
        }
        if(log.isDebugEnabled()){
            log.debug("No of connectors: "+instances.getItems().size());
        }
        List<ConnectorInstance> list = instances.getItems();
        if(!list.isEmpty()) {
            for(ConnectorInstance instance : list) {
                hostnames.add(instance.getConnectorInstanceTO().getHost());
            }
        }
        return hostnames;
    }

    /**
     * Builds a new HTTP client for each call, with 30-second (30 * 1000 ms) connection and
     * connection-request timeouts; try-with-resources closes both the response and the client
     * before returning. The body is read as UTF-8 and must be a JSON object, or the JSONObject
     * constructor throws JSONException.
     */
    private JSONObject readJsonFromUrl(String readUrl, boolean isConnectorInstance) throws IOException, JSONException, GeneralSecurityException {
        try (CloseableHttpClient httpClient = new SSLClientBuilder().withLocalHostTolerantNameVerifier().withConnectionTimeout(30 * 1000).
                withConnectionRequestTimeout(30 * 1000).trustAllCerts().build()) {
            HttpGet httpGet = new HttpGet(readUrl);
            // Only the connector-instance call sends the suite token and the vendor media type;
            // the cluster-instance calls go out without these headers.
            if(isConnectorInstance) {
                httpGet.addHeader("Authorization", "HZN " + configHelper.getSuiteToken());
                httpGet.addHeader("Accept",  "application/vnd.vmware.horizon.manager.connector.management.connectorinstance.list+json");
            }
            try (CloseableHttpResponse response = httpClient.execute(httpGet)) {
                String content =IOUtils.toString(response.getEntity().getContent(), StandardCharsets.UTF_8);
                return new JSONObject(content);
            }
        }
    }

    /**
     * Lists the hostname of each entry in the clusterInstances array, in array order; returns an
     * empty list when the request fails.
     */
    public List<String> getIDMNodesInCluster() {
        List<String> clusterNodes = new ArrayList<>();
        JSONObject resultJson = null;
        boolean isConnectorInstance = false;
        try {
            resultJson = readJsonFromUrl("https://localhost/SAAS/jersey/manager/api/system/clusterInstances?currentDatacenter=true", isConnectorInstance);
        } catch (GeneralSecurityException | IOException e) {
            log.error("Exception during parsing the json response", e);
        }
        if (resultJson == null) {
            return clusterNodes;
        }
        // getJSONArray throws JSONException when the key is absent, so the response must contain
        // clusterInstances.
        JSONArray array = resultJson.getJSONArray("clusterInstances");
        if (array !=null && array.length()>0) {
            for (int i = 0; i < array.length(); i++) {
                clusterNodes.add(array.getJSONObject(i).getString("hostname"));
            }
        }
        return clusterNodes;
    }

    /**
     * Sends the same request as getIDMNodesInCluster but maps each hostname to its ipaddress. A
     * repeated hostname keeps the last address seen, and the HashMap does not keep the array
     * order.
     */
    public Map<String, String> getIDMNodesInClusterWithIP() {
        Map<String, String> clusterNodes = new HashMap<>();
        JSONObject resultJson = null;
        boolean isConnectorInstance = false;
        try {
            resultJson = readJsonFromUrl("https://localhost/SAAS/jersey/manager/api/system/clusterInstances?currentDatacenter=true", isConnectorInstance);
        } catch (GeneralSecurityException | IOException e) {
            log.error("Exception during parsing the json response", e);
        }
        if (resultJson == null) {
            return clusterNodes;
        }
        JSONArray array = resultJson.getJSONArray("clusterInstances");
        if (array !=null && array.length()>0) {
            for (int i = 0; i < array.length(); i++) {
                clusterNodes.put(array.getJSONObject(i).getString("hostname"), array.getJSONObject(i).getString("ipaddress"));
            }
        }
        return clusterNodes;
    }

}
