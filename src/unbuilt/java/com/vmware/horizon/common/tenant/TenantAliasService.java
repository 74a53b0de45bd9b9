package com.vmware.horizon.common.tenant;

import javax.annotation.Nullable;

/**
 * Every lookup accepts null and may return null, so callers must handle a missing mapping.
 */
public interface TenantAliasService
{
   /**
    * Get tenant name from tenantId.
    *
    * @param tenantId
    * @return the tenant name
    */
   @Nullable
   String getTenantName( @Nullable String tenantId );

   /**
    * Get alias to one of the mapped tenants.
    *
    * @param tenantId
    * @return one of the mapped tenant's alias
    */
   @Nullable
   String getAliasByTenantId( @Nullable String tenantId );

   @Nullable
   String getTenantIdByAlias( @Nullable String alias );
}
