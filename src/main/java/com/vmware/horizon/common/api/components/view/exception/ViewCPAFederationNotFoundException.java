/*
 * Both constructors report the same message key, and one also keeps an underlying cause; the
 * federation lookup interface declares this exception on each method.
 */
package com.vmware.horizon.common.api.components.view.exception;

import com.vmware.horizon.exceptions.HorizonException;

/**
 * When a ViewCPAFederation is not found.
 */
public class ViewCPAFederationNotFoundException extends HorizonException {

    public static final String KEY = "invalid.viewCPAFederation.NotFound";

    public ViewCPAFederationNotFoundException() {
        super(KEY);
    }

    public ViewCPAFederationNotFoundException(Throwable cause) {
        super(KEY, cause);
    }
}
