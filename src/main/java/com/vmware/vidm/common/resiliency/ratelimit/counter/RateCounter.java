package com.vmware.vidm.common.resiliency.ratelimit.counter;

import java.util.Optional;
import java.util.concurrent.TimeUnit;

public interface RateCounter {
    /**
     * Refill interval of one second, used as the starting value by both counters.
     */
    long DEFAULT_FILL_INTERVAL_IN_MILLIS = TimeUnit.SECONDS.toMillis(1l);


    /**
     * Classes should implement following rules.
     * 1. If api call fails just return Optional.empty(). Do not throw any exception.
     * 2. Fail fast on any api call
     */
    Optional<Boolean> acquire(String counterKey, int maxAllowed);

    Optional<Boolean> acquire(String key, int requestsPerTimeUnit, int tokensRequested);

    /**
     * Counters that do not track their health always report AVAILABLE.
     */
    default CounterState getCounterState() {
        return CounterState.AVAILABLE;
    }

    enum CounterState {
        AVAILABLE,
        UNAVAILABLE
    }
}
