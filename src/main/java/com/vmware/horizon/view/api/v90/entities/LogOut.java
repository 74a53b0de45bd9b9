/*
 * Root element do-logout, sent to end the broker session and read back with the outcome in
 * "result". A null result writes no result element, so the request can be sent empty.
 */
package com.vmware.horizon.view.api.v90.entities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Ends the broker session; in the answer, the result of the logout.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "do-logout")
public class LogOut {

	@XmlElement(name = "result", required = false)
	private String result;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	/**
	 * Equal when both results are equal strings or both are null.
	 */
	@Override
	public boolean equals(final Object obj) {
		return EqualsBuilder.reflectionEquals(this, obj);
	}

	@Override
	public int hashCode() {
		return HashCodeBuilder.reflectionHashCode(this);
	}
}
