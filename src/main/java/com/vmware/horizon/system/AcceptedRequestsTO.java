/*
 * Immutable snapshot of a request count alongside a global rate limit and its window length in
 * seconds, with every value fixed at construction and readable only through getters.
 */
package com.vmware.horizon.system;

public class AcceptedRequestsTO {
    /**
     * Held as a long, while the limit and window are ints.
     */
    private final long currentRequestCount;
    private final int globalRateLimit;
    private final int rateLimitWindowInSeconds;

    public AcceptedRequestsTO(long currentRequestCount, int globalRateLimit, int rateLimitWindowInSeconds) {
        this.currentRequestCount = currentRequestCount;
        this.globalRateLimit = globalRateLimit;
        this.rateLimitWindowInSeconds = rateLimitWindowInSeconds;
    }

    public long getCurrentRequestCount() {
        return currentRequestCount;
    }

    public int getGlobalRateLimit() {
        return globalRateLimit;
    }

    public int getRateLimitWindowInSeconds() {
        return rateLimitWindowInSeconds;
    }
}
