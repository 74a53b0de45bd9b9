/*
 * Pairs a tenant id string with an OrganizationArtifacts object. There are no setters, so both
 * values stay as the constructor set them.
 */
package com.norrolio.saas.persist.ds.hibernate.entity;

public class OrgArtifactAndOrg {

    private String tenantId;
    private OrganizationArtifacts organizationArtifact;

    public OrgArtifactAndOrg(String tenantId, OrganizationArtifacts organizationArtifact) {
        this.tenantId = tenantId;
        this.organizationArtifact = organizationArtifact;
    }

    public String getTenantId() {
        return tenantId;
    }

    public OrganizationArtifacts getOrganizationArtifact() {
        return organizationArtifact;
    }

}
