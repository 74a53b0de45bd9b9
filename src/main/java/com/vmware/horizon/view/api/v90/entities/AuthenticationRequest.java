/*
 * Root element do-submit-authentication wrapping the one screen being submitted. Unlike
 * Authentication, it can be marshalled on its own, with the caller filling in the screen's name
 * and parameters.
 */
package com.vmware.horizon.view.api.v90.entities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Submits one authentication screen (its name and filled-in parameters) to the broker.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "do-submit-authentication")
public class AuthenticationRequest {

	@XmlElement(name = "screen")
	private Screen screen;

	public Screen getScreen() {
		return screen;
	}

	public void setScreen(Screen screen) {
		this.screen = screen;
	}

	/**
	 * Two requests are equal when their screens are equal, and Screen.equals compares its own name
	 * and parameters by reflection in turn.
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
