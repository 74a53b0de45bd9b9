/*
 * Guava Function constants for mapping ProvisioningAttribute objects, for example through
 * Lists.transform. TO_ATTR_NAME extracts each attribute's name. COPY_PROVISIONING_ATTRIBUTE builds
 * a new attribute from the source's fields, its allowed values and, recursively, its children.
 * Both functions map a null input to null. The private constructor keeps the class from being
 * instantiated.
 */
package com.vmware.horizon.components.provisioning;

import com.google.common.base.Function;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.vmware.horizon.api.v2.provisioning.ProvisioningAttribute;

import javax.annotation.Nullable;

/**
 * Provisioning attribute transform functions usable with any of the numerous Functional function
 * types.
 */
public final class ProvisioningAttributeTransformFunctions
{
    private ProvisioningAttributeTransformFunctions()
    {
        // Plain jane Constructor.
    }

    /**
     * Translates and extracts an attribute name from the specified ProvisioningAttribute.
     */
    public static final Function<ProvisioningAttribute, String> TO_ATTR_NAME =
            new Function<ProvisioningAttribute, String>()
            {
                @Override
                public String apply(@Nullable ProvisioningAttribute from)
                {
                    return from != null ? from.getName() : null;
                }
            };

    /**
     * Performs a deep copy of the specified {@link ProvisioningAttribute}.
     */
    public final static Function<ProvisioningAttribute, ProvisioningAttribute> COPY_PROVISIONING_ATTRIBUTE =
            new Function<ProvisioningAttribute, ProvisioningAttribute>()
            {
                @Override
                public ProvisioningAttribute apply(@Nullable ProvisioningAttribute from)
                {
                    // Returning null keeps null elements in place when a whole list is
                    // transformed.
                    if (from == null) {
                        return null;
                    }

                    // Scalar fields go through the constructor, and the model is set right after;
                    // the allowed values and children are handled below.
                    ProvisioningAttribute provisioningAttribute =
                            new ProvisioningAttribute(from.getName(), from.getDisplayName(),
                                    from.getDefaultValue(), from.isRequired(),
                                    from.isSensitive(), from.isMultiValued(),
                                    from.getAttributeUIType(), from.getOrder(),
                                    from.getDescription(), from.isReadOnly());

                    // Properly handle optional memberwise copy items
                    provisioningAttribute.setModel(from.getModel());
                    // ImmutableList.copyOf gives the copy its own unmodifiable list and rejects
                    // null elements. A null source list leaves the copy's list unset.
                    if (from.getAllowedValues() != null) {
                        provisioningAttribute.setAllowedValues(
                                ImmutableList.copyOf(from.getAllowedValues()));
                    }
                    if (from.getChildren() != null) {
                        // Lists.transform is a lazy view, and ImmutableList.copyOf forces it once,
                        // so each child, and each of its own children, is copied depth-first right
                        // now. A null child maps to null, which copyOf then rejects.
                        provisioningAttribute.setChildren(
                                ImmutableList.copyOf(Lists.transform(from.getChildren(),
                                        COPY_PROVISIONING_ATTRIBUTE)));
                    }

                    return provisioningAttribute;
                }
            };
}
