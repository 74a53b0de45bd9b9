/*
 * Pairs an authentication method id with an order value, both nullable Integer values set through
 * the constructor or the setters. ChainedPolicyMethods prints only the id and follows list order,
 * not this order field.
 */
package com.vmware.horizon.common.api.components.policy;

public class PolicyAuthMethod {

	private Integer authMethoId;
	private Integer authMethodOrder;
	
	public PolicyAuthMethod() {
		// no-op.
	}
	
	public PolicyAuthMethod(Integer authMethodId, Integer authMethodOrder) {
		this.authMethoId = authMethodId;
		this.authMethodOrder = authMethodOrder;
	}

	public Integer getAuthMethoId() {
		return authMethoId;
	}

	public void setAuthMethoId(Integer authMethoId) {
		this.authMethoId = authMethoId;
	}

	public Integer getAuthMethodOrder() {
		return authMethodOrder;
	}

	public void setAuthMethodOrder(Integer authMethodOrder) {
		this.authMethodOrder = authMethodOrder;
	}
	
	
}
