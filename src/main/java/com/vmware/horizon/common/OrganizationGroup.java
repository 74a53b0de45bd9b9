/*
 * Holds a group ID, an API key and an optional domain as a mutable bean that Jackson can bind from
 * JSON, skipping unknown properties. The domain is normalized wherever it is set through the
 * setter.
 */
package com.vmware.horizon.common;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OrganizationGroup implements Serializable {

	private String groupId;
	private String apiKey;
	private String awDomain;

	public OrganizationGroup() {
	}

	public OrganizationGroup(String groupId, String apiKey) {
		this.groupId = groupId;
		this.apiKey = apiKey;
	}

	public OrganizationGroup(String groupId, String apiKey, String awDomain) {
		this(groupId, apiKey);
		// Going through the setter means this constructor normalizes the domain too, while the
		// two-argument constructor leaves it null.
		this.setAwDomain(awDomain);
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getApiKey() {
		return apiKey;
	}

	public void setApiKey(String apiKey) {
		this.apiKey = apiKey;
	}

	public String getAwDomain() {
		return awDomain;
	}

	public void setAwDomain(String awDomain) {
		// Whitespace-only input such as "   " or "" becomes "", while null stays null because
		// isWhitespace(null) is false.
		this.awDomain = StringUtils.isWhitespace(awDomain) ? "" : awDomain;
	}

	@Override
	public String toString() {
		return "OrganizationGroup[groupId=" + groupId + ",apiKey=" + apiKey
				+ ",awDomain=" + awDomain + "]";
	}
}
