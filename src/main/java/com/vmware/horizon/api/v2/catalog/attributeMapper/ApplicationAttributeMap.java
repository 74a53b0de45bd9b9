package com.vmware.horizon.api.v2.catalog.attributeMapper;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.collect.Maps;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A Java ORM for an AppAccess 'AttributeMapper' structure that describes a set of attribute maps. An AttributeMap
 * associates a 'named' attribute with a name on the origin 'asserting' downstream entity. This lets AppAccess
 * assign Horizon View user profiles with their associated upstream IDP asserted attributes.
 *
 * The attribute maps also allows multiple transforms to be applied to the original IDP value so that the delivered
 * final value can be obtained by a deterministic lookup (or lookups).
 */

public class ApplicationAttributeMap implements Cloneable {

    // The Map of attributes. They are stored by name
    @Nonnull
    Map<String, AttributeMap> attributeMaps;

    /**
     * Optional free-form metadata, passed through unchanged by the constructors and by clone.
     */
    @Nullable
    String metadata;

    @Nonnull
    Boolean enabled;

    /**
     * Default constructor
     */
    public ApplicationAttributeMap() {
        // Starts disabled with an empty map, the same state the one-argument constructor gives for
        // a null map.
        this.enabled = false;
        attributeMaps = Maps.newHashMap();
    }

    /**
     * A constructor that gives enabled = false.
     * @param attributeMaps A Map of attribute maps keyed by attribute name. Null and empty values accepted.
     */
    public ApplicationAttributeMap(@Nullable Map<String, AttributeMap> attributeMaps) {
        // Delegates with no metadata and enabled = false.
        this(attributeMaps, null, false);
    }

    /**
     * The primary constructor for ApplicationAttributeMap
     * @param attributeMaps A Map of attribute maps keyed by attribute name. Null and empty values accepted.
     * @param metadata The metadata.
     * @param enabled Whether the attribute mapping is enabled.
     */
    @JsonCreator
    public ApplicationAttributeMap(@Nullable @JsonProperty("attributeMaps") Map<String, AttributeMap> attributeMaps,
                            @Nullable @JsonProperty("metadata") String metadata,
                            @Nonnull @JsonProperty("enabled") Boolean enabled) {
        // Make sure attribute maps is set to at least an empty hash map if given null
        this.attributeMaps = (attributeMaps != null ? attributeMaps : Maps.<String,AttributeMap>newHashMap());

        this.metadata = metadata;
        this.enabled = (enabled != null ? enabled : Boolean.FALSE);
    }

    /**
     * Returns the stored map itself, not a copy, so changes made through it show up in this
     * object.
     */
    public Map<String, AttributeMap> getAttributeMaps() {
        return attributeMaps;
    }

    /**
     * Setter for attribute value Map
     * @param attributeMap A Map of AttributeMaps, keyed by attribute name. The key is typically the expected
     *                     attribute in the final delivered value.
     */
    public void setAttributeMaps(@Nonnull Map<String, AttributeMap> attributeMap) {
        this.attributeMaps = attributeMap;
    }

    public boolean getEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public ApplicationAttributeMap clone() throws CloneNotSupportedException {
        ApplicationAttributeMap cloned = (ApplicationAttributeMap) super.clone();

        // The clone gets its own map, so adding or removing entries on one side leaves the other
        // untouched. The AttributeMap values are the same instances in both, so edits inside an
        // entry are shared.
        cloned.attributeMaps = new HashMap<>(getAttributeMaps().size());
        for (Map.Entry<String, AttributeMap> attributeMapEntry : getAttributeMaps().entrySet()) {
            cloned.attributeMaps.put(attributeMapEntry.getKey(), attributeMapEntry.getValue());
        }

        // super.clone() already copied these; String and Boolean are immutable, so sharing the
        // references is enough.
        cloned.metadata = this.metadata;
        cloned.enabled = this.enabled;
        return cloned;
    }

}
