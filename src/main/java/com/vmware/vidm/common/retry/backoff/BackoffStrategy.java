package com.vmware.vidm.common.retry.backoff;

/**
 * Tells how long to wait before a retry.
 */
public interface BackoffStrategy {

    /**
     * @param retryAttempt the upcoming retry, counted from 1
     * @return the delay before that retry, in milliseconds
     */
    long getNextDelayMillis(int retryAttempt);
}
