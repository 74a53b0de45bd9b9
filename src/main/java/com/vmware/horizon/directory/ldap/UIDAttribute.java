package com.vmware.horizon.directory.ldap;

/**
 * Attribute that names a user for sign-in.
 */
public enum UIDAttribute {
    sAMAccountName,
    userPrincipalName,
    custom;

    public String getName() {
        return name();
    }

    public String getDisplayName() {
        return name();
    }
}
