package com.vmware.horizon.common.api;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public interface TenantAware {

    boolean createTenant(int org, String domain);

    /**
     * Components run createTenant in the declaration order of these constants, ORGANIZATION before
     * everything else after NONE; inserting a constant changes when later components run.
     */
    public static enum CreateOrder {
        NONE,
        ORGANIZATION,
        AUTHENTICATION,
        GROUPS,
        MODULES,
        USER_ATTRIBUTE_DEFINITIONS,
        LOCAL_DIRECTORY,
        USER_STORES,
        AUTH_METHODS,
        ORG_NETWORKS,
        ACCESS_POLICY,
        OAUTH2_REMOTE_ACCESS,
        PASSWORD_LOCKOUT,
        MOBILE_FLOW_TENANT,
        END_USER_CATALOG
    }

    /**
     * Return order in which components' create tenant functions should be called.
     */
    CreateOrder getCreateTenantOrder();


    // Order of the enum constants is significant.

    public static enum RemoveOrder {
        /**
         * Removal runs from PROVISIONING down to ORGANIZATION, so dependents go before what they
         * rely on and the organization goes last.
         */
        PROVISIONING,
        MESSAGING,
        RECOMMENDED_APPS_LABEL,
        USER_IMAGES,
        DIRECTORY,
        CONNECTORS,
        CONNECTOR_INSTANCE,
        AUTHENTICATION,
        AUTHENTICATION_METHODS,
        ORG_NETWORKS,
        ROLES,
        GROUPS,
        APPROVALS,
        RESOURCE_SYNC_PROFILES,
        CATALOG,
        USER_ATTRIBUTE_DEFINITIONS,
        USER_STORES,
        SAMLSLO_CONTEXT,
        OAUTH2_CLIENTS,
        OAUTH2_APP_TEMPLATES,
        OAUTH2_REMOTE_ACCESS,
        CALCULATORS,
        USERS,
        MODULES,
        END_USER_CATALOG,
        MOBILE_FLOW_TENANT,
        PASSWORD_LOCKOUT,
        AUTH_METHODS,
        ORGANIZATION
    }

    /**
     * Removes tenant information for the given organization id and domain
     */
    boolean removeTenant(int org, @Nonnull String domain, @Nullable String userStoreDomain);

    /**
     * Return order in which components' remove tenant functions should be called.
     */
    RemoveOrder getRemoveTenantOrder();
}
