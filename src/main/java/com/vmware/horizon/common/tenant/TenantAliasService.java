package com.vmware.horizon.common.tenant;

import java.util.Map;

import javax.annotation.Nullable;

/**
 * This service is used to resolve the tenant id to a name and alias.
 */
public interface TenantAliasService {

   /**
    * Each lookup accepts null and may return null.
    */
   @Nullable
   String getTenantName(@Nullable String tenantId);

   @Nullable
   String getAliasByTenantId(@Nullable String tenantId);

   @Nullable
   String getTenantIdByAlias(@Nullable String alias);

   // map of tenants to their alias
   Map<String,String> getAllTenantNamesWithAlias();

}
