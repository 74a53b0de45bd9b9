package com.vmware.horizon.common.api.exception;

import java.util.UUID;

public class AuthenticationMethodNotFoundException extends NotFoundException {
    private static final String KEY = "authenticationmethod.not.found";

    /**
     * Uses the fixed not-found key with no message argument.
     */
    public AuthenticationMethodNotFoundException() {
        super(KEY);
    }

    /**
     * Constructor that takes an authentication method Id.
     * 
     * @param authMethodId the authentication method ID
     */
    public AuthenticationMethodNotFoundException(Integer authMethodId) {
        // Goes through the String constructor, so the ID becomes the message argument under KEY. A
        // null ID throws NullPointerException here.
        this(authMethodId.toString());
    }

    /**
     * Constructor to create using the authentication method name.
     * 
     * @param authMethodName The name of authentication method.
     */
    public AuthenticationMethodNotFoundException(String authMethodName) {
        // A single String argument selects this overload over the varargs one, so the name is a
        // message argument, not a key.
        super(KEY, authMethodName);
    }

    /**
     * Constructor to create using the authentication method UUID.
     *
     * @param authMethodUuid The UUID of the authentication method
     */
    public AuthenticationMethodNotFoundException(UUID authMethodUuid) {
        // The UUID is passed as the message argument under the fixed KEY.
        super(KEY, authMethodUuid);
    }

	/**
	 * Only reached with two or more arguments; the first is then the message key.
	 */
	public AuthenticationMethodNotFoundException(String messageKey, Object... args) {
		super(messageKey, args);
	}
    
}
