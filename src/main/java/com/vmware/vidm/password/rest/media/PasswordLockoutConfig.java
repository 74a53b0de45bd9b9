/*
 * Holds three integer lockout settings as an XML-bound media type, with bean-validation lower
 * bounds, and builds equality, hashing and text output by reflection over its fields.
 */
package com.vmware.vidm.password.rest.media;

import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import javax.validation.constraints.Min;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

@XmlRootElement(namespace = "http://hws.example/v2.0")
@XmlType(namespace = "http://hws.example/v2.0")
public class PasswordLockoutConfig extends AbstractMediaType {
	public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.password.lockout+json";

	@Min(0)
	private int numAttempts;
	@Min(0)
	private int attemptInterval;
	/**
	 * The two settings above accept 0, but this one must be at least 1 to pass validation.
	 */
	@Min(1)
	private int unlockInterval;

	/**
	 * This no-argument constructor can only be reached by reflection, for frameworks that create
	 * the object before filling it in.
	 */
	@SuppressWarnings("unused")
	private PasswordLockoutConfig() {
	}

	public PasswordLockoutConfig(int numAttempts, int attemptInterval, int unlockInterval) {
		this.numAttempts = numAttempts;
		this.attemptInterval = attemptInterval;
		this.unlockInterval = unlockInterval;
	}

	public int getNumAttempts() {
		return numAttempts;
	}

	public int getAttemptInterval() {
		return attemptInterval;
	}

	public int getUnlockInterval() {
		return unlockInterval;
	}

	/**
	 * Reflective equality compares every non-static, non-transient field, and the reflective
	 * hashCode below covers the same fields, so the two stay consistent.
	 */
	@Override
	public boolean equals(Object o) {
		return EqualsBuilder.reflectionEquals(this, o);
	}

	@Override
	public int hashCode() {
		return HashCodeBuilder.reflectionHashCode(this);
	}

	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
	}
}
