/*
 * Mutable bean of tenant analytics values, written through its setters and read through its
 * getters, one pair per field with no logic between them. The class-level annotation makes Jackson
 * skip JSON properties it has no field for instead of failing, so extra keys from a sender do not
 * break reading.
 */
package com.vmware.horizon.tenant.rest.media;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AnalyticsMetadata extends AbstractMediaType {

    public static final String MEDIA_TYPE_METADATA = "application/vnd.vmware.horizon.manager.tenants.tenant" +
                                                     ".analyticsmetadata+json";

    private String visitorId;
    private String accountId;
    private String tenantType;
    private String parentTenant;
    private String environment;
    /**
     * Boxed, so an absent creation date stays null instead of becoming 0.
     */
    private Long creationDate;
    private String apiKey;
    /**
     * Primitive, so it reads false when the property is absent from the input.
     */
    private boolean optOutStatus;
    private String optUrl;

    public String getVisitorId() {
        return visitorId;
    }

    public void setVisitorId(String visitorId) {
        this.visitorId = visitorId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getTenantType() {
        return tenantType;
    }

    public void setTenantType(String tenantType) {
        this.tenantType = tenantType;
    }

    public String getParentTenant() {
        return parentTenant;
    }

    public void setParentTenant(String parentTenant) {
        this.parentTenant = parentTenant;
    }

    public String getEnvironment() {
        return environment;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    public Long getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Long creationDate) {
        this.creationDate = creationDate;
    }

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    /**
     * Uses the is prefix, which Jackson maps to the property optOutStatus, the same name the
     * setter uses.
     */
    public boolean isOptOutStatus() {
        return optOutStatus;
    }

    public void setOptOutStatus(boolean optOutStatus) {
        this.optOutStatus = optOutStatus;
    }

    public String getOptUrl() {
        return optUrl;
    }

    public void setOptUrl(String optUrl) {
        this.optUrl = optUrl;
    }

}
