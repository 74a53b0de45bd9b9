/*
 * Asks Horizon to clone an existing connector. cloneConnector records the source connector's uuid
 * in a field, posts the new Connector with the suite token, checks the reply, and parses its body
 * into ConnectorOAuth2ClientDetails. getApiPath builds the request path from that field, so the
 * uuid is stored before the request goes out. The bean uses Spring's default singleton scope, so
 * the field is shared by all callers. cloneConnector is synchronized, so two clone calls cannot
 * overwrite each other's uuid between storing it and sending.
 */
package com.vmware.horizon.connector.admin.connectormanagement;

import com.vmware.horizon.connector.admin.ObjectPushEngine;
import com.vmware.horizon.connector.exception.PushEngineException;
import com.vmware.horizon.connector.management.rest.media.connector.Connector;
import com.vmware.horizon.connector.management.rest.media.connector.ConnectorOAuth2ClientDetails;
import com.vmware.horizon.directory.BaseException;

import java.io.IOException;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpMethod;
import org.springframework.stereotype.Component;

@Component
public class CloneConnectorClient extends ObjectPushEngine<Connector> {

    private static final Logger logger = LoggerFactory.getLogger(CloneConnectorClient.class);

    /**
     * Holds the uuid of the connector being cloned by the call in progress. It is null until the
     * first clone and stays set afterwards.
     */
    private String firstConnectorUuid;

    public synchronized ConnectorOAuth2ClientDetails cloneConnector(@Nonnull String requestUrl,
                                                       @Nonnull String uuid,
                                                       @Nonnull Connector newConnector,
                                                       @Nonnull String suiteToken) throws PushEngineException {
        logger.info("Cloning connector " + uuid);
        // This must run before sendRequest, because getApiPath reads the field to build the URL
        // path.
        setFirstConnectorUuid(uuid);
        JSONObject objectCreated = sendRequest(requestUrl, newConnector, HttpMethod.POST,
                this.getContentType(), this.getMediaType(), suiteToken, null, null);
        checkRESTAPIReturnCodes(objectCreated,
                BaseException.ExceptionType.cloneConnectorError, "Failed to clone connector", uuid);

        try {
            // The body is JSON text nested inside the reply object, so it is fetched as a string
            // and mapped in a second step.
            String responseBodyString = objectCreated.getString("body");
            return objectMapper.readValue(responseBodyString, ConnectorOAuth2ClientDetails.class);
        } catch (JSONException | IOException e) {
            throw new PushEngineException("Could not de-serialize json", e,
                    BaseException.ExceptionType.cloneConnectorError);
        }

    }

    /**
     * Get the content type that needs to be added to the header.
     *
     * @return
     */
    @Nonnull
    public String getContentType() {
        return "application/vnd.vmware.horizon.manager.connector.management.connector+json";
    }

    /**
     * Get the Media type(Accept) that needs to be added to the header.
     *
     * @return
     */
    @Nonnull
    public String getMediaType() {
        return "application/vnd.vmware.horizon.manager.connector.management.connectorOAuth2ClientDetails+json";
    }


    private String buildCloneUri() {
        // For source uuid abc, the result is connectormanagement/connectors/abc/clone. Before any
        // clone call, the text null would appear in place of the uuid.
        return "connectormanagement/connectors/" + getFirstConnectorUuid() + "/clone";
    }

    private String getFirstConnectorUuid() {
        return firstConnectorUuid;
    }

    private void setFirstConnectorUuid(String firstConnectorUuid) {
        this.firstConnectorUuid = firstConnectorUuid;
    }

    /**
     * Returns the relative endpoint
     * for rest call.
     *
     * @return
     */
    @Override
    @Nonnull
    protected String getApiPath() {
        // Prefixes the clone path with jersey/manager/api/, giving for example
        // jersey/manager/api/connectormanagement/connectors/abc/clone.
        return new StringBuilder("jersey/manager/api/").append(buildCloneUri()).toString();
    }

    /**
     * Get the query parameters.
     *
     * @return
     */
    @Nullable
    @Override
    protected List<NameValuePair> getQueryParams() {
        return null;
    }
}
