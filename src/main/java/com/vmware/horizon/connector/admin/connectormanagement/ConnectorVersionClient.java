/*
 * Reports a connector's version to Horizon with a PUT request. updateVersion stores the connector
 * uuid, wraps the version string and API version in a ConnectorVersion, sends it with the suite
 * token, and checks the reply codes. getApiPath joins the stored uuid into the request path, so
 * the uuid is stored first. The bean is prototype-scoped, so each place Spring injects it gets its
 * own instance with its own uuid field.
 */
package com.vmware.horizon.connector.admin.connectormanagement;

import com.vmware.horizon.common.tenant.utils.TenantUrlUtils;
import com.vmware.horizon.connector.admin.ObjectPushEngine;
import com.vmware.horizon.connector.exception.PushEngineException;
import com.vmware.horizon.connector.management.model.ConnectorVersionTO;
import com.vmware.horizon.connector.management.rest.media.connector.ConnectorVersion;
import com.vmware.horizon.directory.BaseException;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.http.NameValuePair;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.http.HttpMethod;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class ConnectorVersionClient extends ObjectPushEngine<ConnectorVersion> {

    private static final Logger logger = LoggerFactory.getLogger(ConnectorVersionClient.class);

    /**
     * This is the text form of the uuid passed to the last updateVersion call, and it is read by
     * getApiPath.
     */
    private String connectorUuid;

    public void updateVersion(@Nonnull String requestUrl,
                              @Nonnull UUID uuid,
                              @Nonnull String connectorVersion,
                              @Nonnull int apiVersion,
                              @Nonnull String suiteToken) throws PushEngineException {
        logger.info("Updating version for connector " + uuid + " to " + connectorVersion + " Api version :" + apiVersion);
        // This is stored before sendRequest so that getApiPath builds the path for this connector.
        setConnectorUuid(uuid.toString());
        // The version string goes in through the transfer object's constructor, and the API
        // version is set on the same object right after.
        ConnectorVersion connectorVersionObject = new ConnectorVersion(new ConnectorVersionTO(connectorVersion));
        connectorVersionObject.getConnectorVersionTO().setApiVersion(apiVersion);
        JSONObject objectCreated = sendRequest(requestUrl, connectorVersionObject, HttpMethod.PUT,
                this.getContentType(), this.getMediaType(), suiteToken, null, null);
        // The uuid is passed to the check as text along with the error type and message; no reply
        // body is read afterwards.
        checkRESTAPIReturnCodes(objectCreated,
                BaseException.ExceptionType.connectorVersionError, "Failed to update connector version", uuid.toString());
    }


    /**
     * Get the content type that needs to be added to the header.
     *
     * @return
     */
    @Nonnull
    public String getContentType() {
        return "application/vnd.vmware.horizon.manager.connector.management.connector.version+json";
    }

    /**
     * Get the Media type(Accept) that needs to be added to the header.
     *
     * @return
     */
    @Nonnull
    public String getMediaType() {
        // The accept type is plain text, and the reply body is never parsed here; only its codes
        // are checked.
        return "text/plain";
    }


    private String getConnectorUuid() {
        return connectorUuid;
    }

    private void setConnectorUuid(String connectorUuid) {
        this.connectorUuid = connectorUuid;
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

        // Joins, in order, the API prefix, the connectors segment, the stored uuid and the version
        // segment.
        return TenantUrlUtils.pathJoin("jersey/manager/api/", "connectormanagement/connectors", getConnectorUuid(), "/version");
    }

    @Nullable
    @Override
    protected List<NameValuePair> getQueryParams() {
        return null;
    }
}
