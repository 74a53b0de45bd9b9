package com.vmware.horizon.api.v2.catalog.saml.transformation;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Represents attribute claim transformation rules
 */
public class ClaimTransformation {

    private String name;
    private String format;
    private String nameSpace;
    private String value;
    /**
     * There is no setter, but the list passed to the constructor is shared, so its contents can
     * still change after construction.
     */
    private List<ClaimRule> rules;

    /**
     * Only name and format are marked required. nameSpace, rules and value may be absent from the
     * JSON and then stay null.
     */
    @JsonCreator
    public ClaimTransformation(@Nonnull @JsonProperty(value = "name", required = true) String name,
                               @Nonnull @JsonProperty(value = "format", required = true) String format,
                               @Nullable @JsonProperty("nameSpace") String nameSpace,
                               @Nullable @JsonProperty("rules") List<ClaimRule> rules,
                               @Nullable @JsonProperty("value") String value) {
        this.name = name;
        this.format = format;
        this.nameSpace = nameSpace;
        this.rules = rules;
        this.value = value;
    }

    /**
     * Name of the claim attribute (typically for SAML)
     */
    @Nonnull
    @JsonProperty(required = true)
    public String getName() {
        return name;
    }

    /**
     * Format of the name token (typically for SAML)
     */
    @Nonnull
    @JsonProperty(required = true)
    public String getFormat() {
        return format;
    }

    /**
     * Name space to which a claim attribute belongs (typically for SAML)
     */
    @Nullable
    public String getNameSpace() {
        return nameSpace;
    }

    /**
     * Transformation rules
     */
    @Nullable
    public List<ClaimRule> getRules() {
        return rules;
    }

    /**
     * Value to be set as a claim attribute
     */
    @Nullable
    public String getValue() {
        return value;
    }

    /**
     * All fields are compared by reflection, including the rules list. List equality depends on
     * order, so rules [a, b] and [b, a] make two transformations unequal.
     */
    @Override
    public boolean equals(Object o) {
        return EqualsBuilder.reflectionEquals(this, o);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }
}
