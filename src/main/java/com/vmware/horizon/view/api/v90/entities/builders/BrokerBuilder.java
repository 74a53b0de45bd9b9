/*
 * Assembles a Broker envelope by collecting its version and child elements, then assigning them to
 * a new Broker's public fields on build. Child objects go into the Broker as the same instances
 * passed in, so changing one afterwards shows in every Broker built with it.
 */
package com.vmware.horizon.view.api.v90.entities.builders;

import com.vmware.horizon.view.api.v90.entities.AuthenticationRequest;
import com.vmware.horizon.view.api.v90.entities.AuthenticationResponse;
import com.vmware.horizon.view.api.v90.entities.Broker;
import com.vmware.horizon.view.api.v90.entities.LogOut;
import com.vmware.horizon.view.api.v90.entities.ResetDesktop;

import org.apache.commons.lang3.builder.Builder;

public class BrokerBuilder implements Builder<Broker> {

	/**
	 * Starts at 9.0, matching Broker's own default; build always overwrites the Broker's field, so
	 * withVersion(null) yields a Broker whose version is null rather than the default.
	 */
	public String version = "9.0";
	private AuthenticationRequest authenticationRequest;
	private AuthenticationResponse authenticationResponse;
	private ResetDesktop desktopToReset;
	private LogOut logOut;

	private BrokerBuilder() {
	}

	public static BrokerBuilder aBrokerBuilder() {
		return new BrokerBuilder();
	}

	public BrokerBuilder withVersion(String version) {
		this.version = version;
		return this;
	}

	public BrokerBuilder withAuthenticationRequest(AuthenticationRequest authenticationRequest) {
		this.authenticationRequest = authenticationRequest;
		return this;
	}

	/**
	 * Stores the response that build places in the Broker's submit-authentication element.
	 */
	public BrokerBuilder withAuthenticationResult(AuthenticationResponse authenticationResponse) {
		this.authenticationResponse = authenticationResponse;
		return this;
	}

	public BrokerBuilder withResetDesktop(ResetDesktop resetDesktop) {
		this.desktopToReset = resetDesktop;
		return this;
	}

	public BrokerBuilder withLogOut(LogOut logOut) {
		this.logOut = logOut;
		return this;
	}


	@Override
	public Broker build() {
		// Child elements never set stay null in the Broker, and JAXB leaves such elements out of
		// the XML.
		Broker broker = new Broker();
		broker.authenticationRequest = this.authenticationRequest;
		broker.authenticationResponse = this.authenticationResponse;
		broker.desktopToReset = this.desktopToReset;
		broker.logOut = this.logOut;
		broker.version = this.version;
		return broker;
	}
}
