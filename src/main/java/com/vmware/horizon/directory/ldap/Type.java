package com.vmware.horizon.directory.ldap;

/**
 * Kind of directory server.
 */
public enum Type {
    ActiveDirectory,
    OpenLDAP
}
