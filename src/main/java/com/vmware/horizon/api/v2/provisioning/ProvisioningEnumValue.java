/*
 * Immutable choice entry pairing a stored canonical value with a user-facing label.
 * ProvisioningAttribute and ProvisioningAdapter.getAllowedValues use lists of these to offer
 * selectable values. Jackson builds instances through the annotated constructor.
 */
package com.vmware.horizon.api.v2.provisioning;

import com.fasterxml.jackson.annotation.JsonProperty;

import javax.annotation.Nonnull;

public class ProvisioningEnumValue
{
    @Nonnull
    private final String canonicalValue;

    @Nonnull
    private final String displayName;

    public ProvisioningEnumValue(@Nonnull @JsonProperty("canonicalValue") String canonicalValue,
                                 @Nonnull @JsonProperty("displayName") String displayName)
    {
        this.canonicalValue = canonicalValue;
        this.displayName = displayName;
    }

    @Nonnull
    public String getCanonicalValue()
    {
        return canonicalValue;
    }

    @Nonnull
    public String getDisplayName()
    {
        return displayName;
    }
}
