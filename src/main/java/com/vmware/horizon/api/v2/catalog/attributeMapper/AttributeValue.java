/*
 * Holds one attribute's value as a list of strings plus an optional list of name-keyed maps whose
 * entries are themselves AttributeValue objects, so nested attributes form a tree; equality and
 * hashing cover both parts.
 */
package com.vmware.horizon.api.v2.catalog.attributeMapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class AttributeValue {
    /**
     * One instance shared by every caller; getValues hands back this same list, not a copy.
     */
    public static final AttributeValue EMPTY_BASIC_ATTRIBUTE_VALUE = new AttributeValue(new ArrayList<String>());
    @Nullable
    private List<String> values;
    @Nullable private List<Map<String, AttributeValue>> childValues;

    public AttributeValue() {
        // Both parts start null, so a no-argument instance is not equal to
        // EMPTY_BASIC_ATTRIBUTE_VALUE, whose values list is empty rather than null.
        this.values = null;
        this.childValues = null;
    }

    public AttributeValue(List<String> values) {
        this.values = values;
        this.childValues = null;
    }

    @Nullable
    public List<String> getValues() {
        return values;
    }

    public void setChildValues(@Nullable List<Map<String, AttributeValue>> childValues) {
        this.childValues = childValues;
    }

    @Nullable
    public List<Map<String, AttributeValue>> getChildValues() {
        return childValues;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AttributeValue that = (AttributeValue) o;

        // Lists are compared element by element in order, so values ["a","b"] and ["b","a"] are
        // unequal.
        return new EqualsBuilder().append(values, that.values).append(childValues, that.childValues).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37).append(values).append(childValues).toHashCode();
    }
}
