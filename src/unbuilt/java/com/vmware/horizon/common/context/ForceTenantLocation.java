/*
 * Spring component that switches the injected TenantLocation to expect the tenant id in the
 * request path.
 */
package com.vmware.horizon.common.context;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ForceTenantLocation implements InitializingBean {

    @Autowired
    private TenantLocation tenantLocation;

    /**
     * Spring calls this after autowiring, so tenantLocation is already set here.
     */
    @Override
    public void afterPropertiesSet() throws Exception {
        tenantLocation.setTenantIdInRequestPath(true);
    }
}
