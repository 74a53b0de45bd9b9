/*
 * Holds one user's entitlement to a catalog item together with its activation, per-device and
 * approval status. The identity fields are final. The status fields are protected and non-final,
 * so a subclass can read them directly. Equality and hashing compare every instance field by
 * reflection. Two summaries match only when all values are equal, including the contents of the
 * device map.
 */
package com.vmware.horizon.entitlement.model;

import com.vmware.horizon.common.api.components.entitlements.DeviceState;

import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class EntitlementSummaryTO {
    /**
     * This is the only private field, so subclasses reach it through getUserAuthDataId.
     */
    private final Integer userAuthDataId;
    protected final UUID catalogItemId;
    protected final String userId;
    protected final ActivationPolicy activationPolicy;
    protected ActivationState activationState;
    protected Boolean perDeviceActivationRequired;
    protected Map<String, DeviceState> deviceActivations;
    protected Boolean isApprovalRequired;
    protected String approvalMessage;

    /**
     * Stores every argument as given. The device map is kept by reference, so later changes the
     * caller makes to it show through getDeviceActivations and through equality.
     */
    public EntitlementSummaryTO(Integer userAuthDataId,
                                UUID catalogItemId,
                                String userId,
                                ActivationPolicy activationPolicy,
                                ActivationState activationState,
                                Boolean perDeviceActivationRequired,
                                Map<String, DeviceState> deviceActivations,
                                Boolean isApprovalRequired,
                                String approvalMessage) {

        this.userAuthDataId = userAuthDataId;
        this.catalogItemId = catalogItemId;
        this.userId = userId;
        this.activationPolicy = activationPolicy;
        this.activationState = activationState;
        this.perDeviceActivationRequired = perDeviceActivationRequired;
        this.deviceActivations = deviceActivations;
        this.isApprovalRequired = isApprovalRequired;
        this.approvalMessage = approvalMessage;
    }

    public Integer getUserAuthDataId() { return userAuthDataId; }

    public UUID getCatalogItemId() { return catalogItemId; }

    public String getUserId() { return userId; }

    public ActivationPolicy getActivationPolicy() { return activationPolicy; }

    public ActivationState getActivationState() { return activationState; }

    /**
     * The returned Boolean may be null, and unboxing it into a boolean would then throw
     * NullPointerException.
     */
    public Boolean isPerDeviceActivationRequired() {
        return perDeviceActivationRequired;
    }

    public Map<String, DeviceState> getDeviceActivations() {
        return deviceActivations;
    }

    public Boolean isApprovalRequired() {
        return isApprovalRequired;
    }

    public String getApprovalMessage() {
        return approvalMessage;
    }

    /**
     * Includes all nine fields.
     */
    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public boolean equals(Object obj) {
        return EqualsBuilder.reflectionEquals(this, obj);
    }
}
