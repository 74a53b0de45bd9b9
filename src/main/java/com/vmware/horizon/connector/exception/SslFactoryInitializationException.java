package com.vmware.horizon.connector.exception;

/**
 * Exception used to wrap any error initializing the secure sockets layer.
 */
public class SslFactoryInitializationException extends RuntimeException {

    /**
     * Unchecked, so callers need not declare it; the cause is kept.
     */
    public SslFactoryInitializationException(String s, Throwable throwable) {
        super(s, throwable);
    }

}
