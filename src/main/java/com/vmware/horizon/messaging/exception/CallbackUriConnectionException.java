/*
 * Messaging exception raised when a callback URI cannot be reached. It keeps the URI object itself
 * as a parameter under one fixed message key.
 */
package com.vmware.horizon.messaging.exception;

import java.net.URI;

public class CallbackUriConnectionException extends MessagingException {

    public static final String MESSAGE_KEY = "cannot.connect.to.callback.uri";
    public static final String CALLBACK_URI_KEY = "callbackURI";

    public CallbackUriConnectionException(URI callbackUri) {
        this(callbackUri, null);
    }

    public CallbackUriConnectionException(URI callbackUri, Throwable cause) {
        super(MESSAGE_KEY, cause);
        addParameter(CALLBACK_URI_KEY, callbackUri);
    }

    /**
     * The cast holds because the constructors store only a URI under this key.
     */
    public URI getCallbackUri() {
        return (URI) getParameters().get(CALLBACK_URI_KEY);
    }
}
