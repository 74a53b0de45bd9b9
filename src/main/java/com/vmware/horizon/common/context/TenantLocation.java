/*
 * Holds whether the tenant id is carried in the request path. The value is read from the
 * components.tenancy.tenantIdInRequestPath property and defaults to false.
 */
package com.vmware.horizon.common.context;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class TenantLocation {

    private static final Logger log = LoggerFactory
            .getLogger(TenantLocation.class);
    @Value("${components.tenancy.tenantIdInRequestPath:false}")
    private boolean tenantIdInRequestPath;

    public boolean isTenantIdInRequestPath() {
        return this.tenantIdInRequestPath;
    }

    /**
     * This package-private setter logs each new value at info level before storing it.
     */
    void setTenantIdInRequestPath(boolean tenantIdInRequestPath) {
        log.info("tenantIdInRequestPath has been set to "
                + tenantIdInRequestPath);
        this.tenantIdInRequestPath = tenantIdInRequestPath;
    }
}
