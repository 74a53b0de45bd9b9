/*
 * Base ProvisioningAdapter that stores the configuration and custom attribute lists passed to its
 * setters and returns them for any locale. Subclasses still supply the connection test,
 * provisioning, deprovisioning and allowed-value lookups. The size helpers count whatever the
 * getters yield, so an override that builds lists per locale is counted in English.
 */
package com.vmware.horizon.api.v2.provisioning;

import java.util.List;
import java.util.Locale;

import javax.annotation.Nonnull;

public abstract class AbstractProvisioningAdapter implements ProvisioningAdapter
{
    private List<ProvisioningAttribute> configurationAttributes;
    private List<ProvisioningAttribute> customAttributes;
    /**
     * Used only by the two size helpers below.
     */
    private static final Locale DEFAULT_LOCAL = Locale.ENGLISH;

    @Override
    @Nonnull
    public List<ProvisioningAttribute> getConfigurationAttributes(Locale locale)
    {
        // The locale is ignored; the list from setConfigurationAttributes is returned as stored,
        // or null if the setter was never called.
        return configurationAttributes;
    }

    @Override
    public void setConfigurationAttributes(@Nonnull List<ProvisioningAttribute> attrs)
    {
        configurationAttributes = attrs;
    }

    @Override
    @Nonnull
    public List<ProvisioningAttribute> getCustomAttributes(Locale locale)
    {
        return customAttributes;
    }

    @Override
    public void setCustomAttributes(@Nonnull List<ProvisioningAttribute> attrs)
    {
        customAttributes = attrs;
    }

    protected int getConfigurationAttributesSize()
    {
        // Goes through the overridable getter, not the field, and counts a null list as 0 rather
        // than throwing.
        List<ProvisioningAttribute> attrs = getConfigurationAttributes(DEFAULT_LOCAL);
        return attrs != null ? attrs.size() : 0;
    }

    protected int getCustomAttributesSize()
    {
        List<ProvisioningAttribute> attrs = getCustomAttributes(DEFAULT_LOCAL);
        return attrs != null ? attrs.size() : 0;
    }
}
