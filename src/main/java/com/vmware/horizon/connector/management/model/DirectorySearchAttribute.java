package com.vmware.horizon.connector.management.model;

/**
 * The directory attribute users are found by when they sign in; CUSTOM takes the attribute named
 * in the configuration's customDirectorySearchAttribute.
 */
public enum DirectorySearchAttribute {
    sAMAccountName,
    userPrincipalName,
    CUSTOM
}
