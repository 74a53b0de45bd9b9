/*
 * Collects the fields of an authentication response through chained with-methods and copies them
 * into a new AuthenticationResponse on build. Instances come only from the static factory, because
 * the constructor is private. Values never set keep Java defaults: null strings, false flags and a
 * 0 timeout. Each build creates a fresh response from the current builder state, so one builder
 * can yield several responses that differ only in what changed between calls.
 */
package com.vmware.horizon.view.api.v90.entities.builders;

import com.vmware.horizon.view.api.v90.entities.AuthenticationResponse;

import org.apache.commons.lang3.builder.Builder;

public class AuthenticationResponseBuilder implements Builder<AuthenticationResponse> {

	private String result;
	private String userSid;
	/**
	 * Primitive fields cannot be left unset, so a response built without the matching with-call
	 * reports false or 0, the same as an XML reply that omits those elements.
	 */
	private boolean offlineSSODisabled;
	private int offlineSSOCacheTimeout;
	private boolean logoutOnHostSuspendEnabled;
	private String errorCode;
	private String errorMessage;
	private String userMessage;

	private AuthenticationResponseBuilder() {
	}

	public static AuthenticationResponseBuilder anAuthenticationResponseBuilder() {
		return new AuthenticationResponseBuilder();
	}

	public AuthenticationResponseBuilder withResult(String result) {
		this.result = result;
		return this;
	}

	public AuthenticationResponseBuilder withUserSid(String userSid) {
		this.userSid = userSid;
		return this;
	}

	public AuthenticationResponseBuilder withofflineSSODisabled(boolean offlineSSODisabled) {
		this.offlineSSODisabled = offlineSSODisabled;
		return this;
	}

	public AuthenticationResponseBuilder withOfflineSSOCacheTimeout(int offlineSSOCacheTimeout) {
		this.offlineSSOCacheTimeout = offlineSSOCacheTimeout;
		return this;
	}

	public AuthenticationResponseBuilder withLogoutOnHostSuspendEnabled(boolean logoutOnHostSuspendEnabled) {
		this.logoutOnHostSuspendEnabled = logoutOnHostSuspendEnabled;
		return this;
	}

	public AuthenticationResponseBuilder withErrorCode(String errorCode) {
		this.errorCode = errorCode;
		return this;
	}

	public AuthenticationResponseBuilder withErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
		return this;
	}

	public AuthenticationResponseBuilder withUserMessage(String userMessage) {
		this.userMessage = userMessage;
		return this;
	}

	@Override
	public AuthenticationResponse build() {
		// Booleans and the int are copied by value and strings by reference to immutable objects,
		// so later with-calls on the builder do not alter a response already built.
		AuthenticationResponse authenticationResponse = new AuthenticationResponse();

		authenticationResponse.setResult(this.result);
		authenticationResponse.setErrorCode(this.errorCode);
		authenticationResponse.setErrorMessage(this.errorMessage);
		authenticationResponse.setLogoutOnHostSuspendEnabled(this.logoutOnHostSuspendEnabled);
		authenticationResponse.setOfflineSSOCacheTimeout(this.offlineSSOCacheTimeout);
		authenticationResponse.setOfflineSSODisabled(offlineSSODisabled);
		authenticationResponse.setUserMessage(this.userMessage);
		authenticationResponse.setUserSid(this.userSid);

		return authenticationResponse;
	}
}
