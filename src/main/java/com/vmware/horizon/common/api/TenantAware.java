/*
 * Lets a component take part in tenant creation and removal. createTenant and removeTenant report
 * success as a boolean, and each implementer also names a CreateOrder and a RemoveOrder constant
 * through its getters.
 */
package com.vmware.horizon.common.api;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public interface TenantAware {

   /**
    * Each constant's ordinal comes from its declaration position, so inserting a constant shifts
    * the ordinal of every constant after it.
    */
   enum CreateOrder {     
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
    * Invoked on creation of a tenant
    */
   boolean createTenant(int tenantId, String tenantName);
   
   /**
    * Returns the implementer's constant from CreateOrder; NONE is the first value.
    */
   CreateOrder getCreateTenantOrder();
   
   /**
    * Lists BROKER first and ORGANIZATION last, while in CreateOrder ORGANIZATION follows only
    * NONE; inserting a constant here shifts later ordinals too.
    */
   enum RemoveOrder {
      BROKER,
      PROVISIONING,
      MESSAGING,
      RECOMMENDED_APPS_LABEL,
      USER_IMAGES,
      RESOURCE_SYNC_PROFILES,
      ENTERPRISE_DIRECTORY,
      ENTERPRISE_AUTH_CONFIG,
      DIRECTORY,
      CONNECTORS,
      CONNECTOR_INSTANCE,
      ENTERPRISE_SERVICE,
      AUTHENTICATION,
      AUTHENTICATION_METHODS,
      ORG_NETWORKS,
      ROLES,
      GROUPS,
      APPROVALS,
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
    * Invoked on deletion of a tenant.
    */

   boolean removeTenant(int tenantId, @Nonnull String tenantName, @Nullable String alias);


   RemoveOrder getRemoveTenantOrder();
}
