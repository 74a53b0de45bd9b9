/*
 * Holds one user's view of one entitled app as a mutable, serializable bean. It carries ids,
 * activation and approval policies, activation and configuration states, display text, icon,
 * launch details, org, resource UUID and per-device approval states. Two constructors fill most
 * fields; the longer one delegates to the shorter and then adds the icon id and metadata. Getters
 * and setters store and return values without validation. A nested comparator sorts instances by
 * collated display name, falling back to resource UUID, and a Guava function extracts the
 * auth-data id for collection transforms.
 */
package com.vmware.horizon.common.api.components.entitlements;

import com.google.common.base.Function;

import java.io.Serializable;
import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Mutable, serializable bean for one user's view of an entitled app; the comparator below reads
 * its fields directly.
 */
public class AppDescription implements Serializable {

    /**
     * Primitive, so it is 0 after the no-arg constructor, while boxed fields such as
     * userAuthDataId start as null.
     */
    int userId;
    Integer userAuthDataId;
    ActivationPolicy activationPolicy;

    /**
     * These defaults keep both policies non-null after the no-arg constructor, but the setters and
     * constructors accept null without checking.
     */
    @Nonnull
    ApprovalPolicy approvalPolicy = ApprovalPolicy.None;

    @Nonnull
    DeviceActivationPolicy deviceActivationPolicy = DeviceActivationPolicy.None;

    ActivationState activationState;
    ConfigurationState configurationState;
    /**
     * Boxed, so the getter can return null when no retry time has been set.
     */
    Long retryStamp;
    String displayName;
    String description;
    Integer iconId;
    String iconUrl;

    /**
     * The getter and setter for this field are named getApplicationType and setApplicationType
     * rather than after the field.
     */
    ApplicationType appType;
    String launchUrl;
    /**
     * Primitive long, so it reads as 0 until a constructor or setter assigns it.
     */
    long serviceProviderTimestamp;
    String appMetaData;
    int orgId;
    /**
     * The comparator calls compareTo on this value whenever two display names tie, so entries that
     * may share a name need it set.
     */
    UUID resourceUuid;

    /**
     * Starts as the shared immutable empty map, so writing through the getter's result fails until
     * a real map is set; it may also be set to null.
     */
    @Nullable
    private Map<String, DeviceState> deviceApprovalsById = Collections.emptyMap();

    /**
     * Marked non-null in the main constructor, but neither that constructor nor the setter checks
     * it.
     */
    ResourcePref resourcePref;

    public AppDescription() {
    }

    /**
     * Assigns each argument as given, without null checks despite the annotations, and leaves
     * iconId, launchUrl and appMetaData null. The map is stored by reference, so later changes the
     * caller makes to it show through the getter.
     */
    public AppDescription(int userId, Integer userAuthDataId, ActivationPolicy policy, ActivationState state,
            ConfigurationState cstate, Long retryStamp, String displayName, String description, String iconUrl,
            @Nonnull ApplicationType appType, long serviceProviderTimestamp, @Nonnull ApprovalPolicy approvalPolicy,
            @Nonnull DeviceActivationPolicy deviceActivationPolicy, @Nullable Map<String, DeviceState> deviceApprovalsById,
            int orgId, UUID resourceUuid, @Nonnull ResourcePref resourcePref) {
        this.userId = userId;
        this.userAuthDataId = userAuthDataId;
        this.activationPolicy = policy;
        this.activationState = state;
        this.configurationState = cstate;
        this.retryStamp = retryStamp;
        this.displayName = displayName;
        this.description = description;
        this.iconUrl = iconUrl;
        this.appType = appType;
        this.serviceProviderTimestamp = serviceProviderTimestamp;
        this.approvalPolicy = approvalPolicy;
        this.deviceActivationPolicy = deviceActivationPolicy;
        this.deviceApprovalsById = deviceApprovalsById;
        this.orgId = orgId;
        this.resourceUuid = resourceUuid;
        this.resourcePref = resourcePref;
    }

