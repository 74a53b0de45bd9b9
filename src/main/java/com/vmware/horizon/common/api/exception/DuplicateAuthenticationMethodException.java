/*
 * Conflict error for a duplicate authentication method; one constructor fixes KEY with the
 * attribute as argument, the other takes any key.
 */
package com.vmware.horizon.common.api.exception;

public class DuplicateAuthenticationMethodException extends ConflictException {
	
    public static final String KEY = "duplicate.authentication.method";

   public DuplicateAuthenticationMethodException(String attribute) {
        super(KEY, attribute);
    }

	public DuplicateAuthenticationMethodException(String messageKey, Object... args) {
		super(messageKey, args);
	}
}
