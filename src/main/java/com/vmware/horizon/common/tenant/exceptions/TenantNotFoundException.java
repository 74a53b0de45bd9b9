package com.vmware.horizon.common.tenant.exceptions;

import com.vmware.horizon.exceptions.HorizonException;

/**
 * An attempt to access a tenant failed because the specified tenant was not found.
 */
public class TenantNotFoundException extends HorizonException {
    public static final String MESSAGE_KEY = "tenant.not.found";
    private static final String NAME_KEY = "name";

    public TenantNotFoundException(String name) {
        this(name, null);
    }

    public TenantNotFoundException(String name, Throwable cause) {
        super(MESSAGE_KEY, cause);
        addParameter(NAME_KEY, name);
    }

    public String getName() {
        return (String) getParameters().get(NAME_KEY);
    }
}
