/*
 * Lists the kinds of connector directory. Two helpers classify a type: ACTIVE_DIRECTORY_LDAP and
 * OPEN_LDAP count as single-domain, and those two plus ACTIVE_DIRECTORY_IWA count as LDAP.
 */
package com.vmware.horizon.connector.management.model;

/**
 * TYPE of connector directories.
 */
public enum DirectoryType {
    ACTIVE_DIRECTORY_LDAP,
    ACTIVE_DIRECTORY_IWA,
    JIT_DIRECTORY,
    OTHER_DIRECTORY,
    OPEN_LDAP,
    PROVISIONED,
    LOCAL_DIRECTORY;

    /**
     * A null type returns false, because no comparison matches it.
     */
    public static Boolean isSingleDomainOnlyDirectoryType(DirectoryType type) {
        return type == ACTIVE_DIRECTORY_LDAP || type == OPEN_LDAP;
    }

    public static Boolean isLdapDirectoryType(DirectoryType type) {
        return type == ACTIVE_DIRECTORY_LDAP ||  type == OPEN_LDAP || type == ACTIVE_DIRECTORY_IWA;
    }
}
