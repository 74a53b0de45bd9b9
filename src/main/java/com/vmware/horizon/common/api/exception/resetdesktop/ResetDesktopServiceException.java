/*
 * Reports a failed or unsupported desktop reset as a HorizonException that carries a message key
 * plus the resource name and UUID as named parameters. The shorter constructors chain into the
 * four-argument one, which defaults the key to FAILED_ERROR_KEY and the cause to null. Both
 * message methods resolve the key through Messages, passing the name first and the UUID second.
 * getAuditMessage pins Locale.ENGLISH, while getLocalizedMessage passes no locale.
 */
package com.vmware.horizon.common.api.exception.resetdesktop;

import com.vmware.horizon.common.utils.Messages;
import com.vmware.horizon.exceptions.HorizonException;

import java.util.Locale;
import java.util.UUID;

import javax.annotation.Nullable;

public class ResetDesktopServiceException extends HorizonException {

    //keys are defined in locale properties
    public static final String NOT_SUPPORTED_KEY = "desktop.reset.not.supported";
    private static final String FAILED_ERROR_KEY = "desktop.reset.failed";
    /**
     * These parameter names are shared by addParameter in the constructor and getParameter in the
     * message methods, so renaming only one side loses the value.
     */
    private static final String RESOURCE_UUID = "resourceUUID";
    private static final String RESOURCE_NAME = "resourceName";

    public ResetDesktopServiceException(final String resourceName, final UUID resourceUUID, final Throwable cause) {
        this(FAILED_ERROR_KEY, resourceName, resourceUUID, cause);
    }

    public ResetDesktopServiceException(final String key,
                                        final String resourceName,
                                        final UUID resourceUUID,
                                        @Nullable final Throwable cause) {
        super(key, cause);
        addParameter(RESOURCE_NAME, resourceName);
        // The store order does not matter, because the message methods fetch each parameter by
        // name.
        addParameter(RESOURCE_UUID, resourceUUID);
    }

    public ResetDesktopServiceException(final String key,
                                        final String resourceName,
                                        final UUID resourceUUID) {
        // Passes an explicit null cause, which the four-argument constructor permits through
        // @Nullable.
        this(key, resourceName, resourceUUID, null);
    }

    public ResetDesktopServiceException(final String resourceName, final UUID resourceUUID) {
        this(FAILED_ERROR_KEY, resourceName, resourceUUID);
    }

    @Override
    public String getLocalizedMessage() {
        return Messages.getMessage(getKey(), getParameter(RESOURCE_NAME, String.class),
                getParameter(RESOURCE_UUID, String.class));

    }

    public String getAuditMessage() {
        return Messages.getMessage(getKey(),
                Locale.ENGLISH,
            getParameter(RESOURCE_NAME, String.class),
            getParameter(RESOURCE_UUID, String.class));
    }
}
