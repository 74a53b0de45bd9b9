/*
 * Keeps users and groups as two separate lists of names. Nothing here removes duplicates or checks
 * that a name exists.
 */
package com.vmware.horizon.connector.model.resourcesync;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The users and groups a resource integration takes its entitlements for, by name.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class IdentityCollection implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Both lists start empty. The setters store the given list as is, null included, and the
     * getters return that same list.
     */
    private List<String> users = new ArrayList<>();

    private List<String> groups = new ArrayList<>();

    public List<String> getUsers() {
        return users;
    }

    public void setUsers(List<String> users) {
        this.users = users;
    }

    public List<String> getGroups() {
        return groups;
    }

    public void setGroups(List<String> groups) {
        this.groups = groups;
    }
}
