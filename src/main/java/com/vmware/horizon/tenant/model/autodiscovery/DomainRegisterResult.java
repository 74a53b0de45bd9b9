/*
 * Outcome of registering a domain: either a new entry was created, or an existing one was
 * overwritten.
 */
package com.vmware.horizon.tenant.model.autodiscovery;

public enum DomainRegisterResult {
    CREATED,
    EXIST_OVERWROTE
}
