/*
 * Builds the base URL of a tenant's identity provider by passing the host, port, context path,
 * tenant and optional connector to TenantUrlUtils. Port 443 is dropped, and the connector is added
 * as a path only when the tenant state names one.
 */
package com.vmware.horizon.connector.utils;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;
import com.vmware.horizon.common.tenant.utils.TenantUrlUtils;
import com.vmware.horizon.connector.model.IdP;
import com.vmware.horizon.connector.model.TenantStateId;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class IdpPathUtils {

    @Autowired
    private TenantUrlUtils tenantUrlUtils;

    /**
     * Lets tests swap in their own TenantUrlUtils in place of the injected one.
     */
    @VisibleForTesting
    public void setTenantUrlUtils(TenantUrlUtils tenantUrlUtils) {
        this.tenantUrlUtils = tenantUrlUtils;
    }

    public String buildIdpUrlBase(@Nonnull TenantStateId tenantStateId, @Nonnull String hostName, @Nonnull String contextPath) {
        // Builds the URL with no port.
        return buildIdpUrlBase(tenantStateId, hostName, TenantUrlUtils.NO_PORT, contextPath);
    }

    public String buildIdpUrlBase(@Nonnull TenantStateId tenantStateId, @Nonnull String hostName, @Nullable Integer port, @Nonnull String contextPath) {
        // A null tenant state fails here with NullPointerException and this message, before any
        // URL work is done.
        Preconditions.checkNotNull(tenantStateId, "TenantStateId must be set.");

        // port 443 is left out of the built URL
        if ((port != null) && (port == 443)) {
            port = TenantUrlUtils.NO_PORT;
        }

        // A null, empty or whitespace-only connector falls to the branch that passes NO_PATH
        // instead.
        if (tenantStateId != null && StringUtils.isNotBlank(tenantStateId.getConnector())) {
            return tenantUrlUtils.buildUrlForTenant(hostName, port, contextPath,
                                                    tenantStateId.getTenant(),
                                                    tenantStateId.getConnector());
        } else {
            // Without a connector, tenantUrl is built without connector info.
            return tenantUrlUtils.buildUrlForTenant(hostName, port, contextPath,
                                                    tenantStateId.getTenant(),
                                                    TenantUrlUtils.NO_PATH);
        }
    }

    public String buildIdpUrlBase(@Nonnull IdP idp, @Nonnull TenantStateId tenantStateId, @Nonnull String contextPath) {
        // Only the IdP's host is used, and the URL is built through the no-port variant, so no
        // port appears in it.
        Preconditions.checkNotNull(idp.getHost(), "Host must be set.");

        return buildIdpUrlBase(tenantStateId, idp.getHost(), contextPath);
    }
}
