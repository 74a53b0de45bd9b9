/*
 * Maps one attribute name to a directory attribute name as a serializable value. Equality and
 * hashing both use that pair, so the object works as a key in sets and maps. Jackson fills it
 * through setters and skips unknown properties.
 */
package com.vmware.horizon.connector.management.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Objects;

/**
 * Maps a user attribute of the service to the directory attribute it is read from.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserAttributeMapping implements Serializable {

    private static final long serialVersionUID = 1L;

    private String attrName;

    private String directoryName;

    public UserAttributeMapping() {
    }

    public UserAttributeMapping(String attrName, String directoryName) {
        this.attrName = attrName;
        this.directoryName = directoryName;
    }

    public String getAttrName() {
        return attrName;
    }

    public void setAttrName(String attrName) {
        this.attrName = attrName;
    }

    public String getDirectoryName() {
        return directoryName;
    }

    public void setDirectoryName(String directoryName) {
        this.directoryName = directoryName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof rejects null and accepts subclasses, so equals(null) is false.
        if (!(o instanceof UserAttributeMapping)) {
            return false;
        }
        UserAttributeMapping that = (UserAttributeMapping) o;
        return Objects.equals(attrName, that.attrName) && Objects.equals(directoryName, that.directoryName);
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so equal mappings hash alike. Changing either
        // field after the object is in a hash set leaves it filed under its old hash, where
        // lookups no longer find it.
        return Objects.hash(attrName, directoryName);
    }
}
