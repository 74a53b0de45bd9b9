package com.vmware.horizon.api.v2.provisioning;

import com.vmware.horizon.api.v2.catalog.attributeMapper.AttributeValue;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Contract for provisioning adapters. Provision and deprovision act on one item at a time, and
 * BulkProvisioningSupport offers list forms with a batch size. Attribute lists are set whole and
 * read back per locale, though AbstractProvisioningAdapter ignores the locale. getAllowedValues
 * may return null and may throw any Exception, so callers must handle both; its configSession
 * argument may be null.
 */
public interface ProvisioningAdapter
{
    /**
     * Whether the passed in configuration can be used to connect to the provisioning system.
     * @param configuration key name & value that builds the configuration
     * @param userLocale user locale
     * @return list of DiagnosticMessage's
     */
    @Nonnull
    List<DiagnosticMessage> testConnection(@Nonnull Map<String, AttributeValue> configuration, @Nonnull Locale userLocale);

    /**
     * Provisions a VM based upon a construct, the blueprint.
     * @param params object that stores everything necessary for provisioning.
     * @return the ProvisioningEventResult, which presents whether specified VM can be provisioned.
     */
    @Nonnull
    ProvisioningEventResult provision(@Nonnull ProvisioningEventParameters params, @Nonnull Locale userlocale);

    /**
     * Deprovisions a VM based upon a construct, the blueprint.
     * @param params the param object that stores everything necessary for de-provisioning.
     * @return the ProvisioningEventResult, which presents whether specified VM can be deprovisioned.
     */
    @Nonnull
    ProvisioningEventResult deprovision(@Nonnull ProvisioningEventParameters params, @Nonnull Locale userlocale);

    /**
     * Gets the attributes that are required for the configuration of the provisioner
     * @param locale the locale
     * @return list of configuration attributes
     */
    @Nonnull
    List<ProvisioningAttribute> getConfigurationAttributes(@Nonnull Locale locale);

    /**
     * Sets the attributes that are required for the configuration of the provisioner
     * @param attrs The attribute values for the provisioning adapter
     */
    void setConfigurationAttributes(@Nonnull List<ProvisioningAttribute> attrs);

    /**
     * Gets the attributes that are related to the custom adapter, the custom properties are treated name value pairs.
     * @param locale the locale
     * @return list of configuration attributes
     */
    @Nonnull
    List<ProvisioningAttribute> getCustomAttributes(@Nonnull Locale locale);

    /**
     * Sets the attributes that are related to the custom adapter, the custom properties are treated name value pairs.
     * @param attrs The attribute values for the provisioning adapter
     */
    void setCustomAttributes(@Nonnull List<ProvisioningAttribute> attrs);

    /**
     * This list is used to produce a dropdown for the end user to choose from.
     * @param name the attribute to show the values for
     * @param configSession The attribute values for the provisioning adapter
     * @return a list of configuration properties
     * @param userLocale user locale
     * @throws Exception e
     */
    @Nullable
    List<ProvisioningEnumValue> getAllowedValues(@Nonnull String name,
                                                 @Nullable Map<String,AttributeValue> configSession,
                                                 @Nonnull Locale userLocale) throws Exception;

}
