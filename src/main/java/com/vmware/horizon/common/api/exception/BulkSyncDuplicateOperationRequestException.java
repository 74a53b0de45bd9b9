package com.vmware.horizon.common.api.exception;

import com.vmware.horizon.exceptions.HorizonException;

import javax.annotation.Nonnull;

/**
 * Exception class to be thrown in case the list of bulk request items contain one or more duplicates in event of CREATE and DELETE operation.
 */
public class BulkSyncDuplicateOperationRequestException extends HorizonException {
    /**
     * Message key used for duplicate CREATE or DELETE items in one bulk request.
     */
    private static final String DOMAINS_DUPLICATE_MESSAGE_KEY = "bulk.request.with.duplicate.operations"; // NOSONAR
    private static final String DUPLICATE_REQUEST_IDS = "duplicateRequestIds";

    /**
     * The IDs arrive as one preformatted String and are stored under the parameter name
     * "duplicateRequestIds".
     */
    public BulkSyncDuplicateOperationRequestException(@Nonnull String duplicateRequestIds) {
        super(DOMAINS_DUPLICATE_MESSAGE_KEY);

        addParameter(DUPLICATE_REQUEST_IDS, duplicateRequestIds);
    }
}
