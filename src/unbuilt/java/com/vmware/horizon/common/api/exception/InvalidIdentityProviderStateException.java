/*
 * HorizonException that always carries the fixed key "invalid.idp.state" and no cause.
 */
package com.vmware.horizon.common.api.exception;

import com.vmware.horizon.exceptions.HorizonException;

public class InvalidIdentityProviderStateException extends HorizonException {

    private static final String MESSAGE_KEY = "invalid.idp.state";

    public InvalidIdentityProviderStateException() {
        super(MESSAGE_KEY);
    }

}
