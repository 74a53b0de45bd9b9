package com.vmware.horizon.connector.management.model.validation;

/**
 * Validation group: checks that apply when an Active Directory reached over LDAP.
 */
public interface ActiveDirectoryLDAPScheme {
}
