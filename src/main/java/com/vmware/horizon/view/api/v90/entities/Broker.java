/*
 * Root XML element carrying one broker message: a version attribute and at most one of each
 * optional child element for an authentication request, an authentication response, a desktop
 * reset and a logout. BrokerBuilder sets the public fields directly, and JAXB maps them under the
 * names in their annotations.
 */
package com.vmware.horizon.view.api.v90.entities;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * This is the main entity exchanged with the VMware Horizon Broker.
 * Broker request and responses are expected to be in XML format.
 */

@XmlRootElement(name = "broker")
public class Broker {

	/**
	 * Defaults to 9.0, so a Broker made with new already carries a version; BrokerBuilder
	 * overwrites it with its own value.
	 */
	@XmlAttribute(name = "version")
	public String version = "9.0";

	@XmlElement(name = "do-submit-authentication", required = false)
	public AuthenticationRequest authenticationRequest;

	@XmlElement(name = "submit-authentication", required = false)
	public AuthenticationResponse authenticationResponse;

	@XmlElement(name = "reset-desktop", required = false)
	public ResetDesktop desktopToReset;

	@XmlElement(name = "do-logout", required = false)
	public LogOut logOut;

	@Override
	public boolean equals(final Object obj) {
		if (obj == null) {
			return false;
		}
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof Broker)) {
			return false;
		}
		Broker rhs = ((Broker) obj);
		// The four child elements are compared reflectively, one after another, and evaluation
		// stops at the first that differs.
		return EqualsBuilder.reflectionEquals(authenticationRequest, rhs.authenticationRequest) &&
				EqualsBuilder.reflectionEquals(authenticationResponse, rhs.authenticationResponse) &&
				EqualsBuilder.reflectionEquals(logOut, rhs.logOut) &&
				EqualsBuilder.reflectionEquals(desktopToReset, rhs.desktopToReset);

	}

	@Override
	public int hashCode() {
		return HashCodeBuilder.reflectionHashCode(this);
	}

}
