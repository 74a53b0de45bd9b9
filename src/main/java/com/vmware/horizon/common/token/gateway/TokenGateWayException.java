/*
 * Runtime exception raised by the token gateway on failure, always carrying the same message key,
 * with or without an underlying cause.
 */
package com.vmware.horizon.common.token.gateway;

import com.vmware.horizon.exceptions.HorizonRuntimeException;

public class TokenGateWayException extends HorizonRuntimeException {

	private static final String KEY = "token.gateway.exception";

	public TokenGateWayException() {
		super(KEY);
	}

	public TokenGateWayException(Throwable throwable) {
		super(KEY, throwable);
	}
}
