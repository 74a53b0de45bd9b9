/*
 * Reports a disallowed tenant operation; the two-argument constructor uses the fixed key and
 * stores operation and name as named parameters, while the other takes any key, such as
 * SELF_REMOVAL_MESSAGE_KEY, and stores neither.
 */
package com.vmware.horizon.common.api.exception;

import com.vmware.horizon.exceptions.HorizonException;
import com.vmware.horizon.tenant.model.TenantOperation;

/**
 * Exception thrown when an invalid tenant operation is performed.
 */
public class InvalidTenantOperationException extends HorizonException {

    private static final String MESSAGE_KEY = "invalid.tenant.operation";

    public static final String SELF_REMOVAL_MESSAGE_KEY = "tenant.cannot.delete.self";

    private static final String NAME_KEY = "name";

    private static final String TENANT_OPERATION_KEY = "operation";

    public InvalidTenantOperationException(String name, TenantOperation operation) {
        super(MESSAGE_KEY, null);
        addParameter(TENANT_OPERATION_KEY, operation);
        addParameter(NAME_KEY, name);
    }

    public InvalidTenantOperationException(String messageKey) {
        super(messageKey, null);
    }

    public String getName() {
        // Reads back the value stored under NAME_KEY, which the two-argument constructor puts
        // there as a String; the single-key constructor stores nothing under it.
        return (String) getParameters().get(NAME_KEY);
    }

}
