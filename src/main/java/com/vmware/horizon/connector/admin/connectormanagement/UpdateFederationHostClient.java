/*
 * Sends a connector instance's federation host to Horizon for one of two targets, the IdP endpoint
 * or the manager endpoint. Each update method stores the uuid and a path suffix in fields, posts
 * the ConnectorFederationHost with the suite token, and checks the reply with its own error type
 * and message. getApiPath joins the stored uuid and suffix under
 * connectormanagement/connectorinstances, so both fields are set before sending. The bean is
 * prototype-scoped, so each injecting bean gets its own fields, but calls on one instance share
 * them.
 */
package com.vmware.horizon.connector.admin.connectormanagement;

import com.vmware.horizon.common.tenant.utils.TenantUrlUtils;
import com.vmware.horizon.connector.admin.ObjectPushEngine;
import com.vmware.horizon.connector.exception.PushEngineException;
import com.vmware.horizon.connector.management.rest.media.connector.ConnectorFederationHost;
import com.vmware.horizon.directory.BaseException;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.http.NameValuePair;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.http.HttpMethod;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class UpdateFederationHostClient extends ObjectPushEngine<ConnectorFederationHost>  {

    private static final Logger logger = LoggerFactory.getLogger(UpdateFederationHostClient.class);

    /**
     * This is the uuid from the last update call, and getApiPath reads it.
     */
    private String connectorUuid;

    /**
     * Holds the suffix chosen by the last update method, either /fed/idp or /fed/mgr; it is null
     * before the first call.
     */
    private String path;

    @Autowired
    private TenantUrlUtils tenantUrlUtils;

    public void updateFederationIdpHost(@Nonnull String requestUrl,
                                        @Nonnull String uuid,
                                        @Nonnull ConnectorFederationHost connectorFederationHost,
                                        @Nonnull String suiteToken) throws PushEngineException {
        logger.info("Updating federation IDP host " + uuid);
        // Both fields are set before sendRequest because getApiPath reads them. For uuid u, the
        // request targets jersey/manager/api/connectormanagement/connectorinstances/u/fed/idp.
        setConnectorUuid(uuid);
        setPath("/fed/idp");
        JSONObject objectCreated = sendRequest(requestUrl, connectorFederationHost, HttpMethod.POST,
                this.getContentType(), this.getMediaType(), suiteToken, null, null);
        // A failure here is reported as updateFedMgrIdpError, while the manager update uses
        // updateFedMgrHostError.
        checkRESTAPIReturnCodes(objectCreated,
                BaseException.ExceptionType.updateFedMgrIdpError, "Failed to update federation idp host", uuid);
    }


    public void updateFederationManagerHost(@Nonnull String requestUrl,
                                            @Nonnull String uuid,
                                            @Nonnull ConnectorFederationHost connectorFederationHost,
                                            @Nonnull String suiteToken)  throws PushEngineException {

        logger.info("Updating Federation Manager Host " + uuid);
        // This sets the same fields as the IdP update, but with the /fed/mgr suffix, so the
        // request goes to the manager endpoint for the same instance.
        setConnectorUuid(uuid);
        setPath("/fed/mgr");
        JSONObject objectCreated = sendRequest(requestUrl, connectorFederationHost, HttpMethod.POST,
                this.getContentType(), this.getMediaType(), suiteToken, null, null);
        checkRESTAPIReturnCodes(objectCreated,
                BaseException.ExceptionType.updateFedMgrHostError, "Failed to update federation manager host", uuid);
    }



    /**
     * Get the content type that needs to be added to the header.
     *
     * @return
     */
    @Nonnull
    public String getContentType() {
        return "application/vnd.vmware.horizon.manager.connector.management.update.federation.host+json";
    }

    /**
     * Get the Media type(Accept) that needs to be added to the header.
     *
     * @return
     */
    @Nonnull
    public String getMediaType() {
        // The accept type is plain text, and the reply body is not parsed; only its codes are
        // checked.
        return "text/plain";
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
        // The suffix is read first and passed last, so it ends the joined path after the instance
        // uuid.
        String pathOfConnector = getPath();
        return tenantUrlUtils.pathJoin("jersey/manager/api/", "connectormanagement/connectorinstances",
                getConnectorUuid(), pathOfConnector);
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


    private String getConnectorUuid() {
        return connectorUuid;
    }

    private void setConnectorUuid(String connectorUuid) {
        this.connectorUuid = connectorUuid;
    }

    /**
     * This is public, so outside code can read the suffix left by the last update call.
     */
    public String getPath() {
        return path;
    }

    /**
     * A value set here from outside is replaced by the next update call, because both update
     * methods set the suffix before sending.
     */
    public void setPath(String path) {
        this.path = path;
    }

}
