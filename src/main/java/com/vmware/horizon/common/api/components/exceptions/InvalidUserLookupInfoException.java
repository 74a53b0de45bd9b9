package com.vmware.horizon.common.api.components.exceptions;

import com.vmware.horizon.common.api.exception.BadRequestException;

/**
 * Exception thrown when user related operations were requested with a partial user info that couldn't locate individual user.
 * For e.g. : Bad or incomplete user principal name in SAML response for SSO etc.
 *
 */
public class InvalidUserLookupInfoException extends BadRequestException {
    public static final String KEY = "invalid.user.lookup.info";

    /**
     * The no-argument form uses KEY. The second form accepts any key with its arguments.
     */
    public InvalidUserLookupInfoException() {
        super(KEY);
    }

    public InvalidUserLookupInfoException(String messageKey, Object... args) {
        super( messageKey, args);
    }
}
