package com.vmware.idm.util.exceptions;

import java.io.IOException;

/**
 * Failure to write a watched property file.
 */
public class WatchedPropertyFileException extends IOException {
    private static final long serialVersionUID = 1L;

    public WatchedPropertyFileException(Throwable cause) {
        super(cause);
    }
}
