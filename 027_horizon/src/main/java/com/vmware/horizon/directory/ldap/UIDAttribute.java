package com.vmware.horizon.directory.ldap;

/**
 * The directory attribute that gives a user's name; custom takes the attribute named in the
 * directory configuration.
 */
public enum UIDAttribute {
    sAMAccountName,
    userPrincipalName,
    custom
}
