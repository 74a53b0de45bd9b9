/*
 * Lists the tenant management operations, from listing and creating tenants to renewing,
 * suspending and modifying them.
 */
package com.vmware.horizon.tenant.model;

public enum TenantOperation {

  LIST_TENANTS,
  CREATE_TENANT,
  HAS_TENANT,
  DELETE_TENANT,
  GET_TENANT_CONFIG,
  SET_TENANT_CONFIG,
  LIST_TEMP_ADMINS,
  CREATE_TEMP_ADMIN,
  DELETE_TEMP_ADMIN,
  CREATE_TENANT_ADMIN,
  RENEW_TENANT,
  RENEW_PERPETUAL_TENANT,
  SUSPEND_TENANT,
  MODIFY_TENANT
}
