/*
 * Three circuit breaker states, whose declaration order fixes their ordinal and compareTo results.
 */
package com.vmware.horizon.system;

public enum CircuitBreakerState {
    CLOSED, HALF_OPENED, OPENED
}
