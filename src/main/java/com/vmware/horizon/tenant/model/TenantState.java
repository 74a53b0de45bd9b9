/*
 * Tenant lifecycle states; fromName throws for null, unknown or differently cased names.
 */
package com.vmware.horizon.tenant.model;

public enum TenantState {
    ACTIVE,
    SUSPENDED,
    DELETED;

    public static TenantState fromName(String name) {
        return TenantState.valueOf(name);
    }
}
