package com.vmware.horizon.common.api.exception;

import com.vmware.horizon.exceptions.AbstractNotFoundException;

import javax.annotation.Nullable;

/**
 * The id is stored as a named parameter under SERVICE_INSTANCE_ID.
 */
public class ServiceInstanceNotFoundException extends AbstractNotFoundException {

    public static final String MESSAGE_KEY = "service.instance.not.found";
    public static final String SERVICE_INSTANCE_ID = "serviceInstanceId";

    /**
     * Constructor using default msg key for this exception
     * @param serviceInstanceId serviceInstanceId
     */
    public ServiceInstanceNotFoundException(String serviceInstanceId) {
        // This form uses the default key and attaches no cause.
        super(MESSAGE_KEY, null);
        addParameter(SERVICE_INSTANCE_ID, serviceInstanceId);
    }

    /**
     * Constructor using custom msg key for this exception
     * @param messageKey message key
     * @param serviceInstanceId serviceInstanceId ID
     * @param throwable optional throwable reference
     */
    public ServiceInstanceNotFoundException(@Nullable String messageKey, String serviceInstanceId,
                                            @Nullable Throwable throwable) {
        // The key and the cause both come from the caller; either may be null.
        super(messageKey, throwable);
        // The id parameter is added whichever key is used.
        addParameter(SERVICE_INSTANCE_ID, serviceInstanceId);
    }
}
