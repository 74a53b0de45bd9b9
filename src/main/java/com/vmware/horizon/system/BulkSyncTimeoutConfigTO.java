/*
 * Holds two bulk sync timeouts, one named in seconds and one in milliseconds, so callers must
 * convert before comparing them.
 */
package com.vmware.horizon.system;

public class BulkSyncTimeoutConfigTO {
    /**
     * Boxed Longs, so either may be null when no value was given.
     */
    private Long requestTimeoutInSeconds;
    private Long operationTimeoutInMillis;

    private BulkSyncTimeoutConfigTO() {
    }

    public BulkSyncTimeoutConfigTO(Long requestTimeoutInSeconds, Long operationTimeoutInMillis) {
        this.requestTimeoutInSeconds = requestTimeoutInSeconds;
        this.operationTimeoutInMillis = operationTimeoutInMillis;
    }

    public Long getRequestTimeoutInSeconds() {
        return requestTimeoutInSeconds;
    }

    public Long getOperationTimeoutInMillis() {
        return operationTimeoutInMillis;
    }
}
