package com.vmware.horizon.api.v2.provisioning;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.validation.constraints.NotNull;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Null fields such as model, children and allowedValues are left out of serialized JSON.
 */
@JsonInclude (JsonInclude.Include.NON_NULL)
public class ProvisioningAttribute implements Comparable<ProvisioningAttribute>
{
    // This is a regex, not a literal: splitting "user.email" on it yields "user" and "email".
    public static final String ATTRIBUTE_NAME_SEPARATOR = "\\.";
    public static final String USER_MODEL = "user";
    // Null, named so that constructor calls read as passing no default.
    public static final String NO_DEFAULT_VALUE = null;
    public static final boolean IS_REQUIRED = true;            // The preferred form is: new ProvisioningAttribute(......, IS_REQUIRED)
    public static final boolean NOT_REQUIRED = false;
    public static final boolean IS_SENSITIVE = true;           // The preferred form is: new ProvisioningAttribute(......, IS_SENSITIVE)
    public static final boolean NOT_SENSITIVE = false;

    private String displayName;
    private String name;
    private String defaultValue;
    private boolean required;
    private boolean multiValued;
    private boolean sensitive = false;
    private List<ProvisioningEnumValue> allowedValues;
    private AttributeUIType attributeUIType;
    private int order;
    private String model;
    private List<ProvisioningAttribute> children;
    private String description;
    private boolean readOnly;

    // Defaults to a TEXTBOX control and order 0.
    public ProvisioningAttribute(@Nonnull String name,
            @Nonnull String displayName,
            @Nullable String defaultValue,
            boolean required,
            boolean sensitive)
    {
        this(name, displayName, defaultValue, required, sensitive, AttributeUIType.TEXTBOX);
    }

    public ProvisioningAttribute(String name, String displayName, String defaultValue, boolean required,
                                 boolean sensitive, AttributeUIType attributeUIType)
    {
        this(name, displayName, defaultValue, required, sensitive, attributeUIType, 0);
    }

    // Every constructor ends here, so at creation the name and display name are never null, empty
    // or whitespace-only. setDisplayName does not repeat this check.
    public ProvisioningAttribute(String name, String displayName, String defaultValue, boolean required,
                                 boolean sensitive, AttributeUIType attributeUIType, int order)
    {
        if (StringUtils.isBlank(name))
            throw new IllegalArgumentException("Provisioning attribute name cannot be blank");
        if (StringUtils.isBlank(displayName))
            throw new IllegalArgumentException("Provisioning attribute display name cannot be blank");

        this.displayName = displayName;
        this.name = name;
        this.defaultValue = defaultValue;
        this.required = required;
        this.sensitive = sensitive;
        this.attributeUIType = attributeUIType;
        this.order = order;
    }

    // Jackson builds instances through this constructor. multiValued is set only here, so the
    // other constructors leave it false. JSON lacking name or displayName fails the blank checks.
    public ProvisioningAttribute(@JsonProperty ("name") String name,
                                 @JsonProperty ("displayName") String displayName,
                                 @JsonProperty ("defaultValue") String defaultValue,
                                 @JsonProperty ("required") boolean required,
                                 @JsonProperty ("sensitive") boolean sensitive,
                                 @JsonProperty ("multiValued") boolean multiValued,
                                 @JsonProperty ("attributeUIType") AttributeUIType attributeUIType,
                                 @JsonProperty ("order") int order)
    {
        this(name, displayName, defaultValue, required, sensitive, attributeUIType, order);
        this.multiValued = multiValued;
    }

    public ProvisioningAttribute(String name, String displayName, String defaultValue, boolean required,
                                 boolean sensitive, boolean multiValued, AttributeUIType attributeUIType, int order,
                                 String description, boolean readOnly)
    {
        this(name, displayName, defaultValue, required, sensitive, multiValued, attributeUIType, order);
        this.description = description;
        this.readOnly = readOnly;
    }

    /**
     * Gets the help text of this attribute, null when it has none
     */
    public String getDescription()
    {
        return description;
    }

