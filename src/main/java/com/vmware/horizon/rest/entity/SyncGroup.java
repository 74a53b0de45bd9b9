/*
 * Models a synced group for XML and JSON binding: an external id, a version, a list of named
 * attributes, and membership lists of strings. Attribute values are looked up by name with a
 * linear scan that takes the first match. They are written through setAttributeSingleValue, which
 * either replaces in place or appends. Each collection getter creates and stores an empty
 * collection when its field is null, so callers always get a live, mutable collection whose
 * changes stay in the group. Unknown JSON properties are ignored on read, and null fields are left
 * out on write.
 */
package com.vmware.horizon.rest.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@XmlRootElement
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class SyncGroup {

    private String version;

    private String externalId;

    private List<SyncAttribute> attributes;

    private List<String> members;

    private Map<String, String> membersWithDirectness;

    /**
     * Starts non-null, but getParents still guards against null because setParents(null) can clear
     * it.
     */
    private List<String> parents = new ArrayList<String>();

    /**
     * The name of the group for user-visible identification.
     */
    public static final String GROUP_NAME = "groupName";

    /**
     * A description of the group.
     */
    public static final String DESCRIPTION = "description";

    /**
     * The group email address.
     */
    public static final String GROUP_EMAIL = "groupEmail";

    /**
     * LDAP distinguished name of the group.
     */
    public static final String DISTINGUISHED_NAME = "distinguishedName";

    /**
     * domain name, eg example.com
     */
    public static final String DOMAIN = "domain";

// get and set methods
    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public List<SyncAttribute> getAttributes() {
        if (this.attributes == null) {
            this.attributes = new ArrayList<SyncAttribute>();
        }
        return this.attributes;
    }

    public void setAttributes(List<SyncAttribute> attributes) {
        this.attributes = attributes;
    }

    public void setMembers(List<String> members) {
        this.members = members;
    }

    public List<String> getMembers() {
        if (this.members == null) {
            this.members = new ArrayList<String>();
        }
        return members;
    }

    public Map<String, String> getMembersWithDirectness() {
        if (this.membersWithDirectness == null) {
            this.membersWithDirectness = new HashMap<String, String>();
        }

        return membersWithDirectness;
    }

    public void setMembersWithDirectness(Map<String, String> membersWithDirectness) {
        this.membersWithDirectness = membersWithDirectness;
    }

    public List<String> getParents() {
        if (this.parents == null) {
            this.parents = new ArrayList<String>();
        }
        return parents;
    }

    public void setParents(List<String> parents) {
        this.parents = parents;
    }

    /**
     * Returns the first value of the first attribute whose name equals attributeName. A match with
     * an empty value list ends the search and yields null; later attributes with the same name are
     * not checked.
     */
    public String getAttributeSingleValue(String attributeName) {
        String value = null;
        for (SyncAttribute attribute : this.getAttributes()) {
            if (attribute.getName().equals(attributeName)) {
                List<String> values = attribute.getValues();
                if (values.size() > 0) {
                    value = attribute.getValues().get(0);
                }
                break;
            }
        }
        return value;
    }

    /**
     * Kept out of both XML and JSON, so the group name travels only inside the attributes list and
     * is not repeated as a top-level property.
     */
    @XmlTransient
    @JsonIgnore
    public String getName() {
        return getValue(GROUP_NAME);
    }

    /**
     * Replaces the first attribute named attributeName with a new one at the same index, or
     * appends one when no name matches. For example, with attributes named groupName and
     * description, setting description puts the new attribute at index 1 and the list stays at two
     * entries. Only the first match is replaced, so any later attribute with the same name keeps
     * its old values.
     */
    public void setAttributeSingleValue(String attributeName, String attributeValue) {
        // create replacement
        SyncAttribute newAttribute = new SyncAttribute(attributeName, attributeValue);

        // find matching attribute
        Integer found = null;
        List<SyncAttribute> syncAttributes = getAttributes();
        for (int i = 0; i < syncAttributes.size(); i++) {
            SyncAttribute attribute = syncAttributes.get(i);
            if (attribute.getName().equals(attributeName)) {
                found = i;
                break;
            }
        }

        // update or add
        if (found != null) {
            syncAttributes.set(found, newAttribute);
        } else {
            syncAttributes.add(newAttribute);
        }
    }

    /**
     * Returns the first value of the first matching attribute, or null when no attribute has this
     * name or its value list is empty.
     */
    public String getValue(String key) {
        for (SyncAttribute syncAttribute : getAttributes()) {
            if (syncAttribute.getName().equals(key)) {
                List<String> values = syncAttribute.getValues();
                return values.isEmpty() ? null : values.get(0);
            }
        }
        return null;
    }
}
