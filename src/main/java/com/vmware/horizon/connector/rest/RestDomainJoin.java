/*
 * Carries the Active Directory domain-join settings received over REST and copies them onto a
 * DomainJoin model through copyProperties. It implements both marker interfaces, so it serves as
 * an auth mode and as a sync mode. Its configured flag is inherited from ConfigBean.
 */
package com.vmware.horizon.connector.rest;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.horizon.connector.model.ConfigBean;
import com.vmware.horizon.connector.model.DomainJoin;
import com.vmware.horizon.connector.mvc.AuthMode;
import com.vmware.horizon.connector.mvc.SyncMode;

import javax.annotation.Nullable;
import javax.validation.constraints.NotNull;

public class RestDomainJoin extends ConfigBean implements AuthMode, SyncMode {

    /**
     * Fixes the serialized form's version so instances stay readable across compatible changes.
     */
    private static final long serialVersionUID = -6815332784777295704L;
    
    @NotNull
    private boolean isJoinedDomain;
    @NotNull
    private String adFqdn;
    @NotNull
    private String adUsername;
    @NotNull
    private String adPassword;
    @Nullable
    private String domainJoinOU;

    public String getAdFqdn() {
        return adFqdn;
    }

    public String getAdUsername() {
        return adUsername;
    }

    public String getAdPassword() {
        return adPassword;
    }

    public boolean isJoinedDomain() {
        return isJoinedDomain;
    }

    public void setAdFqdn(String adFqdn) {
        this.adFqdn = adFqdn;
    }

    public void setAdUsername(String adUsername) {
        this.adUsername = adUsername;
    }

    /**
     * Binds the JSON property adPassword to this setter explicitly.
     */
    @JsonProperty("adPassword")
    public void setAdPassword(String adPassword) {
        this.adPassword = adPassword;
    }

    public void setJoinedDomain(boolean joinedDomain) {
        isJoinedDomain = joinedDomain;
    }

    /**
     * Writes the five join values and the configured flag onto the target; a null OU is passed
     * through as null.
     */
    public void copyProperties(DomainJoin domainJoin) {
        domainJoin.setAdFqdn(this.getAdFqdn());
        domainJoin.setAdPassword(this.getAdPassword());
        domainJoin.setAdUsername(this.getAdUsername());
        domainJoin.setJoinedDomain(this.isJoinedDomain());
        domainJoin.setDomainJoinOU(domainJoinOU);
        domainJoin.setConfigured(this.isConfigured());
    }

    public void setDomainJoinOU(@Nullable String domainJoinOU) {
        this.domainJoinOU = domainJoinOU;
    }

    @Nullable
    public String getDomainJoinOU() {
        return domainJoinOU;
    }
}
