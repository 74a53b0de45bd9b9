package com.vmware.idm.util.exceptions;

import java.io.IOException;

/**
 * A watched property file could not be written.
 */
public class WatchedPropertyFileException extends IOException {
    private static final long serialVersionUID = 1L;

    public WatchedPropertyFileException(Throwable cause) {
        super(cause);
    }
}
