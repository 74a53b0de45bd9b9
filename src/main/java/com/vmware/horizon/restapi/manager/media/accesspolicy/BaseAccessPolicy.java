/*
 * Common bean for access policy fields, with bean-validation constraints on the name and on the
 * three custom error strings. Its defaults differ by field: the network name and device type start
 * empty, the network UUID, lists and group UUIDs start null, and the numeric fields start at 0.
 * Getters return the stored lists, and setters store the values as given.
 */
package com.vmware.horizon.restapi.manager.media.accesspolicy;

import com.vmware.horizon.restapi.manager.media.authmethod.AuthMethod;
import com.vmware.horizon.validation.annotation.ValidURL;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.validation.constraints.Size;

import org.hibernate.validator.constraints.NotBlank;

public class BaseAccessPolicy {
    /**
     * Shared as the upper bound on length for customError, customErrorLinkText and
     * customErrorLinkUrl.
     */
    public static final int MAX_POLICY_ATTRIBUTE_VALUE = 4000;
    @NotBlank(message = "manage.policies.policySet.name.size")
    @Size(message = "manage.policies.policySet.name.size", max = 100)
    private String name;
    private UUID uuid;
    /**
     * Unlike the next two string fields, this one defaults to null, so a check for "no network"
     * must test for null here and for an empty string there.
     */
    private UUID networkUuid = null;
    private String networkName = "";
    private String deviceType = "";
    /**
     * authScore, ttlInSec and priority are primitives, so an unset value reads as 0 and cannot be
     * told apart from an explicit 0.
     */
    private int authScore;
    private long ttlInSec;
    private int priority;
    /**
     * Both method lists stay null until set, because no default list is created.
     */
    private List<AuthMethod> authMethods;
    private List<ChainedAuthMethods> chainedAuthMethodsList;

    @Size(message = "manage.policies.policy.custom.error.message.size", max = MAX_POLICY_ATTRIBUTE_VALUE)
    private String customError;
    @Size(message = "manage.policies.policy.custom.error.link.text.size", max = MAX_POLICY_ATTRIBUTE_VALUE)
    private String customErrorLinkText;
    @Size(message = "manage.policies.policy.custom.error.link.url.size", max = MAX_POLICY_ATTRIBUTE_VALUE)
    @ValidURL(allowNull = true, allowBlank = true, message = "manage.policies.policy.custom.error.link.url.not.valid")
    private String customErrorLinkUrl;

    private PolicyAction policyAction;
    /**
     * Stays null until set, which is a different state from an empty list.
     */
    private List<UUID> groupUuids = null;
    private String authType;

    @Nonnull
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public UUID getUuid() {
        return uuid;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public int getAuthScore() {
        return authScore;
    }

    public void setAuthScore(int authScore) {
        this.authScore = authScore;
    }

    public long getTtlInSec() {
        return ttlInSec;
    }

    public void setTtlInSec(long ttlInSec) {
        this.ttlInSec = ttlInSec;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public UUID getNetworkUuid() {
        return networkUuid;
    }

    public void setNetworkUuid(UUID networkUuid) {
        this.networkUuid = networkUuid;
    }

    public String getNetworkName() {
        return networkName;
    }

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    /**
     * Returns the stored list reference, so changes made through it affect this policy.
     */
    public List<AuthMethod> getAuthMethods() {
        return authMethods;
    }

    public void setAuthMethods(List<AuthMethod> authMethods) {
        this.authMethods = authMethods;
    }

    public List<ChainedAuthMethods> getChainedAuthMethodsList() {
        return chainedAuthMethodsList;
    }

    public void setChainedAuthMethodsList(List<ChainedAuthMethods> chainedAuthMethodsList) {
        this.chainedAuthMethodsList = chainedAuthMethodsList;
    }

    public void setCustomError(String customError) {
        this.customError = customError;
    }

    public String getCustomError() {
        return this.customError;
    }

    public String getCustomErrorLinkText() {
        return customErrorLinkText;
    }

    public String getCustomErrorLinkUrl() {
        return customErrorLinkUrl;
    }

    public void setCustomErrorLinkText(String customErrorLinkText) {
        this.customErrorLinkText = customErrorLinkText;
    }

    public void setCustomErrorLinkUrl(String customErrorLinkUrl) {
        this.customErrorLinkUrl = customErrorLinkUrl;
    }

    public List<UUID> getGroupUuids() {
        return groupUuids;
    }

    public void setGroupUuids(List<UUID> groupUuids) {
        this.groupUuids = groupUuids;
    }


    /**
     * The action of this access policy, e.g. whether the login is allowed, denied or requires authentication.
     */
    public PolicyAction getPolicyAction() {
        return policyAction;
    }

    public void setPolicyAction(PolicyAction policyAction) {
        this.policyAction = policyAction;
    }

    /**
     * Holds a free-form string, and nothing here checks it against a fixed set of values.
     */
    public String getAuthType() { return authType; }

    public void setAuthType(String authType) { this.authType = authType; }
}
