package com.vmware.horizon.connector.management.model.validation;

/**
 * Validation group: checks that apply when an Active Directory joined through Integrated Windows Authentication.
 */
public interface ActiveDirectoryIWAScheme {
}
