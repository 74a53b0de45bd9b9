/*
 * Not-found error for a profile's sync data. It takes a message key, with the profile id and, when
 * given, a last timestamp as message parameters.
 */
package com.norrolio.saas.exception;

import com.vmware.horizon.common.api.exception.NotFoundException;

import java.sql.Timestamp;

/**
 * Thrown if the sync data of a profile is not found
 *
 */
public class ResourceSyncProfileSyncDataNotFoundException extends NotFoundException {

    /**
     * Chains with a null cause, so the timestamp still becomes a parameter.
     */
    public ResourceSyncProfileSyncDataNotFoundException(String messageKey, int profileId, Timestamp last) {
        this(messageKey, profileId, last, null);
    }

    public ResourceSyncProfileSyncDataNotFoundException(String messageKey, int profileId) {
        super(messageKey, profileId);
    }

    public ResourceSyncProfileSyncDataNotFoundException(String messageKey, int profileId, Timestamp last, Throwable cause) {
        // Parameters reach the superclass in the order profileId, then last. The two-argument form
        // passes only profileId.
        super(messageKey, cause, profileId, last);
    }

}
