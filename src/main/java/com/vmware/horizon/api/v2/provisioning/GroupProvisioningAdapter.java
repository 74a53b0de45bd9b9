package com.vmware.horizon.api.v2.provisioning;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;

/**
 * It defines the provisioning actions performed on groups and memberships
 */
public interface GroupProvisioningAdapter
{
    /**
     * Default max batch size for memberships operations (provision/deprovision)
     */
    int DEFAULT_MAX_MEMBERSHIPS_IN_BATCH = 1000;

    /**
     * Deprovisions a group.
     *
     * @param provisioningEventParameters provisioningEventParameters
     * @param locale locale
     * @return ProvisioningEventResult ProvisioningEventResult
     */
    @Nonnull
    ProvisioningEventResult deprovisionGroup(
            @Nonnull ProvisioningEventParameters provisioningEventParameters,
            @Nonnull Locale locale);

    void setGroupAttributes(@Nonnull List<ProvisioningAttribute> groupAttributes);

    @Nonnull
    List<ProvisioningAttribute> getGroupAttributes(@Nonnull Locale locale);


    /**
     * Indicates if a user is required for group provisioning.
     *
     * @return boolean - 'false' by default.
     */
    default boolean isUserRequiredForGroupProvisioning()
    {
        // Adapters that need a user present for group provisioning override this and return true.
        return false;
    }

    /**
     * Provisions a group together with its memberships.
     *
     * @param provisioningEventParameters provisioningEventParameters
     * @param locale locale
     * @return GroupProvisioningEventResult GroupProvisioningEventResult
     */
    @Nonnull
    GroupProvisioningEventResult provisionGroupWithMemberships(
            @Nonnull ProvisioningEventParameters provisioningEventParameters,
            @Nonnull Locale locale);

    /**
     * Removes memberships.
     *
     * @param provisioningEventParameters provisioningEventParameters
     * @param locale locale
     * @return GroupProvisioningEventResult GroupProvisioningEventResult
     */
    @Nonnull
    GroupProvisioningEventResult deprovisionMemberships(
            @Nonnull ProvisioningEventParameters provisioningEventParameters,
            @Nonnull Locale locale);

    /**
     * Maximum allowable size of batch for memberships operations (provision / deprovision).
     * The default value if not overridden is: 1000
     */
    default int getMaxBatchSizeForMemberships() {
        // Override this to allow larger or smaller batches; otherwise each batch holds at most
        // 1000 memberships.
        return DEFAULT_MAX_MEMBERSHIPS_IN_BATCH;

    }

    /**
     * Helper method to convert a {@link ProvisioningEventResult}
     * to a {@link GroupProvisioningEventResult}.
     * If the status is "success", every result entry whose value is "failed" is added to the
     * failedMembershipErrors map, keyed by the entry key, with a DiagnosticMessage based on the errorMessageKey provided.
     *
     * @param provisioningEventResult service result
     * @param errorMessageKey error message key
     * @return GroupProvisioningEventResult GroupProvisioningEventResult
     */
    public static GroupProvisioningEventResult convertToGroupMembershipProvisioningEventResult(
            ProvisioningEventResult provisioningEventResult,
            String errorMessageKey)
    {
        // The copy shares the messages list and result map with the input rather than duplicating
        // them.
        GroupProvisioningEventResult groupMembershipProvisioningEventResult = new GroupProvisioningEventResult(
                provisioningEventResult);
        // The match is exact and case-sensitive. For any other status the failed-membership map
        // stays the empty map set when the object is created.
        if ("success".equals(provisioningEventResult.getStatus()))
        {
            // Keys come from a map, so toMap never sees a duplicate key. Null entry values do not
            // equal "failed" and are dropped. For example, {"u1":"ok","u2":"failed"} yields {"u2":
            // DiagnosticMessage(true, errorMessageKey)}.
            Map<String, DiagnosticMessage> failureMessageMap = provisioningEventResult.getResult()
                    .entrySet().stream()
                    .filter(entry -> "failed".equals(entry.getValue()))
                    .collect(Collectors
                            .toMap((entry -> entry.getKey()),
                                    (entry -> new DiagnosticMessage(true, errorMessageKey))));
            // This replaces the failed-membership map outright instead of merging into it.
            groupMembershipProvisioningEventResult.setFailedMembershipErrors(failureMessageMap);
        }
        return groupMembershipProvisioningEventResult;
    }

}
