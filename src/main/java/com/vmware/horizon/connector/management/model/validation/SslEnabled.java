package com.vmware.horizon.connector.management.model.validation;

/**
 * Validation group: checks that apply when the directory is reached over SSL/TLS.
 */
public interface SslEnabled {
}
