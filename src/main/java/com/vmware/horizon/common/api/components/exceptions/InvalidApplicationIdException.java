package com.vmware.horizon.common.api.components.exceptions;

import com.norrolio.saas.persist.PersistenceRuntimeException;

/**
 * Exception indicating that the application ID in the request, mapped to the Service Provider ID takes us to a non-existent app.
 *
 */
public class InvalidApplicationIdException extends PersistenceRuntimeException {
    final String resourceUuid;

    /**
     * Constructs an instance of {@code InvalidApplicationIdException}
     * @param resourceUuid ID of the resource
     */
    public InvalidApplicationIdException(String resourceUuid) {
        // Example message: "No application with the Service Provider ID=abc".
        super("No application with the Service Provider ID=" + resourceUuid);
        this.resourceUuid = resourceUuid;
    }

    /**
     * Gets the ID of the invalid resource
     */
    public String getResourceUuid() {
        return resourceUuid;
    }
}
