/*
 * Collects UserCatalogItem values through chained with-methods and hands them to the item's
 * constructor in build. An instance can only be obtained from aUserCatalogItem, because the
 * constructor is private. Each with-method mutates this builder and returns it, so the calls can
 * be chained in any order. build can be called repeatedly: every call creates a new item from the
 * current values, and items built from one builder share the same map and other object references.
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

import org.apache.commons.lang3.builder.Builder;

public class UserCatalogItemBuilder implements Builder<UserCatalogItem> {

    private int orgId;
    private int userId;

    private String externalId;
    private Integer userAuthDataId;
    private UUID id;
    private String name;
    private String description;
    private Integer iconId;
    /**
     * The name differs from the item's field, but this value becomes the item's applicationType.
     */
    private ApplicationType appType;

    private AuthInfo authInfo;

    private Long entitlementTimeStamp;
    private ActivationPolicy activationPolicy;
    /**
     * Unlike the other enums here, this one starts as None, so built items never get a null policy
     * unless null is passed explicitly.
     */
    private ApprovalPolicy approvalPolicy = ApprovalPolicy.None;
    private DeviceActivationPolicy deviceActivationPolicy = DeviceActivationPolicy.None;
    private ActivationState activationState;
    /**
     * Starts as the shared immutable empty map; calling withDeviceApprovalsById(null) replaces it
     * with null.
     */
    private Map<String, DeviceState> deviceApprovalsById = Collections.emptyMap();

    private ResourcePref userPreferences;

    private String version;
    private String installedVersion;
    private String approvalMessage;

    private boolean isInternal;
    /**
     * This defaults to true while isInternal defaults to false, so an item is visible unless
     * withIsVisible(false) is called.
     */
    private boolean isVisible = true;

    private UserCatalogItemBuilder() {
    }

    /**
     * Each call returns a fresh builder, so settings from one build chain never leak into another.
     */
    public static final UserCatalogItemBuilder aUserCatalogItem() {
        return new UserCatalogItemBuilder();
    }

    public UserCatalogItemBuilder withOrgId(int orgId ) {
        this.orgId = orgId;
        return this;
    }

    public UserCatalogItemBuilder withUserId(int userId) {
        this.userId = userId;
        return this;
    }

    public UserCatalogItemBuilder withExternalId(String externalId) {
        this.externalId = externalId;
        return this;
    }

    public UserCatalogItemBuilder withUserAuthDataId(Integer userAuthDataId) {
        this.userAuthDataId = userAuthDataId;
        return this;
    }

    public UserCatalogItemBuilder withId(UUID id) {
        this.id = id;
        return this;
    }

    public UserCatalogItemBuilder withName(String name) {
        this.name = name;
        return this;
    }

    public UserCatalogItemBuilder withDescription(String description) {
        this.description = description;
        return this;
    }

    public UserCatalogItemBuilder withIconId( Integer iconId ) {
        this.iconId = iconId;
        return this;
    }

    public UserCatalogItemBuilder withAppType( ApplicationType appType ) {
        this.appType = appType;
        return this;
    }

    public UserCatalogItemBuilder withAuthInfo(AuthInfo authInfo ) {
        this.authInfo = authInfo;
        return this;
    }

    public UserCatalogItemBuilder withEntitlementTimeStamp(Long entitlementTimeStamp) {
        this.entitlementTimeStamp = entitlementTimeStamp;
        return this;
    }

    public UserCatalogItemBuilder withActivationPolicy(ActivationPolicy activationPolicy) {
        this.activationPolicy = activationPolicy;
        return this;
    }

    public UserCatalogItemBuilder withApprovalPolicy(ApprovalPolicy approvalPolicy) {
        this.approvalPolicy = approvalPolicy;
        return this;
    }

    public UserCatalogItemBuilder withDeviceActivationPolicy(DeviceActivationPolicy deviceActivationPolicy) {
        this.deviceActivationPolicy = deviceActivationPolicy;
        return this;
    }

    public UserCatalogItemBuilder withActivationState(ActivationState activationState) {
        this.activationState = activationState;
        return this;
    }

    public UserCatalogItemBuilder withVersion(String version) {
        this.version = version;
        return this;
    }

    public UserCatalogItemBuilder withInstalledVersion(String installedVersion) {
        this.installedVersion = installedVersion;
        return this;
    }

    public UserCatalogItemBuilder withDeviceApprovalsById(Map<String, DeviceState> deviceApprovalsById) {
        this.deviceApprovalsById = deviceApprovalsById;
        return this;
    }

    public UserCatalogItemBuilder withUserPreferences(ResourcePref userPreferences) {
        this.userPreferences = userPreferences;
        return this;
    }

    /**
     * Null is accepted and stored, so the built item's getApprovalMessage then returns null.
     */
    public UserCatalogItemBuilder withApprovalMessage(@Nullable String approvalMessage) {
        this.approvalMessage = approvalMessage;
        return this;
    }

    public UserCatalogItemBuilder withIsInternal(boolean isInternal) {
        this.isInternal = isInternal;
        return this;
    }

    public UserCatalogItemBuilder withIsVisible(boolean isVisible) {
        this.isVisible = isVisible;
        return this;
    }

    @Override
    public UserCatalogItem build() {
        // The arguments follow the constructor's order, not the field order. version,
        // installedVersion and approvalMessage are all Strings, so swapping any two of them would
        // still compile and silently misplace the values.
        return new UserCatalogItem(orgId, userId, externalId, userAuthDataId, id, name, description, iconId, appType,
                authInfo, entitlementTimeStamp, activationPolicy, approvalPolicy, deviceActivationPolicy, activationState,
                version, deviceApprovalsById, userPreferences, installedVersion, approvalMessage, isInternal, isVisible);
    }

}
