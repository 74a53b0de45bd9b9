package com.vmware.horizon.common.utils.exceptions;

import java.io.IOException;

/**
 * Exception thrown when process execution times out.
 */
public class CommandTimeoutException extends IOException {
    public CommandTimeoutException() {
        super("The process has timed out.");
    }
}
