/*
 * Assembles the authentication request a client sends to the broker in one of two shapes: a saml
 * screen holding a single artifact parameter, or a windows-password screen holding username,
 * password and domain parameters. Callers get an instance from the static factory, choose a mode
 * with withSAMLAuth or withPasswordAuth, set the matching values and call build. Values set for
 * the mode not chosen are kept but ignored.
 */
package com.vmware.horizon.view.api.v90.entities.builders;

import com.google.common.collect.Lists;
import com.vmware.horizon.view.api.v90.entities.AuthenticationRequest;
import com.vmware.horizon.view.api.v90.entities.Parameter;
import com.vmware.horizon.view.api.v90.entities.Parameters;
import com.vmware.horizon.view.api.v90.entities.Screen;
import com.vmware.horizon.view.api.v90.entities.Value;

import org.apache.commons.lang3.builder.Builder;

public class AuthenticationRequestBuilder implements Builder<AuthenticationRequest> {

	/**
	 * The two mode flags are never both true, because switching one on clears the other and the
	 * later call wins. For example, withPasswordAuth(true) followed by withSAMLAuth(true) leaves
	 * SAML true and password false. Switching one off leaves the other unchanged.
	 */
	private boolean isSAMLAuth = false;
	private boolean isPasswordAuth = false;

	private String username;
	private String password;
	private String domain;
	private String samlArtifact;

	private AuthenticationRequestBuilder() {
	}

	public static AuthenticationRequestBuilder anAuthenticationRequestBuilder() {
		return new AuthenticationRequestBuilder();
	}

	public AuthenticationRequestBuilder withSAMLAuth(boolean samlAuth) {
		this.isSAMLAuth = samlAuth;
		this.isPasswordAuth = this.isPasswordAuth && !samlAuth;
		return this;
	}

	public AuthenticationRequestBuilder withPasswordAuth(boolean passwordAuth) {
		this.isPasswordAuth = passwordAuth;
		this.isSAMLAuth = this.isSAMLAuth && !passwordAuth;
		return this;
	}


	public AuthenticationRequestBuilder withSAMLArtifact(String samlArtifact) {
		this.samlArtifact = samlArtifact;
		return this;
	}

	public AuthenticationRequestBuilder withUsername(String username) {
		this.username = username;
		return this;
	}

	public AuthenticationRequestBuilder withPassword(String password) {
		this.password = password;
		return this;
	}

	public AuthenticationRequestBuilder withDomainName(String domainName) {
		this.domain = domainName;
		return this;
	}


	@Override
	public AuthenticationRequest build() {
		// SAML is checked first; with neither flag set, as on a fresh builder or after both are
		// switched off, build returns null rather than an empty request.
		if (isSAMLAuth) return getSAMLAuthenticationRequest();
		if (isPasswordAuth) return getPasswordAuthenticationRequest();
		return null;
	}

	private AuthenticationRequest getPasswordAuthenticationRequest() {
		AuthenticationRequest authenticationRequest = new AuthenticationRequest();

		// Each credential becomes a Parameter holding one Value; a username, password or domain
		// that was never set is still added, carrying null.
		Value usernameValue = new Value();
		usernameValue.setValue(this.username);

		Parameter usernameParameter = new Parameter();
		usernameParameter.setName("username");
		usernameParameter.setValues(Lists.newArrayList(usernameValue));

		Value passwordValue = new Value();
		passwordValue.setValue(this.password);

		Parameter passwordParameter = new Parameter();
		passwordParameter.setName("password");
		passwordParameter.setValues(Lists.newArrayList(passwordValue));

		Value domainNameValue = new Value();
		domainNameValue.setValue(this.domain);

		Parameter domainNameParameter = new Parameter();
		domainNameParameter.setName("domain");
		domainNameParameter.setValues(Lists.newArrayList(domainNameValue));

		Parameters parameters = new Parameters();
		// The list holds username, password and domain in that order.
		parameters.setParameterList(Lists.newArrayList(usernameParameter, passwordParameter, domainNameParameter));

		Screen screen = new Screen();
		screen.setParameters(parameters);
		screen.setName("windows-password");

		authenticationRequest.setScreen(screen);
		return authenticationRequest;
	}

	private AuthenticationRequest getSAMLAuthenticationRequest() {
		AuthenticationRequest authenticationRequest = new AuthenticationRequest();

		// The artifact is used as given, null if withSAMLArtifact was never called.
		Value value = new Value();
		value.setValue(this.samlArtifact);

		Parameter parameter = new Parameter();
		parameter.setName("artifact");
		parameter.setValues(Lists.newArrayList(value));

		Parameters parameters = new Parameters();
		parameters.setParameterList(Lists.newArrayList(parameter));

		Screen screen = new Screen();
		screen.setParameters(parameters);
		screen.setName("saml");

		authenticationRequest.setScreen(screen);
		return authenticationRequest;
	}
}
