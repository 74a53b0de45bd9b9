package com.vmware.idm.util.exceptions;

import java.io.IOException;

/**
 * A watched property file could not be written.
 */
@SuppressWarnings("serial")
public class WatchedPropertyFileException extends IOException {

    public WatchedPropertyFileException(Throwable cause) {
        super(cause);
    }
}