    /**
     * Icon-id variant: passes an empty iconUrl to the main constructor, then sets iconId and
     * appMetaData, which the main constructor leaves null.
     */
    public AppDescription(int userId, Integer userAuthDataId, ActivationPolicy policy, ActivationState state,
            ConfigurationState cstate, Long retryStamp, String displayName, String description, Integer iconId,
            @Nonnull ApplicationType appType, long serviceProviderTimestamp, @Nonnull ApprovalPolicy approvalPolicy,
            @Nonnull DeviceActivationPolicy deviceActivationPolicy, @Nullable Map<String, DeviceState> deviceApprovalsById,
            int orgId, UUID resourceUuid, @Nonnull ResourcePref resourcePref, String appMetaData) {
        // The delegation must come first. The empty iconUrl means getIconUrl returns an empty
        // string, not null, for objects built this way.
        this(userId, userAuthDataId, policy, state, cstate, retryStamp, displayName, description, /*iconUrl*/ "", appType,
                serviceProviderTimestamp, approvalPolicy, deviceActivationPolicy, deviceApprovalsById, orgId, resourceUuid,
                resourcePref);
        // Runs after delegation, replacing the nulls the main constructor left in these two
        // fields.
        this.iconId = iconId;
        this.appMetaData = appMetaData;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public ActivationPolicy getActivationPolicy() {
        return activationPolicy;
    }

    public void setActivationPolicy(ActivationPolicy activationPolicy) {
        this.activationPolicy = activationPolicy;
    }

    @Nonnull
    public ApprovalPolicy getApprovalPolicy() {
        return approvalPolicy;
    }

    public void setApprovalPolicy(@Nonnull ApprovalPolicy approvalPolicy) {
        this.approvalPolicy = approvalPolicy;
    }

    @Nonnull
    public DeviceActivationPolicy getDeviceActivationPolicy() {
        return deviceActivationPolicy;
    }

    public void setDeviceActivationPolicy(@Nonnull DeviceActivationPolicy deviceActivationPolicy) {
        this.deviceActivationPolicy = deviceActivationPolicy;
    }

    public ActivationState getActivationState() {
        return activationState;
    }

    public void setActivationState(ActivationState activationState) {
        this.activationState = activationState;
    }

    public ConfigurationState getConfigurationState() {
        return configurationState;
    }

    public void setConfigurationState(ConfigurationState configurationState) {
        this.configurationState = configurationState;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Long getRetryStamp() {
        return retryStamp;
    }

    public void setRetryStamp(Long retryStamp) {
        this.retryStamp = retryStamp;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public Integer getUserAuthDataId() {
        return userAuthDataId;
    }

    public void setUserAuthDataId(Integer userAuthDataId) {
        this.userAuthDataId = userAuthDataId;
    }

    public ApplicationType getApplicationType() {
        return appType;
    }

    public void setApplicationType(ApplicationType applicationType) {
        this.appType = applicationType;
    }

    public String getLaunchUrl() {
        return launchUrl;
    }

    public void setLaunchUrl(String launchUrl) {
        this.launchUrl = launchUrl;
    }

    public long getServiceProviderTimestamp() {
        return serviceProviderTimestamp;
    }

    public void setServiceProviderTimestamp(long serviceProviderTimestamp) {
        this.serviceProviderTimestamp = serviceProviderTimestamp;
    }

    @Nullable
    public String getAppMetaData() {
        return appMetaData;
    }

    public void setAppMetaData(@Nullable String appMetaData) {
        this.appMetaData = appMetaData;
    }

    /**
     * Calling equals on the constant means a null configurationState gives false instead of
     * throwing.
     */
    public boolean isFullyProvided() {
        return ConfigurationState.complete.equals(this.configurationState);
    }

    public boolean needsAdminSetup() {
        // Uses the same null-safe form as isFullyProvided; each check matches one distinct state,
        // so the two methods cannot both be true at once.
        return ConfigurationState.missingAdminParams.equals(this.configurationState);
    }

    @Nullable
    public Map<String, DeviceState> getDeviceApprovalsById() {
        // Returns the stored map itself, which may be the immutable empty map or null, so callers
        // must check for null and must not write into the default.
        return deviceApprovalsById;
    }

    public void setDeviceApprovalsById(@Nullable Map<String, DeviceState> deviceApprovalsById) {
        // Keeps the caller's map reference without copying; passing null is allowed and makes the
        // getter return null.
        this.deviceApprovalsById = deviceApprovalsById;
    }

    public UUID getResourceUuid() {
        return resourceUuid;
    }

    public void setResourceUuid(UUID resourceUuid) {
        this.resourceUuid = resourceUuid;
    }

    public int getOrgId() {
        return orgId;
    }

    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }

    public ResourcePref getResourcePref() {
        return resourcePref;
    }

    public void setResourcePref(ResourcePref resourcePref) {
        this.resourcePref = resourcePref;
    }

    /**
     * No setter exists for this field. Only the icon-id constructor assigns it, so objects built
     * any other way return null here.
     */
    public Integer getIconId() {
        return iconId;
    }

    /**
     * Orders by displayName using the given Collator; a null entry or null name sorts first when
     * ascending and last when descending.
     */
    public static class COMPARATOR implements Comparator<AppDescription> {
        /**
         * A single flag controls both where null names sort and the direction of the collated
         * order.
         */
        final boolean ascending;
        final Collator collator;

        /**
         * The collator is used only when both display names are present, so the null-handling
         * branches never call it.
         */
        public COMPARATOR(Collator collator, boolean ascending) {
            this.collator = collator;
            this.ascending = ascending;
        }

        @Override
        public int compare(AppDescription o, AppDescription o1) {
            // The same reference, including two nulls, compares equal.
            if (o == o1) {
                return 0;
            }

            // A null entry and an entry with a null name are treated alike, and any two such
            // entries compare as equal.
            if (o == null || o.displayName == null) {
                if (o1 == null || o1.displayName == null) {
                    return 0;
                }
                // Example: ascending, o has a null name and o1 is named "Mail"; the result is -1,
                // so o sorts first.
                return (ascending ? -1 : 1);
            }

            if (o1 == null || o1.displayName == null) {
                // Mirror of the branch above. Example: ascending, o named "Mail" and o1 null; the
                // result is 1, so the null sorts first.
                return (ascending ? 1 : -1);
            }

            // Descending swaps the arguments rather than negating the result.
            int retVal = ((ascending) ? collator.compare(o.displayName, o1.displayName) :
                    collator.compare(o1.displayName, o.displayName));
            // A tie on name is broken by resourceUuid, so this branch returns 0 only for equal
            // UUIDs, and both UUIDs must be non-null. Example: ascending, equal names, first UUID
            // greater gives 1, smaller gives -1.
            if (retVal == 0) {
                // Uses the getter rather than the field; a null UUID on either side throws here.
                int uuidCmp = o.getResourceUuid().compareTo(o1.getResourceUuid());
                // UUID.compareTo yields -1, 0 or 1, so negating it for descending order cannot
                // overflow.
                retVal = (ascending ? uuidCmp : -uuidCmp);
            }

            return retVal;
        }
    }

    /**
     * Guava function yielding userAuthDataId; a null entry and a null id both give null.
     */
    public static final Function<AppDescription, Integer> TO_AUD_ID = new Function<AppDescription, Integer>() {
        @Override
        public Integer apply(@Nullable final AppDescription from) {
            // The null check lets the function be applied to collections that contain null
            // entries.
            return from != null ? from.userAuthDataId : null;
        }
    };
}
