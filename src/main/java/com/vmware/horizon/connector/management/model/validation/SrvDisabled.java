package com.vmware.horizon.connector.management.model.validation;

/**
 * Validation group: checks that apply when host and port of the domain controller are given, not looked up through DNS SRV records.
 */
public interface SrvDisabled {
}
