package com.vmware.horizon.common.client.utils;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.protocol.HttpContext;

/**
 * Retry handler that retries on every IOException, waiting a fixed delay before each retry.
 */
public class AllExceptionsHttpRequestRetryHandler extends DefaultHttpRequestRetryHandler {
    /**
     * Retry up to 3 times.
     */
    private static final int DEFAULT_RETRY_COUNT = 3;

    /**
     * With false, a request that was already fully sent is retried only if the base handler treats
     * it as idempotent.
     */
    private static final boolean DO_NOT_RETRY_SENT_REQUESTS = false;
    /**
     * An empty list means "retry all exceptions" to
     * the base class DefaultHttpRequestRetryHandler#handleAsIdempotent
     */
    private static final List ALLOW_ALL_EXCEPTIONS_TO_BE_RETRIED = Collections.emptyList();

    /**
     * The number of milli-seconds to wait just before a retry method gets invoked.
     */
    private final long delayInMilliSeconds;

    public AllExceptionsHttpRequestRetryHandler() {
        // By default there are 3 retries, 1000 ms apart.
        this(TimeUnit.SECONDS.toMillis(1));
    }

    public AllExceptionsHttpRequestRetryHandler(long delayInMilliSeconds) {
        this(DEFAULT_RETRY_COUNT, delayInMilliSeconds);
    }

    public AllExceptionsHttpRequestRetryHandler(int retryCount, long delayInMilliSeconds) {
        super(retryCount, DO_NOT_RETRY_SENT_REQUESTS, ALLOW_ALL_EXCEPTIONS_TO_BE_RETRIED);
        this.delayInMilliSeconds = delayInMilliSeconds;
    }

    @Override
    public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
        // We add a delay before retry
        try {
            // The delay runs on every call, even when the base handler then declines to retry, so
            // a final failure also waits once more.
            Thread.sleep(delayInMilliSeconds);
        } catch (InterruptedException e) {
            // The interrupt flag is restored before aborting so callers still see the
            // interruption, and no retry happens.
            Thread.currentThread().interrupt();
            throw new RuntimeException(e);
        }
        return super.retryRequest(exception, executionCount, context);
    }

}
