/*
 * Wraps a DirectoryAttributes map for a directory object such as a user or a group and reads
 * values out of it by key. Setters store a single value, an unset value for null, or a multi-value
 * list. The typed getters go through getValue, which falls back to the unset value when the map is
 * null or the key is absent. Subclasses use the protected map directly and reuse the
 * string-to-number helpers.
 */
package com.vmware.horizon.restapi.manager.media.directory;

import java.util.ArrayList;
import java.util.List;

/**
 * Encapsulates some data and supportive logic common to this type of object (user, group, etc)
 *
 */
public class DirectoryResource {

    protected DirectoryAttributes attributes;

    public static final String RESOURCE_TYPE_GROUP = "Group";
    public static final String RESOURCE_TYPE_USER = "User";

    public DirectoryResource() {
        attributes = new DirectoryAttributes();
    }

    public DirectoryAttributes getAttributes() {
        return attributes;
    }

    public void setAttribute(String key, String value) {
        attributes.setSingleValue(key, value);
    }

    /**
     * With a varargs array this always stores a multi-value entry; a single plain String argument
     * selects the other overload instead.
     */
    public void setAttribute(String key, String... values) {
        attributes.set(key, DirectoryAttributeValues.createMultiValues(values));
    }

    public String getId() {
        return getValue(DirectoryAttributeKeys.ID);
    }

    public String getCreated() {
        return getValue(DirectoryAttributeKeys.CREATED);
    }

    public String getLastModified() {
        return getValue(DirectoryAttributeKeys.LAST_MODIFIED);
    }

    public String getResourceType() {
        return getValue(DirectoryAttributeKeys.RESOURCE_TYPE);
    }

    public Integer getRowId(){
        return stringToInteger(getValue(DirectoryAttributeKeys._ID));
    }

    public Integer getOrgRowId() {
        return stringToInteger(getValue(DirectoryAttributeKeys._ORG_ROW_ID));
    }

    public String getExternalId() {
        return getValue(DirectoryAttributeKeys.EXTERNAL_ID);
    }

    public String getDistinguishedName() {
        return getValue(DirectoryAttributeKeys.DISTINGUISHED_NAME);
    }

    public String getValue(String key) {
        if(attributes != null && attributes.contains(key)) {
            return attributes.get(key).getValue();
        }
        return DirectoryAttributeValues.createUnsetValue().getValue();
    }

    /**
     * Unlike getValue, this reads the whole list and takes element 0. It returns the unset value
     * when the key is missing or its list is null or empty.
     */
    public String getFirstValue(String key) {
        if(attributes == null || !attributes.contains(key)) {
            return DirectoryAttributeValues.createUnsetValue().getValue();
        }
        List<String> values = attributes.get(key).getValues();
        if(values == null || values.isEmpty()) {
            return DirectoryAttributeValues.createUnsetValue().getValue();
        }
        return values.get(0);
    }

    /**
     * Never returns null: a missing key or a null list becomes a new, empty, mutable ArrayList.
     */
    public List<String> getValues(String key) {
        List<String> values = null;
        if(attributes != null && attributes.contains(key)) {
            values = attributes.get(key).getValues();
        }
        if(values == null) {
            values = new ArrayList<String>();
        }
        return values;
    }

    public boolean hasAttribute(String key) {
        return (attributes != null && attributes.contains(key));
    }

    /**
     * Parses in base 10, so "42" gives 42. Input like "4x", a number beyond the int range, or null
     * throws NumberFormatException and yields null.
     */
    protected Integer stringToInteger(String s) {
        try {
            return Integer.valueOf(s, 10);
        } catch (NumberFormatException ex){
            return null;
        }
    }

    /**
     * Boolean.valueOf is true only for "true", ignoring case; null or any other text gives false.
     */
    protected Boolean stringToBoolean(String s) {
        return Boolean.valueOf(s);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(getClass().getSimpleName());
        builder.append('-');
        builder.append(attributes);
        return builder.toString();
    }
}
