/*
 * Reports an unreachable Xen farm as a BAD_REQUEST service error. Two constructors use the fixed
 * KEY, and one lets the caller pick the key.
 */
package com.vmware.horizon.common.api.components.xenapp.exception;

import com.vmware.horizon.common.api.exception.ServiceException;

public class XenFarmNotReachableException extends ServiceException {
	public static final String KEY = "xenfarm.not.reachable";
	public XenFarmNotReachableException(final Object... substParams) {
		super(HttpStatus.BAD_REQUEST, KEY, substParams);
	}

	/**
	 * With exactly two String arguments, Java prefers this fixed-arity constructor over the
	 * varargs one, so the first String becomes the key rather than a substitution parameter.
	 */
	public XenFarmNotReachableException(final String key, final String resourceName) {
		super(HttpStatus.BAD_REQUEST, key, resourceName);
	}

	public XenFarmNotReachableException(final Throwable cause, final Object... substParams) {
		super(HttpStatus.BAD_REQUEST, KEY, cause, substParams);
	}
}
