package com.vmware.horizon.common.api.exception;

/*
 * Mismatched IdentityProvider Id exception.
 */
public class MismatchedIdentityProviderIdException extends BadRequestException {

    private static final String MESSAGE_KEY = "identityprovider.id.mismatch";

    /**
     * Instantiate a Mismatched Identity Provider Id Exception.
     *
     * @param args
     *            any argument to populate string format place holders in the exception response
     */
    public MismatchedIdentityProviderIdException(Object... args) {
        // Always uses the single fixed key; only the arguments differ between instances.
        super(MESSAGE_KEY, args);
    }

}
