/*
 * Checked exception for a failed VM deployment that also carries a recoverable flag, settable at
 * construction or later through the generated setter.
 */
package com.vmware.horizon.sg.clouddriver.api;

import lombok.Getter;
import lombok.Setter;

/**
 * Exposes information regarding deployment failure of a VM.
 */
public class DeploymentException extends Exception {
    /**
     * Stays false whenever a constructor without the flag is used.
     */
    @Getter
    @Setter
    private boolean recoverable;

    public DeploymentException(String message) {
        super(message);
    }

    public DeploymentException(String message, boolean recoverable) {
        super(message);
        this.recoverable = recoverable;
    }

    public DeploymentException(String message, Throwable cause) {
        super(message, cause);
    }

    public DeploymentException(String message, Throwable cause, boolean recoverable) {
        super(message, cause);
        this.recoverable = recoverable;
    }

    /**
     * Throwable takes cause.toString() as the message here, or null when cause is null.
     */
    public DeploymentException(Throwable cause) {
        super(cause);
    }

    public DeploymentException(Throwable cause, boolean recoverable) {
        super(cause);
        this.recoverable = recoverable;
    }
}
