/*
 * Specializes NotFoundException with a fixed key and boxes the integer profile id as the message
 * argument, optionally after a chained cause.
 */
package com.vmware.horizon.common.api.exception;

public class ResourceSyncProfileNotFoundException extends NotFoundException {
    private static final String KEY = "resourcesync.profile.notfound";

    public ResourceSyncProfileNotFoundException(int profileId) {
        super(KEY, profileId);
    }

    public ResourceSyncProfileNotFoundException(int profileId, Throwable cause) {
        super(KEY, cause, profileId);
    }
}
