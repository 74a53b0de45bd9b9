/*
 * Empty marker interface with no members to implement.
 */
package com.vmware.horizon.connector.management.model.validation;

public interface ActiveDirectoryOpenLDAPScheme {
}
