package com.vmware.horizon.common.api.components.view.exception;

import com.vmware.horizon.common.api.exception.NotFoundException;

/**
 * As a NotFoundException subtype it is caught by NotFoundException handlers; both constructors
 * pass only KEY.
 */
public class ViewPodPolicyNotFoundException extends NotFoundException {

    public static final String KEY = "invalid.viewpodPolicyNotFound";

    /**
     * Instantiates a new ViewPodPolicyNotFoundException.
     */
    public ViewPodPolicyNotFoundException() {
        super(KEY);
    }

    /**
     * Instantiates a new ViewPodPolicyNotFoundException.
     *
     * @param cause the inner exception
     */
    public ViewPodPolicyNotFoundException(final Throwable cause) {
        super(KEY, cause);
    }
}
