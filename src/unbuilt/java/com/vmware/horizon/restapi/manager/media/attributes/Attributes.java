/*
 * Keeps a map from attribute name to a subtype of AttributeValues, with lookup, replacement,
 * removal and iteration over the entries. overrideAttributesFrom copies every key of another
 * instance over this one. normalizeAttributesAgainst reshapes this instance to exactly the other's
 * key set, keeping its own values for the keys both share. Jackson is limited to fields, so it
 * serializes the map field and not the getters or setters.
 */
package com.vmware.horizon.restapi.manager.media.attributes;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@JsonAutoDetect(fieldVisibility=JsonAutoDetect.Visibility.ANY, getterVisibility=JsonAutoDetect.Visibility.NONE, setterVisibility=JsonAutoDetect.Visibility.NONE)
public abstract class Attributes<T extends AttributeValues> extends AbstractMediaType implements Iterable<Map.Entry<String, T>> {

    /**
     * The second constructor stores the caller's map itself, and getAttributeKeys and iterator
     * return live views of it, so a change through any of these is seen by the others.
     */
    private Map<String, T> attributes;

    public Attributes() {
        this.attributes = new HashMap<String, T>();
    }

    public Attributes(Map<String, T> attributes) {
        this.attributes = attributes;
    }

    public boolean contains(String key) {
        return attributes.containsKey(key);
    }

    @SuppressWarnings("unchecked")
    public T get(String key) {
        return (T) attributes.get(key);
    }

    /**
     * Refusing null means a key stored through this method never maps to null, so get returns null
     * only for absent keys.
     */
    public void set(String key, T values) {
        if (values == null) {
            throw new IllegalArgumentException("Values can't be null.");
        }

        attributes.put(key, values);
    }

    public void removeAttribute(String key) {
        attributes.remove(key);
    }

    public int count() {
        return attributes.size();
    }

    public Collection<String> getAttributeKeys() {
        return attributes.keySet();
    }

    /**
     * Writes each key of the argument into this map, replacing existing values and leaving keys
     * the argument lacks untouched. The value objects are shared, not copied.
     */
    public void overrideAttributesFrom(Attributes<T> attributes) {
        for (String key : attributes.getAttributeKeys()) {
            this.set(key, attributes.get(key));
        }
    }

    @Override
    public boolean equals(Object o) {
        return EqualsBuilder.reflectionEquals(this, o);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    /**
     * Order matters: pruning first means the add step only fills keys that are still missing. E.g.
     * this {a,b} against {b,c} gives {b,c}, with b keeping this instance's value and c taken from
     * the argument.
     */
    public void normalizeAttributesAgainst(Attributes<T> attributes) {
        removeAllKeysNotIn(attributes.getAttributeKeys());
        addAllAttributesNotIn(attributes);
    }

    @Override
    public Iterator<Map.Entry<String, T>> iterator() {
        return attributes.entrySet().iterator();
    }

    private void removeAllKeysNotIn(Collection<String> attributeKeysToKeep) {
        // retainAll on the key-set view removes the matching entries from the map itself.
        attributes.keySet().retainAll(attributeKeysToKeep);
    }

    private void addAllAttributesNotIn(Attributes<T> newAttributes) {
        for (String key : newAttributes.getAttributeKeys()) {
            if (!attributes.containsKey(key)) {
                set(key, newAttributes.get(key));
            }
        }
    }

    @Override
    public String toString() {
        // Appends each key directly followed by its value's string form, with no separator between
        // them, and puts a comma after every entry, the last one included.
        StringBuilder builder = new StringBuilder(getClass().getSimpleName()).append('[');

        for (Map.Entry<String, ?> attrribute : attributes.entrySet()) {
            builder.append(attrribute.getKey())
                    .append(String.valueOf(attrribute.getValue()))
                    .append(',');
        }

        builder.append(']');

        return builder.toString();
    }
}
