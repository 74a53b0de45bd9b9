/*
 * Models a directory user on top of the attribute store it inherits. The constructor tags the
 * resource type, and most getters read one DirectoryAttributeKeys key, turning boolean and integer
 * strings into values through inherited helpers. Group memberships are kept apart from the
 * attributes, in a groups field of DirectoryResourceReference items. Jackson is set to detect
 * fields only, with getter, is-getter and setter detection off, so none of these getters shape the
 * JSON.
 */
package com.vmware.horizon.restapi.manager.media.directory;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.ANY;
import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.NONE;
import static com.vmware.horizon.restapi.manager.media.directory.DirectoryAttributeKeys.*;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
@JsonAutoDetect(fieldVisibility=ANY, getterVisibility=NONE, isGetterVisibility = NONE, setterVisibility=NONE)
public class User extends DirectoryUserStoreResource {

    private Collection<DirectoryResourceReference> groups;

    /**
     * Every new User starts with its meta.resourceType attribute set to User, before any other
     * attribute is filled.
     */
    public User() {
        setAttribute(RESOURCE_TYPE, "User");
    }

    public String getUserName() {
        return getValue(USER_NAME);
    }

    public String getDisplayName() {
        return getValue(DISPLAY_NAME);
    }

    public String getFirstName() {
        return getValue(GIVEN_NAME);
    }

    public String getLastName() {
        return getValue(FAMILY_NAME);
    }

    public String getEmail() {
        return getFirstValue(EMAILS);
    }

    public String getUserPrincipalName() {
        return getValue(USER_PRINCIPAL_NAME);
    }

    public Boolean getExternalUserDisabled() {
        return stringToBoolean(getValue(EXTERNAL_USER_DISABLED));
    }

    public String getSourceAnchor() {
        return getValue(SOURCE_ANCHOR);
    }

    /**
     * Reads the string values stored under _roleIds and converts each one with stringToInteger,
     * keeping list order and size. A null values list yields null rather than an empty list.
     */
    public List<Integer> getRoleIds() {
        List<String> roleIdStrings = getAttributes().get(_ROLE_IDS).getValues();

        if(roleIdStrings == null) {
            return null;
        }

        List<Integer> roleIdIntegers = new ArrayList<>(roleIdStrings.size());
        for(String s: roleIdStrings) {
            roleIdIntegers.add(stringToInteger(s));
        }

        return roleIdIntegers;
    }

    public String getManager() {
        return getValue(MANAGER);
    }

    public String getManagerId() {
        return getValue(MANAGER_ID);
    }

    public String getManagerDisplayName() {
        return getValue(MANAGER_DISPLAY_NAME);
    }

    public String getInternalUserType() {
        return getValue(_USER_TYPE);
    }
    public Boolean isActive() {
        return stringToBoolean(getValue(ACTIVE));
    }

    public Integer getUserStatus() {
        return stringToInteger(getValue(STATUS_ID));
    }

    /**
     * Reads the same _userType attribute as getInternalUserType, so both return the same value.
     */
    public String getUserType() {
        return getValue(_USER_TYPE);
    }

    public String getTenantId() {
        return getValue(TENANT_ID);
    }

    /**
     * When no groups were set, returns a fresh empty list that is not stored, so adding to it
     * leaves this user unchanged. Otherwise returns the stored collection itself, so changes made
     * through it show on the user.
     */
    public Collection<DirectoryResourceReference> getGroups() {
        if(groups == null) {
            return new ArrayList<>();
        }
        return groups;
    }

    public void setGroups(Collection<DirectoryResourceReference> groups) {
        this.groups = groups;
    }

}
