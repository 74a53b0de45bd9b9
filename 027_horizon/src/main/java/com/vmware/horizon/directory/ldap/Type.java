package com.vmware.horizon.directory.ldap;

/**
 * The kind of LDAP directory a connector syncs from.
 */
public enum Type {
    ActiveDirectory,
    OpenLDAP
}
