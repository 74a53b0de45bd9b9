/*
 * A mutable holder for whether a resource is hidden, plus an optional list of hidden resources by
 * app name. Null fields are left out of JSON output, and equality and hashing use reflection over
 * both fields.
 */
package com.vmware.horizon.common.api.components.entitlements;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.io.Serializable;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Class for containing resource preferences data.
 */
public class ResourcePref implements Serializable {
    /**
     * Defaults to FALSE through the initializer and the no-arg constructor. The two-argument
     * constructor and the setter store whatever is passed, including null, and serialization then
     * omits the field.
     */
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    @Nonnull
    private Boolean resourceHidden = Boolean.FALSE;

    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    @Nullable
    private List<String> hiddenResourcesByAppName;

    public ResourcePref() {
        this.resourceHidden = Boolean.FALSE;
    }

    /**
     * The list is stored as given, so the caller's later changes to it show through here.
     */
    public ResourcePref(Boolean resourceHidden, List<String> hiddenResources) {
        this.resourceHidden = resourceHidden;
        this.hiddenResourcesByAppName = hiddenResources;
    }

    public void setResourceHidden(Boolean resourceHidden) {
        this.resourceHidden = resourceHidden;
    }

    public Boolean getResourceHidden() {
        return this.resourceHidden;
    }

    public void setHiddenResourcesByAppName(List<String> hiddenResources) {
        this.hiddenResourcesByAppName = hiddenResources;
    }

    public List<String> getHiddenResourcesByAppName() {
        return this.hiddenResourcesByAppName;
    }

    /**
     * Compares both fields by reflection; the lists are compared by their contents.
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
