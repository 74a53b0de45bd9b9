/*
 * Authentication screen carried in both directions, named under "name" with its parameters under a
 * "params" element. Authentication and AuthenticationRequest each hold one.
 */
package com.vmware.horizon.view.api.v90.entities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * An authentication screen: its name (such as "windows-password" or "saml") and its parameters.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Screen {

	@XmlElement(name = "name")
	private String name;

	/**
	 * Null by default, unlike the lists inside Parameters, so a screen built without setParameters
	 * writes no params element and getParameters returns null.
	 */
	@XmlElement(name = "params")
	private Parameters parameters;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Parameters getParameters() {
		return parameters;
	}

	public void setParameters(Parameters parameters) {
		this.parameters = parameters;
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
