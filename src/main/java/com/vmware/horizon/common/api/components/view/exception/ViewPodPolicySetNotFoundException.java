package com.vmware.horizon.common.api.components.view.exception;

import com.vmware.horizon.common.api.exception.NotFoundException;

/**
 * Declared by every method of ViewPodClientAccessPolicyService; as a NotFoundException subtype it
 * is caught by NotFoundException handlers.
 */
public class ViewPodPolicySetNotFoundException extends NotFoundException {

    public static final String KEY = "invalid.viewpodPolicySetNotFound";

    /**
     * Instantiates a new ViewPodPolicySetNotFoundException.
     */
    public ViewPodPolicySetNotFoundException() {
        super(KEY);
    }

    /**
     * Instantiates a new ViewPodPolicySetNotFoundException.
     *
     * @param cause the inner exception
     */
    public ViewPodPolicySetNotFoundException(final Throwable cause) {
        super(KEY, cause);
    }
}
