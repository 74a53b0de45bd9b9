package com.vmware.horizon.adapters.radiusAdapter.model;

/**
 * The state of radius authentication process
 */
public enum RadiusAuthState
{
   
	/**
	 * State reset
	 */
	PLEASE_LOGON,
	
	/**
	 * Previous operation denied access
	 */
	ACCESS_DENIED,
	
	/**
	 * Password was correct, one time password required
	 */
	NEXT_CODE_REQUIRED,
	
	/**
	 * Authentication to login session was complete.
	 */
	RADIUS_AUTHENTICATED,
	
	/**
     * Login session is in progress
	 */
	SESSION_OPEN,
	
	/**
	 * Session closed
	 */
	SESSION_CLOSED;
	
}
