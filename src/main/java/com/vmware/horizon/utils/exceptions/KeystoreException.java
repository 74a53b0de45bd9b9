package com.vmware.horizon.utils.exceptions;

import java.io.IOException;

/**
 * Failure to load, create, convert or save a key store, or an unknown key store type.
 * <p>
 * An IOException subtype, so code that handles key store files as I/O also handles it.
 */
public class KeystoreException extends IOException {

    private static final long serialVersionUID = 5528136071430329816L;

    public KeystoreException(String message) {
        super(message);
    }

    public KeystoreException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * The message is taken from the cause.
     */
    public KeystoreException(Throwable cause) {
        super(cause);
    }
}
