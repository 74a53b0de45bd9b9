package com.vmware.vidm.common.resiliency.throttle.counter;

import com.google.common.annotations.VisibleForTesting;
import com.vmware.vidm.common.resiliency.config.ConcurrencyThrottleConfig;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * An "in-memory" counter to throttle concurrent request accessing to nodes independently
 * A node is a process in this context (i.e. a node is JVM with service running.)
 */
@ParametersAreNonnullByDefault
public class InMemoryTokenCounter implements TokenCounter {

    @VisibleForTesting
    final AtomicInteger counter;

    public InMemoryTokenCounter() throws IllegalArgumentException {
        this.counter = new AtomicInteger(0);
    }

    /**
     * Acquire a token. Intended to call at the time the access is initiated.
     *
     * @param requestId The identifier of the request that is requesting for token
     * @param throttleConfig The configuration for this particular throttle (counter)
     * @return true if the token is acquired.
     */
    @Override
    public boolean acquire(String requestId, ConcurrencyThrottleConfig throttleConfig) {
        // The lambda records whether it took the increment branch. The value returned by
        // updateAndGet is not used.
        AtomicBoolean acquired = new AtomicBoolean(false);
        counter.updateAndGet(prev -> {
            // A maximum of 3 admits when the count is 0, 1 or 2 and rejects at 3. A maximum of 0
            // or less rejects every request.
            if (prev >= throttleConfig.getMaxConcurrentRequests()) {
                return prev;
            } else {
                acquired.set(true);
                return prev + 1;
            }
        });
        return acquired.get();
    }

    /**
     * Release a token.
     *
     * @param requestId The identifier of the request that is being released
     */
    @Override
    public void release(String requestId) {
        counter.updateAndGet(prev -> {
            // The count is floored at 0 because callers release even after a failed acquire.
            // Without this, extra releases would free more tokens than were taken. requestId is
            // ignored.
            if (prev <= 0) {
                return 0;
            } else {
                return prev - 1;
            }
        });
    }
}
