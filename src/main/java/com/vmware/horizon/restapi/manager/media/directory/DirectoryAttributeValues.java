package com.vmware.horizon.restapi.manager.media.directory;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.vmware.horizon.restapi.manager.media.attributes.AttributeValues;

import java.util.List;

/**
 * A directory value which may be one of: null, single or multi
 * Use this class to represent a simple scim attribute value that
 * might one be one of:
 *     attribute: null - represents 'no value'
 *     attribute: single value
 *     attribute: multi [ value1, value2, value3 ]
 */
@JsonAutoDetect(
    fieldVisibility = JsonAutoDetect.Visibility.ANY,
    getterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE
)
public class DirectoryAttributeValues extends AttributeValues {

    /**
     * Protected constructors leave the static factories as the way to build values outside
     * subclasses.
     */
    @SuppressWarnings("unused")
    protected DirectoryAttributeValues() {
        // required for deserialization
        super();
    }

    protected DirectoryAttributeValues(List<String> values) {
        super(values);
    }

    /**
     * The three factories map to the three states in the class comment: no value, one value, or
     * several values.
     */
    public static DirectoryAttributeValues createUnsetValue() {
        return new DirectoryAttributeValues(asUnsetValue());
    }

    public static DirectoryAttributeValues createSingleValue(String value) {
        return new DirectoryAttributeValues(asSingleValue(value));
    }

    /**
     * Varargs: createMultiValues("a", "b") yields a two-element value.
     */
    public static DirectoryAttributeValues createMultiValues(String... values) {
        return new DirectoryAttributeValues(asMultiValues(values));
    }

}
