/*
 * Holds an ordered list of policy authentication methods and renders it as a chain of their ids
 * joined by " & ". The chain is wrapped in parentheses only when more than one method is present.
 * The list is a plain mutable field that keeps the reference the caller supplies, and toString
 * reads each element's id in list order.
 */
package com.vmware.horizon.common.api.components.policy;

import java.util.ArrayList;
import java.util.List;

public class ChainedPolicyMethods {
	
	private List<PolicyAuthMethod> chainedAuthmethods;

	public ChainedPolicyMethods() {
		
		this.chainedAuthmethods = new ArrayList<PolicyAuthMethod>();
	}
	
	/**
	 * Stores the given list as is, so later changes to that list show up in toString; a null list
	 * makes toString return an empty string.
	 */
	public ChainedPolicyMethods(List<PolicyAuthMethod> chainedAuthmethods) {
		
		this.chainedAuthmethods = chainedAuthmethods;
	}

	public List<PolicyAuthMethod> getChainedAuthmethods() {
		return chainedAuthmethods;
	}

	public void setChainedAuthmethods(List<PolicyAuthMethod> chainedAuthmethods) {
		this.chainedAuthmethods = chainedAuthmethods;
	}
	
	@Override
	public String toString() {
		
		if(null == chainedAuthmethods) {
			return "";
		}
		
		StringBuilder stringBuilder = new StringBuilder();
		// Example: ids 3 and 7 give "(3 & 7)", a single id 3 gives "3" with no parentheses, and an
		// empty list gives "".
		boolean multipleAuthMethods = chainedAuthmethods.size() > 1;
		if(multipleAuthMethods) {
			stringBuilder.append("(");
		}
		boolean firstAuthMethod = true;
		for(PolicyAuthMethod policyAuthMethod : chainedAuthmethods) {
			if(!firstAuthMethod) {
				stringBuilder.append(" & ");
			}
			firstAuthMethod = false;
			// A null id is appended as the text null, since StringBuilder converts a null object
			// that way.
			stringBuilder.append(policyAuthMethod.getAuthMethoId());
		}
		if(multipleAuthMethods) {
			stringBuilder.append(")");
		}
		
		return stringBuilder.toString();
	}

}
