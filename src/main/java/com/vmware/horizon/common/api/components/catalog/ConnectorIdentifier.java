/*
 * Holds the three values that identify a connector: a suite token, an organization runtime and an
 * identity provider id. All three are set in the constructor and can each be replaced later
 * through its setter.
 */
package com.vmware.horizon.common.api.components.catalog;

import com.norrolio.saas.persist.OrganizationRuntime;

import javax.annotation.Nonnull;

public class ConnectorIdentifier {
    private String suiteToken;
    private OrganizationRuntime organizationRuntime;
    private Integer idpId;

    /**
     * Stores the arguments as given; the Nonnull annotations are not checked at runtime here.
     */
    public ConnectorIdentifier(@Nonnull String suiteToken, @Nonnull OrganizationRuntime organizationRuntime, @Nonnull Integer idpId) {
        this.suiteToken = suiteToken;
        this.organizationRuntime = organizationRuntime;
        this.idpId = idpId;
    }

    @Nonnull public String getSuiteToken() {
        return suiteToken;
    }

    @Nonnull public void setSuiteToken(String suiteToken) {
        this.suiteToken = suiteToken;
    }

    /**
     * Unlike the other two getters, this one is not marked Nonnull, though the constructor
     * requires a value.
     */
    public OrganizationRuntime getOrganizationRuntime() {
        return organizationRuntime;
    }

    public void setOrganizationRuntime(OrganizationRuntime organizationRuntime) {
        this.organizationRuntime = organizationRuntime;
    }

    @Nonnull public Integer getIdpId() {
        return idpId;
    }

    public void setIdpId(@Nonnull Integer idpId) {
        this.idpId = idpId;
    }
}