    /**
     * Whether the attribute is shown but cannot be changed
     */
    public boolean isReadOnly()
    {
        return readOnly;
    }

    /**
     * Gets the name of this attribute
     */
    @Nonnull
    public String getName()
    {
        return name;
    }

    /**
     * Gets a value indicating whether this attribute value must be provided
     */
    public boolean isRequired()
    {
        return required;
    }

    /**
     * The user-friendly displayable name of this attribute. This will be
     * presented to end-users of the system to entitle and build apps and desktops
     */
    @Nonnull
    public String getDisplayName()
    {
        return displayName;
    }

    /**
     * Sets the user-friendly displayable name of this attribute to be presented to end-users of the system.
     */
    public void setDisplayName(@Nonnull String displayName)
    {
        this.displayName = displayName;
    }

    public boolean isMultiValued()
    {
        return multiValued;
    }

    public boolean isSensitive()
    {
        return sensitive;
    }
    /**
     * The default value to present on the configuration screen
     */
    public String getDefaultValue()
    {
        return defaultValue;
    }

    /**
     * The set of values from which the user must select.  Null if there is no fixed set from which
     * the user needs to select one or more
     */
    public List<ProvisioningEnumValue> getAllowedValues()
    {
        return allowedValues;
    }

    /**
     * Sets the set of values from which the user must select.  Null if there is no fixed set from which
     * the user needs to select one or more
     */
    public void setAllowedValues(List<ProvisioningEnumValue> allowedValues)
    {
        this.allowedValues = allowedValues;
    }

    /**
     * The type of UI Control to map to this attribute
     */
    public AttributeUIType getAttributeUIType()
    {
        return attributeUIType;
    }

    /**
     * This is the set of attributes that are tied to the parent and must be used in conjunction
     * with the setting of this attribute. Should be null if there are no child attributes.
     */
    public List<ProvisioningAttribute> getChildren()
    {
        return children;
    }

    /**
     * Sets the child attributes.
     */
    public void setChildren(List<ProvisioningAttribute> children)
    {
        this.children = children;
    }

    /**
     * Model to which this attribute belongs(e.g. user attribute).
     */
    public String getModel()
    {
        return model;
    }

    /**
     * Sets the Model to which this attribute belongs to.
     */
    public void setModel(String model)
    {
        this.model = model;
    }

    /**
     * Order of presentation for the custom parameter, a lower number is shown first in the dialog
     */
    public int getOrder()
    {
        return order;
    }

    public void setOrder(int order)
    {
        this.order = order;
    }

    @Override
    public int compareTo(@NotNull ProvisioningAttribute that)
    {
        // Sorts ascending by order alone. Ties give 0 even when names differ, so a sorted set or
        // map keeps only one of the tied attributes.
        return this.order < that.order ? -1 : (this.order == that.order ? 0 : 1);
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        // Requires an exact class match, so a subclass instance never equals a plain
        // ProvisioningAttribute.
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }

        ProvisioningAttribute that = (ProvisioningAttribute) o;

        // order is left out here and in hashCode, so attributes that differ only in order are
        // equal. ProvisioningEnumValue has no equals, so allowedValues lists match only when they
        // hold the same instances.
        return new EqualsBuilder()
                .append(required, that.required)
                .append(multiValued, that.multiValued)
                .append(sensitive, that.sensitive)
                .append(displayName, that.displayName)
                .append(name, that.name)
                .append(defaultValue, that.defaultValue)
                .append(allowedValues, that.allowedValues)
                .append(attributeUIType, that.attributeUIType)
                .append(model, that.model)
                .append(children, that.children)
                .isEquals();
    }

    @Override
    public int hashCode()
    {
        // Must list the same fields as equals, and HashCodeBuilder needs both seeds to be odd.
        return new HashCodeBuilder(17, 37)
                .append(displayName)
                .append(name)
                .append(defaultValue)
                .append(required)
                .append(multiValued)
                .append(sensitive)
                .append(allowedValues)
                .append(attributeUIType)
                .append(model)
                .append(children)
                .toHashCode();
    }
}
