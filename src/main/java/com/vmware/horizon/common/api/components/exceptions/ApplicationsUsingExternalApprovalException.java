/*
 * Checked HorizonException whose constructor passes the caller's text straight to the superclass
 * as its message.
 */
package com.vmware.horizon.common.api.components.exceptions;

import com.vmware.horizon.exceptions.HorizonException;

public class ApplicationsUsingExternalApprovalException extends HorizonException {
    public ApplicationsUsingExternalApprovalException(String message) {
        super(message);
    }
}
