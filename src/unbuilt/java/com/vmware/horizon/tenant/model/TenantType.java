/*
 * Tenant categories, plus a lookup by exact constant name that accepts null.
 */
package com.vmware.horizon.tenant.model;

public enum TenantType {

  FIRST_TENANT,
  PAID,
  TRIAL,
  UAT,
  UNASSIGNED;

  /**
   * Null maps to UNASSIGNED; any other name must match a constant exactly, case included, or
   * valueOf throws IllegalArgumentException, e.g. "paid".
   */
  public static TenantType fromName(String name) {
    return name == null ? TenantType.UNASSIGNED : TenantType.valueOf(name);
  }
}
