/*
 * A not-found error for a missing XenApp farm policy set, always under the fixed KEY, optionally
 * wrapping the exception that revealed it.
 */
package com.vmware.horizon.common.api.components.xenapp.exception;

import com.vmware.horizon.common.api.exception.NotFoundException;

public class XenFarmPolicySetNotFoundException extends NotFoundException {

	public static final String KEY = "invalid.xenapp.farm.policySet.notFound";

	public XenFarmPolicySetNotFoundException() {
		super(KEY);
	}
	
	public XenFarmPolicySetNotFoundException(final Exception e) {
		super(KEY, e);
	}
}
