/*
 * Response envelope extending RESTResponse with a map from string keys to resource entitlements.
 * The constructors forward success, status and message to the parent, and the four-argument one
 * also stores the map.
 */
package com.vmware.horizon.rest.entity;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.Map;

public class UserEntitlementByTypeRESTResponse extends RESTResponse {

    /**
     * Omitted from JSON when null, so responses built without a map carry no entitlements key.
     */
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    Map<String, ResourceEntitlement> entitlements;

    public UserEntitlementByTypeRESTResponse() {
        super();
    }

    public UserEntitlementByTypeRESTResponse(Boolean success) {
        super(success);
    }

    public UserEntitlementByTypeRESTResponse(Boolean success, Integer status, String message) {
        super(success, status, message);
    }

    public UserEntitlementByTypeRESTResponse(Boolean success, Integer status, String message,
                                             Map<String, ResourceEntitlement> resourceEntitlementMap) {
        super(success, status, message);
        // Keeps the caller's map itself, not a copy, so later edits to it show up in the response.
        this.entitlements = resourceEntitlementMap;
    }

    public Map<String, ResourceEntitlement> getEntitlements() {
        return entitlements;
    }

    public void setEntitlements(Map<String, ResourceEntitlement> entitlements) {
        this.entitlements = entitlements;
    }
}
