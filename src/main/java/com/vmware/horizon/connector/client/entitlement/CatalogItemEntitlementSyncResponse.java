package com.vmware.horizon.connector.client.entitlement;

import com.vmware.horizon.entitlement.rest.media.EntitlementDefinitionResponse;

import java.util.UUID;

import javax.annotation.Nullable;
import javax.ws.rs.core.Response;

/**
 * What the service answered to the entitlements pushed for one catalog item: the status, and
 * either the entitlement definitions it now holds or the message of its first error.
 */
public class CatalogItemEntitlementSyncResponse {

    private UUID catalogItemId;

    private final Response.Status status;

    @Nullable
    private final EntitlementDefinitionResponse entitlementDefinitionResponse;

    @Nullable
    private String message;

    public CatalogItemEntitlementSyncResponse(Response.Status status,
                                              @Nullable EntitlementDefinitionResponse entitlementDefinitionResponse) {
        this.status = status;
        this.entitlementDefinitionResponse = entitlementDefinitionResponse;
    }

    public UUID getCatalogItemId() {
        return catalogItemId;
    }

    public void setCatalogItemId(UUID catalogItemId) {
        this.catalogItemId = catalogItemId;
    }

    public Response.Status getStatus() {
        return status;
    }

    @Nullable
    public EntitlementDefinitionResponse getEntitlementDefinitionResponse() {
        return entitlementDefinitionResponse;
    }

    @Nullable
    public String getMessage() {
        return message;
    }

    public void setMessage(@Nullable String message) {
        this.message = message;
    }
}
