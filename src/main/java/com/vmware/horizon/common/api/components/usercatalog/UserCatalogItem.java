/*
 * Carries one entitlement search result for a user in an organization: identity, display data,
 * application type, auth info, activation and approval policies, versions, per-device approval
 * states and user preferences. Every field is set by the single constructor and read through
 * getters. There are no setters, although only isVisible is declared final. Values, including the
 * device map, are stored as passed, with no copying or checks.
 */
package com.vmware.horizon.common.api.components.usercatalog;

import com.vmware.horizon.api.v2.catalog.AuthInfo;
import com.vmware.horizon.common.api.components.entitlements.ActivationPolicy;
import com.vmware.horizon.common.api.components.entitlements.ActivationState;
import com.vmware.horizon.common.api.components.entitlements.ApplicationType;
import com.vmware.horizon.common.api.components.entitlements.ApprovalPolicy;
import com.vmware.horizon.common.api.components.entitlements.DeviceActivationPolicy;
import com.vmware.horizon.common.api.components.entitlements.DeviceState;
import com.vmware.horizon.common.api.components.entitlements.ResourcePref;

import java.util.Collections;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

/**
 * The User CatalogItem which is the result of an entitlement search.
 */
public class UserCatalogItem {

    private int orgId;
    private int userId;

    private String externalId;
    private Integer userAuthDataId;
    private UUID id;
    private String name;
    private String description;
    private Integer iconId;
    private ApplicationType applicationType;

    private AuthInfo authInfo;

    private Long entitlementTimeStamp;
    private ActivationPolicy activationPolicy;
    /**
     * This default is overwritten by the constructor, so a null argument leaves the field null;
     * UserCatalogItemBuilder supplies None when the policy is never set.
     */
    private ApprovalPolicy approvalPolicy = ApprovalPolicy.None;
    /**
     * The constructor replaces this initializer in the same way, so the None default only holds
     * when the caller passes None.
     */
    private DeviceActivationPolicy deviceActivationPolicy = DeviceActivationPolicy.None;
    private ActivationState activationState;
    private String version;
    private String installedVersion;

    /**
     * The constructor always assigns this field, so the emptyMap initializer is never kept; the
     * field is null when null is passed in.
     */
    @Nullable
    private Map<String, DeviceState> deviceApprovalsById = Collections.emptyMap();

    private ResourcePref userPreferences;

    @Nullable
    private String approvalMessage;

    private boolean isInternal;

    /**
     * This is the only final field; UserCatalogItemBuilder defaults it to true.
     */
    private final boolean isVisible;

    /**
     * The parameter order differs from the field order: deviceApprovalsById and userPreferences
     * come before installedVersion. Positional callers must follow this signature rather than the
     * field list.
     */
    public UserCatalogItem(int orgId,
                           int userId,
                           String externalId,
                           Integer userAuthDataId,
                           UUID id,
                           String name,
                           String description,
                           Integer iconId,
                           ApplicationType applicationType,
                           AuthInfo authInfo,
                           Long entitlementTimeStamp,
                           ActivationPolicy activationPolicy,
                           ApprovalPolicy approvalPolicy,
                           DeviceActivationPolicy deviceActivationPolicy,
                           ActivationState activationState,
                           String version,
                           Map<String, DeviceState> deviceApprovalsById,
                           ResourcePref userPreferences,
                           String installedVersion,
                           String approvalMessage,
                           boolean isInternal,
                           boolean isVisible) {
        this.orgId = orgId;
        this.userId = userId;
        this.externalId = externalId;
        this.userAuthDataId = userAuthDataId;
        this.id = id;
        this.name = name;
        this.description = description;
        this.iconId = iconId;
        this.applicationType = applicationType;
        this.authInfo = authInfo;
        this.entitlementTimeStamp = entitlementTimeStamp;
        this.activationPolicy = activationPolicy;
        this.approvalPolicy = approvalPolicy;
        this.deviceActivationPolicy = deviceActivationPolicy;
        this.activationState = activationState;
        this.version = version;
        this.deviceApprovalsById = deviceApprovalsById;
        this.userPreferences = userPreferences;
        this.installedVersion = installedVersion;
        this.approvalMessage = approvalMessage;
        this.isInternal = isInternal;
        this.isVisible = isVisible;
    }

    public int getOrgId() {
        return orgId;
    }

    public int getUserId() {
        return userId;
    }

    public String getExternalId() {
        return externalId;
    }

    public Integer getUserAuthDataId() {
        return userAuthDataId;
    }

    public UUID getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns null when no icon id was supplied, because the Integer is passed through unchanged.
     */
    @Nullable
    public Integer getIconId() {
        return iconId;
    }

    public ApplicationType getApplicationType() {
        return applicationType;
    }

    public AuthInfo getAuthInfo() {
        return authInfo;
    }

    /**
     * This boxed Long may be null when no timestamp was given.
     */
    public Long getEntitlementTimeStamp() {
        return entitlementTimeStamp;
    }

    public ActivationPolicy getActivationPolicy() {
        return activationPolicy;
    }

    public ApprovalPolicy getApprovalPolicy() {
        return approvalPolicy;
    }

    public DeviceActivationPolicy getDeviceActivationPolicy() {
        return deviceActivationPolicy;
    }

    public ActivationState getActivationState() {
        return activationState;
    }

    public String getVersion() {
        return version;
    }

    public String getInstalledVersion() {
        return installedVersion;
    }

    /**
     * Returns the stored map itself, so callers share it with this item; the result is null if
     * null was passed to the constructor.
     */
    public Map<String, DeviceState> getDeviceApprovalsById() {
        return deviceApprovalsById;
    }

    public ResourcePref getUserPreferences() {
        return userPreferences;
    }

    @Nullable
    public String getApprovalMessage() {
        return approvalMessage;
    }

    public boolean isInternal() {
        return isInternal;
    }

    public boolean isVisible() {
        return isVisible;
    }

}
