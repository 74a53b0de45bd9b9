/*
 * Holds the broker's reply to an authentication submission, mapped by JAXB to and from a
 * submit-authentication element. It carries a result string plus optional elements for the user
 * SID, the offline single sign-on and logout settings, a nested authentication element, and an
 * error code and messages. Absent elements leave strings null, booleans false and the timeout 0.
 * Broker embeds one instance, and AuthenticationResponseBuilder fills one in code.
 */
package com.vmware.horizon.view.api.v90.entities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Field access makes JAXB read and write the private fields directly, so the getters and setters
 * play no part in XML mapping, and renaming a field keeps the element name given in its
 * annotation.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "submit-authentication")
public class AuthenticationResponse {

	@XmlElement(name = "result")
	private String result;

	@XmlElement(name = "user-sid", required = false)
	private String userSid;

	/**
	 * A primitive flag: a reply that omits this element reads as false, which cannot be told apart
	 * from an explicit false.
	 */
	@XmlElement(name = "offline-sso-disabled", required = false)
	private boolean offlineSSODisabled;

	/**
	 * Kept as a plain int with no unit stated in the code; an absent element leaves it 0, the same
	 * as a sent value of 0.
	 */
	@XmlElement(name = "offline-sso-cache-timeout", required = false)
	private int offlineSSOCacheTimeout;

	/**
	 * Like the other flags, this defaults to false when the element is missing.
	 */
	@XmlElement(name = "logout-on-host-suspend-enabled", required = false)
	private boolean logoutOnHostSuspendEnabled;

	/**
	 * Nested element parsed into its own Authentication object, null when the reply has none.
	 */
	@XmlElement(name = "authentication", required = false)
	private Authentication authentication;

	@XmlElement(name = "error-code", required = false)
	private String errorCode;

	@XmlElement(name = "error-message", required = false)
	private String errorMessage;

	@XmlElement(name = "user-message", required = false)
	private String userMessage;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getUserSid() {
		return userSid;
	}

	public void setUserSid(String userSid) {
		this.userSid = userSid;
	}

	public boolean isOfflineSSODisabled() {
		return offlineSSODisabled;
	}

	public void setOfflineSSODisabled(boolean offlineSSODisabled) {
		this.offlineSSODisabled = offlineSSODisabled;
	}

	public int getOfflineSSOCacheTimeout() {
		return offlineSSOCacheTimeout;
	}

	public void setOfflineSSOCacheTimeout(int offlineSSOCacheTimeout) {
		this.offlineSSOCacheTimeout = offlineSSOCacheTimeout;
	}

	public boolean isLogoutOnHostSuspendEnabled() {
		return logoutOnHostSuspendEnabled;
	}

	public void setLogoutOnHostSuspendEnabled(boolean logoutOnHostSuspendEnabled) {
		this.logoutOnHostSuspendEnabled = logoutOnHostSuspendEnabled;
	}

	public Authentication getAuthentication() {
		return authentication;
	}

	public void setAuthentication(Authentication authentication) {
		this.authentication = authentication;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getUserMessage() {
		return userMessage;
	}

	public void setUserMessage(String userMessage) {
		this.userMessage = userMessage;
	}

	/**
	 * Compares result, authentication, error code, error message, user SID, user message and the
	 * three offline/logout settings: every field, as hashCode does.
	 */
	@Override
	public boolean equals(final Object obj) {
		// A null argument is rejected before the identity and type checks, so equals(null) returns
		// false as the contract requires.
		if (obj == null) {
			return false;
		}
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof AuthenticationResponse)) {
			return false;
		}
		AuthenticationResponse rhs = ((AuthenticationResponse) obj);
		// Each field is handed to EqualsBuilder.reflectionEquals on its own, primitives boxed
		// first, and the chain stops at the first field that differs.
		return EqualsBuilder.reflectionEquals(result, rhs.getResult()) &&
				EqualsBuilder.reflectionEquals(authentication, rhs.getAuthentication()) &&
				EqualsBuilder.reflectionEquals(errorCode, rhs.getErrorCode()) &&
				EqualsBuilder.reflectionEquals(errorMessage, rhs.getErrorMessage()) &&
				EqualsBuilder.reflectionEquals(userSid, rhs.getUserSid()) &&
				EqualsBuilder.reflectionEquals(userMessage, rhs.getUserMessage()) &&
				EqualsBuilder.reflectionEquals(logoutOnHostSuspendEnabled, rhs.isLogoutOnHostSuspendEnabled()) &&
				EqualsBuilder.reflectionEquals(offlineSSOCacheTimeout, rhs.getOfflineSSOCacheTimeout()) &&
				EqualsBuilder.reflectionEquals(offlineSSODisabled, rhs.isOfflineSSODisabled());

	}


	@Override
	public int hashCode() {
		// Reflective hash over this object's non-transient fields, so a field added here enters
		// the hash at once, while equals must be extended by hand for equal objects to keep
		// hashing alike.
		return HashCodeBuilder.reflectionHashCode(this);
	}

}
