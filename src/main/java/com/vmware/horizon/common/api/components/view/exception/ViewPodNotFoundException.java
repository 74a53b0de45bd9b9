package com.vmware.horizon.common.api.components.view.exception;

import com.vmware.horizon.exceptions.HorizonException;

/**
 * When a ViewPod is not found.
 * To be used from "component" apis. For example: ViewPodsService, etc.
 *
 */
public class ViewPodNotFoundException extends HorizonException {

    /**
     * Extends HorizonException rather than NotFoundException, unlike the pod policy exceptions in
     * this package. Both constructors pass only this key.
     */
    public static final String KEY = "invalid.viewpod.NotFound";

    /**
     * Instantiates a new ViewPodNotFoundException.
     */
    public ViewPodNotFoundException() {
        super(KEY);
    }

    /**
     * Instantiates a new ViewPodNotFoundException.
     *
     * @param cause the inner exception
     */
    public ViewPodNotFoundException(final Throwable cause) {
        super(KEY, cause);
    }

}
