/*
 * Pairs a tenant id string with a resource entity, both fixed at construction and exposed only
 * through getters.
 */
package com.norrolio.saas.persist.ds.hibernate.entity;

public class ResourceDbAndOrg {
    private String tenantId;
    private ResourceDb resourceDb;

    public ResourceDbAndOrg(String tenantId, ResourceDb resourceDb) {
        this.tenantId = tenantId;
        this.resourceDb = resourceDb;
    }

    public String getTenantId() {
        return tenantId;
    }

    public ResourceDb getResourceDb() {
        return resourceDb;
    }
}
