package com.vmware.horizon.connector.client.entitlement;

import com.google.common.base.Preconditions;
import com.vmware.horizon.connector.exception.PullEngineException;
import com.vmware.horizon.connector.model.TenantStateId;
import com.vmware.horizon.directory.BaseException;
import com.vmware.horizon.engine.ObjectPullEngine;
import com.vmware.horizon.entitlement.rest.media.CatalogEntitlementDefinitions;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;

import javax.annotation.Nonnull;

import org.springframework.stereotype.Component;

/**
 *  Get catalog entitlements from horizon.
 */

@Component
public class EntitlementPullClient extends ObjectPullEngine {

    public static final String ENTITLEMENT_PATH = "/jersey/manager/api/entitlements";
    /**
     * The trailing slash lets the catalog item UUID be appended directly as the last path segment.
     */
    public static final String ENTITLEMENT_DEFINITION_PATH = ENTITLEMENT_PATH + "/definitions/catalogentitleditems/";

    /**
     * Get entitlement definitions from horizon for a catalog item
     * @param tenantStateId The unique Id of the state item associated with the tenant
     * @param catalogItemUUID The UUID of the catalog item for which the entitlements need to be retrieved
     * @param suiteToken The token used to authenticate against horizon
     * @return The entitlement definitions for the catalog item
     * @throws PullEngineException If an exception is encountered while getting entitlements from horizon
     */
    public @Nonnull CatalogEntitlementDefinitions getEntitlementDefinitions(@Nonnull TenantStateId tenantStateId, @Nonnull String catalogItemUUID, @Nonnull String suiteToken)
            throws PullEngineException {
        Preconditions.checkNotNull(catalogItemUUID);
        Preconditions.checkNotNull(suiteToken);
        try {
            // The last argument is the Accept media type for a list of entitlement definitions.
            CatalogEntitlementDefinitions entitlementDefinitions = super.getObjectFromHorizon(tenantStateId,
                    getApiPath(tenantStateId, catalogItemUUID), suiteToken, CatalogEntitlementDefinitions.class, null,
                    "application/vnd.vmware.horizon.manager.catalog.entitlements.definition.list+json");
            return entitlementDefinitions;
        } catch (PullEngineException | IOException e) {
            // MalformedURLException and UnsupportedEncodingException from getApiPath are
            // IOExceptions, so URL building failures also end here. Every failure reaches the
            // caller as one PullEngineException tagged with the catalog item id.
            throw new PullEngineException("Could not retrieve required entitlement from Horizon for resource : "
                    +  catalogItemUUID, e, BaseException.ExceptionType.couldNotPullEntitlementFromHorizon, catalogItemUUID);
        }
    }

    private @Nonnull String getApiPath(@Nonnull TenantStateId tenantStateId, @Nonnull String catalogItemUUID) throws MalformedURLException, UnsupportedEncodingException {
        // The path is resolved against the tenant's service API URL held by stateService.
        return stateService.getServiceApiUrl(tenantStateId, ENTITLEMENT_DEFINITION_PATH + catalogItemUUID);
    }
}
