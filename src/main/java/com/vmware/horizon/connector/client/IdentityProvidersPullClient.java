/*
 * Fetches the list of identity providers for a tenant. It builds the URL through the inherited
 * stateService from a fixed path, then calls the inherited getObjectFromHorizon with the suite
 * token, IdentityProviders.class and the identity-provider list media type. Errors from building
 * the URL or from the fetch are rethrown as one PullEngineException that names the tenant.
 */
package com.vmware.horizon.connector.client;

import com.vmware.horizon.connector.exception.PullEngineException;
import com.vmware.horizon.connector.model.TenantStateId;
import com.vmware.horizon.directory.BaseException;
import com.vmware.horizon.engine.ObjectPullEngine;
import com.vmware.horizon.restapi.manager.media.identityprovider.IdentityProviders;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;

import javax.annotation.Nonnull;

import org.springframework.stereotype.Component;

/**
 * Pull client to fetch Identity Providers from tenants.
 */
@Component
public class IdentityProvidersPullClient extends ObjectPullEngine {

    /**
     * Fixed relative path; unlike the connector client, no id is added.
     */
    private static final String IDENTITY_PROVIDERS_PATH = "jersey/manager/api/identityProviders";

    /**
     * Perform call to tenant and retrieve identity provider list.
     *
     * @param tenantStateId common tenant state id
     * @param suiteToken    suite tokens
     */
    public IdentityProviders getIdentityProviders(@Nonnull final TenantStateId tenantStateId,
            @Nonnull final String suiteToken) throws PullEngineException {

        try {
            return getObjectFromHorizon(tenantStateId, getApiPath(tenantStateId), suiteToken,
                    IdentityProviders.class, null,
                    "application/vnd.vmware.horizon.manager.identityprovider.list+json");
        } catch (final IOException | PullEngineException e) {
            // Catches the IOException subtypes that getApiPath declares as well as fetch failures,
            // keeping the original as the cause.
            throw new PullEngineException("Could not fetch identity providers info for " +
                    "tenantStateId: " +
                    tenantStateId,
                    e, BaseException.ExceptionType.couldNotPullObjectFromHorizon, new Object[]{});
        }
    }

    @Nonnull
    private String getApiPath(@Nonnull final TenantStateId tenantStateId) throws
            MalformedURLException, UnsupportedEncodingException {
        return this.stateService.getServiceApiUrl(tenantStateId, IDENTITY_PROVIDERS_PATH);
    }
}
