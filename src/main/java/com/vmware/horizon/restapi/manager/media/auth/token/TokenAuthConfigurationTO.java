/*
 * Value object for token-login settings. Its fields are fixed at construction; the only way to
 * change them afterwards is deserialization. equals and hashCode cover the same five fields, so
 * instances work as map keys and can be compared for changes. toString marks an absent lookup
 * attribute explicitly.
 */
package com.vmware.horizon.restapi.manager.media.auth.token;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.UUID;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Lets the object deserialize from JSON that contains properties it does not declare.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TokenAuthConfigurationTO {

	/**
	 * getMaxUseCount returns this for every instance. It is not a field, so it takes no part in
	 * equals or hashCode.
	 */
	private static final int MAX_USE_COUNT_LIMIT = 1;
	private boolean enabled;
	private String userAttributeForEmail;
	private long loginLinkValidityMillis;
	private UUID groupUuid;
	private String userLookupAttributeName;

	public TokenAuthConfigurationTO() {}

	/**
	 * Leaves userLookupAttributeName null, which toString prints as "(Not Configured)".
	 */
	public TokenAuthConfigurationTO(boolean enabled, String userAttributeForEmail, long loginLinkValidityMillis, UUID groupUuid) {
		this.enabled = enabled;
		this.userAttributeForEmail = userAttributeForEmail;
		this.loginLinkValidityMillis = loginLinkValidityMillis;
		this.groupUuid = groupUuid;
	}

	public TokenAuthConfigurationTO(boolean enabled, String userAttributeForEmail, long loginLinkValidityMillis, UUID groupUuid, String userLookupAttributeName) {
		this(enabled, userAttributeForEmail, loginLinkValidityMillis, groupUuid);
		this.userLookupAttributeName = userLookupAttributeName;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public String getUserAttributeForEmail() {
		return userAttributeForEmail;
	}

	public long getLoginLinkValidityMillis() {
		return loginLinkValidityMillis;
	}

	public UUID getGroupUuid() {
		return groupUuid;
	}

	public int getMaxUseCount() {
		return MAX_USE_COUNT_LIMIT;
	}

	public String getUserLookupAttributeName() {
		return userLookupAttributeName;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// Comparing getClass rather than using instanceof means a subclass instance never equals a
		// base instance.
		if (o == null || getClass() != o.getClass()) return false;

		TokenAuthConfigurationTO that = (TokenAuthConfigurationTO) o;

		return new EqualsBuilder()
				.append(enabled, that.enabled)
				.append(loginLinkValidityMillis, that.loginLinkValidityMillis)
				.append(userAttributeForEmail, that.userAttributeForEmail)
				.append(groupUuid, that.groupUuid)
				.append(userLookupAttributeName, that.userLookupAttributeName)
				.isEquals();
	}

	@Override
	public int hashCode() {
		// Hashes exactly the fields that equals compares, so equal objects always share a hash.
		// HashCodeBuilder requires its two seeds to be odd.
		return new HashCodeBuilder(17, 37)
				.append(enabled)
				.append(userAttributeForEmail)
				.append(loginLinkValidityMillis)
				.append(groupUuid)
				.append(userLookupAttributeName)
				.toHashCode();
	}

	@Override
	public String toString() {
		return "TokenAuthConfigurationTO{" +
				"enabled=" + enabled +
				", userAttributeForEmail='" + userAttributeForEmail + '\'' +
				", loginLinkValidityMillis=" + loginLinkValidityMillis +
				", groupUuid=" + groupUuid +
				", userLookupAttributeName='" + (userLookupAttributeName != null ? userLookupAttributeName : "(Not Configured)") + '\'' +
				'}';
	}
}
