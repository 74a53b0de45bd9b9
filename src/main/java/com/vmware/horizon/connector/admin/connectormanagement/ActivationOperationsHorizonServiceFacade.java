/*
 * Activates this connector against a tenant. It builds an activation request from the caller's
 * token, host, port and instance id, plus the running version and two deployment flags from Const.
 * It posts the request to the given URL, checks the reply, and maps the returned OAuth2 client
 * details into ConnectorActivationDetails. The request path, content type and accept type come
 * from the overrides below, while objectMapper and the send and check helpers are inherited from
 * ObjectPushEngine. The returned pair always carries false as its second element.
 */
package com.vmware.horizon.connector.admin.connectormanagement;

import com.norrolio.tacsag.common.Const;
import com.vmware.horizon.common.utils.collections.Pair;
import com.vmware.horizon.connector.admin.ObjectPushEngine;
import com.vmware.horizon.connector.exception.ActivationException;
import com.vmware.horizon.connector.exception.PushEngineException;
import com.vmware.horizon.connector.management.rest.media.connector.ConnectorActivationInfo;
import com.vmware.horizon.connector.management.rest.media.connector.ConnectorOAuth2ClientDetails;
import com.vmware.horizon.connector.model.About;
import com.vmware.horizon.directory.BaseException;
import com.vmware.horizon.rest.entity.ConnectorActivationDetails;

import java.util.List;

import javax.annotation.Nonnull;

import org.apache.http.NameValuePair;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;
import org.springframework.stereotype.Component;

@Component
public class ActivationOperationsHorizonServiceFacade extends ObjectPushEngine<ConnectorActivationInfo> {

    @Autowired
    private About about;

    private static final Logger logger = LoggerFactory.getLogger(ActivationOperationsHorizonServiceFacade.class);

    private static final String CONNECTOR_ACTIVATION_URI = "connectormanagement/connectors/activate";
    /**
     * This constant is the second element of every returned pair, so activation through this class
     * always reports false.
     */
    private static final boolean CONNECTOR_BASED_ACTIVATION = false;

    @Nonnull
    public Pair<ConnectorActivationDetails, Boolean> activateConnector(@Nonnull String requestUrl,
                                                                       @Nonnull String token,
                                                                       @Nonnull String hostName,
                                                                       int port,
                                                                       @Nonnull String instanceId)
            throws PushEngineException, ActivationException {

        // The version comes from the injected About bean, and the two deployment flags are static
        // values read from Const at call time.
        ConnectorActivationInfo connectorActivationInfo = new ConnectorActivationInfo(
                token, hostName, port, instanceId, about.getFullVersion(), Const.isWindowsDeployment, Const.domainJoined);

        // Every field of the request except the token is logged.
        logger.info("Activating connector on the tenant");
        logger.info("Connector Host Name " + hostName);
        logger.info("Connector Port: " + port);
        logger.info("Connector InstanceId: " + instanceId);
        logger.info("Connector WindowsDeployment: " + Const.isWindowsDeployment);
        logger.info("Connector domainJoined: " + Const.domainJoined);

        // No suite token is passed here, unlike the clone, version and federation clients, because
        // the activation token travels inside ConnectorActivationInfo instead.
        JSONObject objectCreated = sendRequest(requestUrl, connectorActivationInfo, HttpMethod.POST,
                this.getContentType(), this.getMediaType(), null, null, null);
        // The reply codes are checked before the body is read, so the parse below only runs after
        // this call returns.
        checkRESTAPIReturnCodes(objectCreated,
                BaseException.ExceptionType.activateConnError, "Failed to activate connector", null);

        ConnectorOAuth2ClientDetails connectorOAuth2ClientDetails;
        try {
            // The reply holds the response JSON as text under "body". It is read as a string and
            // then parsed a second time into ConnectorOAuth2ClientDetails.
            String responseBodyString = objectCreated.getString("body");
            connectorOAuth2ClientDetails = objectMapper.readValue(responseBodyString,
                    ConnectorOAuth2ClientDetails.class);
        } catch (Exception e) {
            throw new PushEngineException("Could not de-serialize json into ConnectorOAuth2ClientDetails.", e,
                    BaseException.ExceptionType.activateConnError);
        }
        // Seven fields are copied from the nested transfer object, and some change name on the
        // way. For example, connectorTenantName becomes the org name and getIsServiceOnPremise
        // feeds setServiceOnPremise.
        ConnectorActivationDetails connectorActivationDetails = new ConnectorActivationDetails();
        connectorActivationDetails.setOauth2ClientId(
                connectorOAuth2ClientDetails.getConnectorOAuth2ClientDetailsTO().getOauth2ClientId());
        connectorActivationDetails.setOauth2ClientSecret(
                connectorOAuth2ClientDetails.getConnectorOAuth2ClientDetailsTO().getOauth2ClientSecret());
        connectorActivationDetails.setOrgName(
                connectorOAuth2ClientDetails.getConnectorOAuth2ClientDetailsTO().getConnectorTenantName());
        connectorActivationDetails.setConnectorId(
                connectorOAuth2ClientDetails.getConnectorOAuth2ClientDetailsTO().getConnectorId());
        connectorActivationDetails.setConnectorUUID(
                connectorOAuth2ClientDetails.getConnectorOAuth2ClientDetailsTO().getConnectorUUID());
        connectorActivationDetails.setServiceOnPremise(
                connectorOAuth2ClientDetails.getConnectorOAuth2ClientDetailsTO().getIsServiceOnPremise());
        connectorActivationDetails.setWSAdminEnabled(
                connectorOAuth2ClientDetails.getConnectorOAuth2ClientDetailsTO().isWSAdminEnabled());
        return new Pair<>(connectorActivationDetails, CONNECTOR_BASED_ACTIVATION);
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
        // Yields jersey/manager/api/connectormanagement/connectors/activate.
        return new StringBuilder("jersey/manager/api/").append(CONNECTOR_ACTIVATION_URI).toString();
    }

    /**
     * Get the query parameters.
     *
     * @return
     */
    @Override
    protected List<NameValuePair> getQueryParams() {
        // Null here means the activation request carries no query parameters.
        return null;
    }

    /**
     * Get the content type that needs to be added to the header.
     *
     * @return
     */
    @Nonnull
    public String getContentType() {
        // This describes the request body, the serialized ConnectorActivationInfo.
        return "application/vnd.vmware.horizon.manager.connector.management.connector.activation.info+json";
    }

    /**
     * Get the Media type(Accept) that needs to be added to the header.
     *
     * @return
     */
    @Nonnull
    public String getMediaType() {
        // The accept type asks for OAuth2 client details, which matches the type parsed from the
        // reply body above.
        return "application/vnd.vmware.horizon.manager.connector.management.connectorOAuth2ClientDetails+json";
    }

}
