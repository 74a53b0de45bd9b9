package com.vmware.horizon.common.context;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Forces the tenant id into the request path by setting it on the TenantLocation bean
 * (making it behave as it does on a connector).
 * See also TenantLocation.isTenantIdInRequestPath()
 */
@Component
public class ForceTenantLocation implements InitializingBean {

   @Autowired
   private TenantLocation tenantLocation;

   /**
    * Runs once after Spring injects tenantLocation. The flag is set at startup and is not
    * recomputed for each request.
    */
   @Override
   public void afterPropertiesSet() throws Exception {
      // let's force tenant path
      tenantLocation.setTenantIdInRequestPath(true);
   }
}
