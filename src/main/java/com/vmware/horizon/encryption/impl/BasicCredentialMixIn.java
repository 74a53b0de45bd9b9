/*
 * Jackson annotations for an OpenSAML BasicCredential: properties that are null are left out of
 * the JSON.
 */
package com.vmware.horizon.encryption.impl;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;

import org.opensaml.security.credential.BasicCredential;
import org.opensaml.security.credential.Credential;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class BasicCredentialMixIn extends BasicCredential {

	/**
	 * The credential type is a Class value, so this getter is excluded from serialization.
	 */
	@Override
	@JsonIgnore
	public Class<? extends Credential> getCredentialType() {
		return super.getCredentialType();
	}
	
}
