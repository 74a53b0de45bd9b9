package com.vmware.horizon.common.api.components.exceptions;

import com.norrolio.saas.persist.PersistenceRuntimeException;

/**
 * Exception to be thrown when approval request is made for an entitlement that is already available for that user.
 *
 */
public class ExistingApprovalRequestException extends PersistenceRuntimeException {
    final String existingRequestId;

    /**
     * Constructs an instance of {@code ExistingApprovalRequestException}
     * @param message Error message
     * @param existingRequestId Existing request id
     */
    public ExistingApprovalRequestException(String message, String existingRequestId) {
        // The message is used verbatim. The existing request id is kept apart so callers can point
        // to that request.
        super(message);
        this.existingRequestId = existingRequestId;
    }

    /**
     * Gets the existing request id which caused the exception.
     */
    public String getExistingRequestId() {
        return existingRequestId;
    }
}
