/*
 * Raises NOT_FOUND with a fixed catalog-item key and the UUID as the message argument. The second
 * constructor passes a cause ahead of the UUID.
 */
package com.vmware.horizon.common.api.exception;

import java.util.UUID;

public class ResourceNotFoundException extends ServiceException {
    private static final String KEY = "catalogitem.not.found";

    public ResourceNotFoundException(UUID uuid) {
        super(HttpStatus.NOT_FOUND, KEY, uuid);
    }

    public ResourceNotFoundException(UUID uuid, Throwable cause) {
        super(HttpStatus.NOT_FOUND, KEY, cause, uuid);
    }
}
