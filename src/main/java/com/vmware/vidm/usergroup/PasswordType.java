package com.vmware.vidm.usergroup;

import com.vmware.horizon.api.v2.StringEnum;

/**
 * Kind of password update
 */
public enum PasswordType implements StringEnum {
	
	/**
	 * Updating password with the actual password
	 */
	NORMAL_PASSWORD,
	
	/**
	 * User forgot password
	 */
	FORGOT_PASSWORD
	;
	
	@Override
	public String getStringValue() {
		// The external value is the constant name, so renaming a constant changes what is sent and
		// accepted.
		return name();
	}
}
