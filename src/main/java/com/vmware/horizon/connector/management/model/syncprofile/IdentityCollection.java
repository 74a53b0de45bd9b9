/*
 * Holds user DNs and groups keyed by base DN, and Jackson reads and writes it through its getters
 * and setters, skipping unknown JSON properties.
 */
package com.vmware.horizon.connector.management.model.syncprofile;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What a directory sync profile takes: the user DNs, and the groups by base DN.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class IdentityCollection implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Both collections start empty, so a fresh instance returns empty collections rather than null
     * until a setter replaces them, possibly with null.
     */
    private List<String> users = new ArrayList<>();

    /**
     * A LinkedHashMap keeps the base DNs in the order they were put in, so serialized output
     * follows that order.
     */
    private Map<String, List<IdentityGroup>> groups = new LinkedHashMap<>();

    public List<String> getUsers() {
        return users;
    }

    public void setUsers(List<String> users) {
        this.users = users;
    }

    public Map<String, List<IdentityGroup>> getGroups() {
        return groups;
    }

    public void setGroups(Map<String, List<IdentityGroup>> groups) {
        this.groups = groups;
    }
}
