/*
 * Models a directory group: its scalar properties live in the inherited attribute map, while
 * members and parent groups are separate reference collections. Every constructor stores the
 * resource type "Group" first, so a newly built group already reports that type. Setters go
 * through setAttribute, so a null argument stores an unset value under the key rather than leaving
 * the key absent.
 */
package com.vmware.horizon.restapi.manager.media.directory;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.util.Collection;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import org.apache.commons.lang3.StringUtils;

/**
 * Encapsulates directory information about a directory group.
 *
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
@JsonAutoDetect(
    fieldVisibility = JsonAutoDetect.Visibility.ANY,
    getterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE
)
public class Group extends DirectoryUserStoreResource {

    private Collection<DirectoryResourceReference> members;

    private Collection<DirectoryResourceReference> parentGroups;

    public Group() {
        // Required for json serialization/deserialization
        super();
        attributes.setSingleValue(DirectoryAttributeKeys.RESOURCE_TYPE, RESOURCE_TYPE_GROUP);
    }

    /**
     * Chains to the no-argument constructor so the resource type is set before the id, display
     * name and row id. rowId is kept as a string and is parsed only when getRowId is called.
     */
    public Group(String id, String displayName, String rowId) {
        this();
        attributes.setSingleValue(DirectoryAttributeKeys.ID, id);
        attributes.setSingleValue(DirectoryAttributeKeys.DISPLAY_NAME, displayName);
        attributes.setSingleValue(DirectoryAttributeKeys._ID, rowId);
    }

    public String getDisplayName() {
        return getValue(DirectoryAttributeKeys.DISPLAY_NAME);
    }

    /**
     * A single String argument selects the single-value overload, so a null name stores an unset
     * value rather than a multi-value list.
     */
    public void setDisplayName(String name) {
        setAttribute(DirectoryAttributeKeys.DISPLAY_NAME, name);
    }

    public Collection<DirectoryResourceReference> getMembers() {
        return members;
    }

    public void setMembers(Collection<DirectoryResourceReference> members) {
        this.members = members;
    }

    public Collection<DirectoryResourceReference> getParentGroups() {
        return parentGroups;
    }

    public void setParentGroups(Collection<DirectoryResourceReference> parentGroups) {
        this.parentGroups = parentGroups;
    }

    @Override
    public String getDistinguishedName() {
        return getValue(DirectoryAttributeKeys.DISTINGUISHED_NAME);
    }

    public String getEmail() {
        return getValue(DirectoryAttributeKeys.EMAILS);
    }

    public String getCompositionRules() {
        return getValue(DirectoryAttributeKeys.COMPOSITION_RULES);
    }

    public void setCompositionRules(String compositionRules) {
       setAttribute(DirectoryAttributeKeys.COMPOSITION_RULES, compositionRules);
    }

    public String getDescription() {
        return getValue(DirectoryAttributeKeys.DESCRIPTION);
    }

    public void setDescription(String description) {
        setAttribute(DirectoryAttributeKeys.DESCRIPTION, description);
    }

    public String getTenantId() {
        return getValue(DirectoryAttributeKeys.TENANT_ID);
    }

    public String getInternalGroupType() {
        return getValue(DirectoryAttributeKeys._GROUP_TYPE);

    }

    /**
     * Example: "12" gives 12L, while null, blank or "abc" give null. Parsing is base 10 into a
     * long, so counts beyond the int range still fit.
     */
    public Long getMemberCount() {
        String longAsString = getValue(DirectoryAttributeKeys.MEMBER_COUNT);
        if (StringUtils.isNotBlank(longAsString)) {
            try {
                return Long.parseLong(longAsString, 10);
            } catch (NumberFormatException e) {
                // an unparsable member count is treated as unknown
            }
        }
        return null;
    }
}
