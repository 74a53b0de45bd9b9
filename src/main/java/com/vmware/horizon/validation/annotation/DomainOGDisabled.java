package com.vmware.horizon.validation.annotation;

/**
 * This indicates that domain organization groups are not enabled.
 */
public interface DomainOGDisabled {
}
