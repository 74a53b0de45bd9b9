package com.vmware.horizon.validation.annotation;

/**
 * This indicates that domain organization groups are enabled.
 */
public interface DomainOGEnabled {
}
