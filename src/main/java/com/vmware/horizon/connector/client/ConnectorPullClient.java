/*
 * Fetches a tenant's connector record. It builds the URL through the inherited stateService from a
 * fixed connector-management path plus an optional connector id, then calls the inherited
 * getObjectFromHorizon with the suite token, Connector.class and the connector media type. The
 * two-argument getConnector delegates to the three-argument one, passing NO_CONNECTOR_ID as the
 * id. Failures in building the URL or in the fetch are rethrown as one PullEngineException.
 */
package com.vmware.horizon.connector.client;

import com.vmware.horizon.connector.exception.PullEngineException;
import com.vmware.horizon.connector.management.rest.media.connector.Connector;
import com.vmware.horizon.connector.model.TenantStateId;
import com.vmware.horizon.directory.BaseException;
import com.vmware.horizon.engine.ObjectPullEngine;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.springframework.stereotype.Component;

/**
 * Pull client for the Connector.
 */
@Component
public class ConnectorPullClient extends ObjectPullEngine {

    /**
     * Relative path passed to getServiceApiUrl along with the connector id.
     */
    private static final String CONNECTOR_PATH =
            "jersey/manager/api/connectormanagement/connectors";

    /**
     * Passed as the connector id by the two-argument overload.
     */
    public static final String NO_CONNECTOR_ID = null;

    /**
     * Perform call to tenant and retrieve connector info.
     *
     * @param tenantStateId common tenant state id
     * @param suiteToken    suite tokens
     */
    public Connector getConnector(@Nonnull final TenantStateId tenantStateId,
            @Nonnull final String suiteToken) throws PullEngineException {

        // Same request as the overload below, with NO_CONNECTOR_ID as the id.
        return getConnector(tenantStateId, NO_CONNECTOR_ID, suiteToken);
    }

    /**
     * Perform call to tenant and retrieve connector info.
     *
     * @param tenantStateId common tenant state id
     * @param connectorId   connector id
     * @param suiteToken    suite tokens
     */
    public Connector getConnector(@Nonnull final TenantStateId tenantStateId,
            @Nonnull final String connectorId,
            @Nonnull final String suiteToken) throws PullEngineException {

        try {
            return getObjectFromHorizon(tenantStateId, getApiPath(tenantStateId, connectorId),
                    suiteToken, Connector.class, null,
                    "application/vnd.vmware.horizon.manager.connector.management.connector+json");
        } catch (final IOException | PullEngineException e) {
            // MalformedURLException and UnsupportedEncodingException from getApiPath are
            // IOExceptions, so this also catches URL-building errors; the original stays as the
            // cause, and the message names the tenant.
            throw new PullEngineException("Could not fetch connector info for tenantStateId: " +
                    tenantStateId,
                    e, BaseException.ExceptionType.couldNotPullObjectFromHorizon, new Object[]{});
        }
    }

    @Nonnull
    private String getApiPath(@Nonnull final TenantStateId tenantStateId, @Nullable final
    String path) throws MalformedURLException, UnsupportedEncodingException {
        // The path argument goes straight into getServiceApiUrl after CONNECTOR_PATH.
        return this.stateService.getServiceApiUrl(tenantStateId, CONNECTOR_PATH, path);
    }
}
