/*
 * Names each tenant operation, from listing, creating, renewing and deleting tenants to
 * configuration, temporary admin, breakglass and integration OAuth2 client actions.
 */
package com.vmware.horizon.tenant.model;

public enum TenantOperation {
    LIST_TENANTS,
    CREATE_TENANT,
    HAS_TENANT,
    DELETE_TENANT,
    PROVISION_OIDC,
    GET_TENANT_CONFIG,
    SET_TENANT_CONFIG,
    LIST_TEMP_ADMINS,
    CREATE_TEMP_ADMIN,
    DELETE_TEMP_ADMIN,
    CREATE_TENANT_ADMIN,
    RENEW_TENANT,
    RENEW_PERPETUAL_TENANT,
    SUSPEND_TENANT,
    MODIFY_TENANT,
    INTELLIGENCE_OPTIN,
    ENABLE_BREAKGLASS,
    DISABLE_BREAKGLASS,
    GET_BREAKGLASS,
    CREATE_INTEGRATION_OAUTH2_CLIENT
}
