/*
 * Jackson target that yields a tenant's workspace access ID and secret. Both classes ignore
 * unknown JSON properties and have only getters, so values arrive through deserialization.
 */
package com.vmware.horizon.tenant.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EndUserCatalogTenantDetails {

    private Workspace workspace;

    public Workspace getWorkspace() {
        return workspace;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public class Workspace {

        private String accessId, secret;

        public String getSecret() {
            return secret;
        }

        public String getAccessId() {
            return accessId;
        }
    }
}
