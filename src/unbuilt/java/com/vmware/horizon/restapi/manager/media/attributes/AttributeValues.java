/*
 * Wraps an optional list of string values for one attribute, where a null list means the attribute
 * is unset. The static helpers build lists for the protected constructor. The instance methods
 * treat the unset state as empty when reading, create the list lazily on the first add, and return
 * to unset when the last value is removed.
 */
package com.vmware.horizon.restapi.manager.media.attributes;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class AttributeValues {

    /**
     * Null is the unset state; isUnset tests for it, and each accessor checks it before touching
     * the list.
     */
    private List<String> values;

    protected AttributeValues() {}

    protected AttributeValues(List<String> values) {
        this();
        this.values = values;
    }

    /**
     * Returns null, the list form of the unset state, which removeValue also uses when a list
     * empties.
     */
    public static List<String> asUnsetValue() {
        return null;
    }

    public static List<String> asSingleValue(String value) {
        // Wrapped in a new ArrayList because Arrays.asList is fixed-size, while addToValues and
        // removeValue change the list in place.
        return new ArrayList<>(Arrays.asList(value));
    }

    public static List<String> asMultiValues(String... values) {
        // Rejects a null array or a call with no arguments, so this helper never yields an empty
        // list.
        if (values == null || values.length == 0) {
            throw new IllegalArgumentException("Value can't be null or empty");
        }

        return new ArrayList<>(Arrays.asList(values));
    }

    public List<String> getValues() {
        if (isUnset()) {
            return null;
        }

        return values;
    }

    @JsonIgnore
    public String getValue() {
        if (isUnset()) {
            return null;
        }

        // Only single-valued content is allowed here, e.g. ["a"] returns "a" but ["a","b"] throws.
        if (values.size() > 1) {
            throw new UnsupportedOperationException("This a single-value property but we have multiple value");
        }

        return values.get(0);
    }

    public int countValues() {
        if (isUnset()) {
            return 0;
        }

        return values.size();
    }

    public boolean removeValue(String value) {
        if (isUnset()) {
            return false;
        }

        boolean removed = values.remove(value);

        // Going back to null after the last removal makes an emptied attribute look like one never
        // set, e.g. removing "a" from ["a"] leaves isUnset true and countValues 0.
        if (removed && values.isEmpty()) {
            values = asUnsetValue();
        }

        return removed;
    }

    public boolean containsValue(String value) {
        if (isUnset()) {
            return false;
        }

        return values.contains(value);
    }

    public void addToValues(String value) {
        // Creates a mutable list on demand, so the first add moves the attribute from unset to one
        // value.
        if (isUnset()) {
            values = new ArrayList<String>();
        }

        values.add(value);
    }

    @Override
    public boolean equals(Object o) {
        // Compares the values lists by reflection, so two unset instances are equal and the order
        // of the values matters.
        return EqualsBuilder.reflectionEquals(this, o);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    public String at(int index) {
        if (isUnset()) {
            throw new UnsupportedOperationException("Value is unset");
        }

        // Bounds are left to the list, which throws for any index outside 0 to countValues()-1.
        return values.get(index);
    }

    @JsonIgnore
    public boolean isUnset() {
        return values == null;
    }
}
