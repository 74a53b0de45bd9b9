/*
 * Adds a nullable desktop branding options getter on top of BrandingProvider's read-only branding
 * values.
 */
package com.vmware.horizon.common.api.components.branding;

import com.vmware.horizon.common.api.components.branding.desktop.DesktopBrandingOptions;

import javax.annotation.Nullable;

public interface CustomBrandingFactory extends BrandingProvider {

   @Nullable
   DesktopBrandingOptions getCustomDesktopBrandingOptions();
}
