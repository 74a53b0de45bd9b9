/*
 * Pairs one entitlement definition with the HTTP method to apply to it, forming one entry of a
 * bulk request's operations list. In JSON the two fields appear as method and data.
 */
package com.vmware.horizon.entitlement.rest.media;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.horizon.entitlement.model.EntitlementDefinitionTO;
import com.vmware.horizon.restapi.manager.media.sync.bulk.HttpMethod;

public class EntitlementDefinitionBulkItem {

    @JsonProperty("method")
    private HttpMethod httpMethod;

    @JsonProperty("data")
    private EntitlementDefinitionTO entitlementDefinitionTO;

    /**
     * A private no-argument constructor that reflective deserializers can use, and the public
     * constructor chains to it.
     */
    private EntitlementDefinitionBulkItem() {}

    public EntitlementDefinitionBulkItem(HttpMethod httpMethod, EntitlementDefinitionTO entitlementDefinitionTO) {
        this();
        this.httpMethod = httpMethod;
        this.entitlementDefinitionTO = entitlementDefinitionTO;
    }

    public HttpMethod getHttpMethod() {
        return httpMethod;
    }

    public EntitlementDefinitionTO getEntitlementDefinitionTO() {
        return entitlementDefinitionTO;
    }
}
