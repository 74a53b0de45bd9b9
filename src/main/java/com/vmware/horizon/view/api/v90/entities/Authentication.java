/*
 * JAXB type for the authentication part of a broker answer, holding one screen under "screen". It
 * has no root element annotation, so it is read or written only inside an enclosing element.
 * Equality and hash code compare fields by reflection.
 */
package com.vmware.horizon.view.api.v90.entities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * The next authentication screen the broker asks for in its answer to a submitted one.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Authentication {

	@XmlElement(name = "screen")
	private Screen screen;

	public Screen getScreen() {
		return screen;
	}

	public void setScreen(Screen screen) {
		this.screen = screen;
	}

	@Override
	public boolean equals(final Object obj) {
		return EqualsBuilder.reflectionEquals(this, obj);
	}

	@Override
	public int hashCode() {
		return HashCodeBuilder.reflectionHashCode(this);
	}
}
