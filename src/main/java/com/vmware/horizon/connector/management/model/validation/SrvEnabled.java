package com.vmware.horizon.connector.management.model.validation;

/**
 * Validation group: checks that apply when the domain controllers are looked up through DNS SRV records.
 */
public interface SrvEnabled {
}
