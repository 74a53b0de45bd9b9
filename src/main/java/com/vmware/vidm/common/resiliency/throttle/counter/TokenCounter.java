package com.vmware.vidm.common.resiliency.throttle.counter;

import com.vmware.vidm.common.resiliency.config.ConcurrencyThrottleConfig;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * General purpose counter abstraction for use case throttling. A release has to be issued explicitly
 * for every acquire.
 * The implementor of this interface should ensure both methods are THREAD SAFE.
 */
@ParametersAreNonnullByDefault
public interface TokenCounter {

    /**
     * Acquire a token. Intended to call at the time the access is initiated.
     *
     * @param requestId The identifier of the request that is requesting for token in the context
     *                  of this counter
     * @param throttleConfig The configuration for this particular throttle (counter)
     * @return true if the token is acquired.
     */
    boolean acquire(String requestId, ConcurrencyThrottleConfig throttleConfig);

    /**
     * Release a token.
     *
     * @param requestId The identifier of the request that is released
     */
    void release(String requestId);
}
