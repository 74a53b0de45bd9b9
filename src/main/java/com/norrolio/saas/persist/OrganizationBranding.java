/*
 * Immutable holder: the final field is set once from a non-null branding object, and the getter
 * hands back that same reference.
 */
package com.norrolio.saas.persist;

import com.vmware.horizon.common.api.components.branding.BrandingTO;

import javax.annotation.Nonnull;

/**
 * The branding an organization runtime was loaded with.
 */
public class OrganizationBranding {

    private final BrandingTO branding;

    public OrganizationBranding(@Nonnull BrandingTO branding) {
        this.branding = branding;
    }

    @Nonnull
    public BrandingTO getBranding() {
        return branding;
    }
}
