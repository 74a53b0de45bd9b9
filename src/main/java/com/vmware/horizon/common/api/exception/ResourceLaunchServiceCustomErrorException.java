/*
 * Adds an insertion-ordered map of custom error keys and values to ResourceLaunchServiceException,
 * and uses the map's first value as both the message and the audit message. The constructor copies
 * the caller's map into its own LinkedHashMap. getErrorMessageKeyValue returns a fresh copy, so
 * changes to the returned map never reach the stored entries.
 */
package com.vmware.horizon.common.api.exception;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nonnull;

public class ResourceLaunchServiceCustomErrorException extends ResourceLaunchServiceException {

    private final Map<String, String> customErrorKeysAndValues = new LinkedHashMap<>();

    final int errorIndex = 0;

    public ResourceLaunchServiceCustomErrorException(@Nonnull FailureMessage failureMessage,
                                                     @Nonnull ActionItem actionItem,
                                                     @Nonnull UUID resourceUuid,
                                                     @Nonnull Map<String, String> customErrorKeysAndValues) {
        super(failureMessage, actionItem.getValue(), resourceUuid, null);
        this.customErrorKeysAndValues.putAll(customErrorKeysAndValues);
    }

    public String getMessage() {
        // With errorIndex at 0, skip keeps every value. For {a=x, b=y} the result is x, and an
        // empty map yields null.
        return customErrorKeysAndValues.values().stream().skip(errorIndex).findFirst().orElse(null);
    }

    @Override
    public String getAuditMessage() {
        return getMessage();
    }

    public Map<String, String> getErrorMessageKeyValue() {
        return new LinkedHashMap<>(customErrorKeysAndValues);
    }

    /**
     * Always reports ACCESS_POLICY_DENIED, whatever failureMessage was passed to the constructor.
     */
    @Override
    public FailureMessage getFailureMessage() {
        return FailureMessage.ACCESS_POLICY_DENIED;
    }
}
