/*
 * Specializes NotFoundException with one fixed private key and no arguments.
 */
package com.vmware.horizon.common.api.exception;

public class TenantNotFoundException extends NotFoundException {

    private static final String KEY = "tenant.not.found";

    public TenantNotFoundException() {
        super(KEY);
    }
}
