/*
 * Wraps a tenant OIDC provisioning transfer object as a REST media body; Jackson's JsonUnwrapped
 * puts the wrapped object's properties at the top level of this object's JSON. Unlike the
 * neighbouring media types it has no XML root annotations and its no-argument constructor is
 * public.
 */
package com.vmware.horizon.tenant.rest.media;

import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;
import com.vmware.horizon.tenant.model.TenantOidcProvisioningTO;

public class TenantOidcProvisioning extends AbstractMediaType {
    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.tenants.oidcprovisioning+json";
    @JsonUnwrapped
    private TenantOidcProvisioningTO tenantOidcProvisioningTO;

    public TenantOidcProvisioning() {
    }

    public TenantOidcProvisioning(TenantOidcProvisioningTO tenantOidcProvisioningTO) {
        this.tenantOidcProvisioningTO = tenantOidcProvisioningTO;
    }

    public TenantOidcProvisioningTO getTenantOidcProvisioningTO() {
        return tenantOidcProvisioningTO;
    }

}
