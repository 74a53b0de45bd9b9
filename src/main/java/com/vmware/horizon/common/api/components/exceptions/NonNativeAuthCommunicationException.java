/*
 * Checked exception whose constructors pass a message, a cause or both straight to Exception and
 * keep no state of their own; the Exception and Throwable cause forms behave alike.
 */
package com.vmware.horizon.common.api.components.exceptions;

/**
 * A non-native authentication Communication exception
 */
public class NonNativeAuthCommunicationException extends Exception {
    public NonNativeAuthCommunicationException(final Exception e) {
        super(e);
    }

    public NonNativeAuthCommunicationException(final String string, final Exception e) {
        super(string, e);
    }

    public NonNativeAuthCommunicationException(final Throwable throwable) {
        super(throwable);
    }

    public NonNativeAuthCommunicationException(final String string) {
        super(string);
    }
}
