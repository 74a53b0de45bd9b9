package com.vmware.horizon.connector.management.model.eds.groups;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A group search in a directory: the DN of the group or base to search under, and optionally
 * a pattern the group names must match.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DirectoryGroupQueryTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String groupDn;
    private String namePattern;

    public DirectoryGroupQueryTO() {
    }

    public DirectoryGroupQueryTO(String groupDn, String namePattern) {
        this.groupDn = groupDn;
        this.namePattern = namePattern;
    }

    public String getGroupDn() {
        return groupDn;
    }

    public void setGroupDn(String groupDn) {
        this.groupDn = groupDn;
    }

    public String getNamePattern() {
        return namePattern;
    }

    public void setNamePattern(String namePattern) {
        this.namePattern = namePattern;
    }

}
