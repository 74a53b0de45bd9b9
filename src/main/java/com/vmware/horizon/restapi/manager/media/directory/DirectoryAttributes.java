package com.vmware.horizon.restapi.manager.media.directory;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.vmware.horizon.restapi.manager.media.attributes.Attributes;

import java.util.Map;

/**
 * A collection of {@code DirectoryAttributeValues} keyed by attribute name that represents a single
 * directory object such as a user or a group.
 *
 */
@JsonAutoDetect(
    fieldVisibility = JsonAutoDetect.Visibility.ANY,
    getterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE
)
public class DirectoryAttributes extends Attributes<DirectoryAttributeValues> implements Iterable<Map.Entry<String, DirectoryAttributeValues>> {


    /**
     * Public no-argument constructor needed so a deserializer can instantiate the map before
     * filling it.
     */
    public DirectoryAttributes() {
        // necessary for deserialization
        super();
    }

    /**
     * A null value is stored as an explicit unset value, not skipped. The key is therefore present
     * afterwards, and hasAttribute returns true for it.
     */
    public void setSingleValue(String key, String value) {
        if (value == null) {
            set(key, DirectoryAttributeValues.createUnsetValue());
        } else {
            set(key, DirectoryAttributeValues.createSingleValue(value));
        }
    }

}
