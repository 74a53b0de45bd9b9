/*
 * Tenant kinds; fromName maps null to UNASSIGNED but throws for a non-matching name such as
 * "paid".
 */
package com.vmware.horizon.tenant.model;

public enum TenantType {
    FIRST_TENANT,
    PAID,
    TRIAL,
    UAT,
    UNASSIGNED,
    PARTNER_DEMO;

    public static TenantType fromName(String name) {
        return name == null ? UNASSIGNED : TenantType.valueOf(name);
    }
}
