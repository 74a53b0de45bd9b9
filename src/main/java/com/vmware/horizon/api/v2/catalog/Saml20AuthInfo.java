/*
 * Carries the SAML 2.0 settings of a catalog entry. It adds to SamlAuthInfo the configuration
 * type, metadata as text or URL, signing and encryption flags, relay-state handling, encryption
 * certificates, credential check type and proxy count. Every member is a plain getter or setter
 * with no checks, so checking that fields agree is left to the class-level constraint.
 */
package com.vmware.horizon.api.v2.catalog;

import com.vmware.horizon.api.v2.catalog.validation.ValidSaml20TypeInfo;

import java.util.List;

/**
 * A class-level constraint, so its validator gets the whole object and can check fields against
 * each other. The setters enforce nothing, so an instance can hold any mix of values until it is
 * validated.
 */
@ValidSaml20TypeInfo
public final class Saml20AuthInfo extends SamlAuthInfo {
    /**
     * Null until set; metadata and metadataUrl are separate fields, and no code in this class
     * requires exactly one of them.
     */
    private Saml20ConfigType configureAs;
    private String metadata;
    private String metadataUrl;

    /**
     * Every boolean flag in this class defaults to false until its setter is called.
     */
    private boolean includeDestination;

    private boolean signAssertion;
    private boolean signResponse;
    private boolean encryptAssertion;

    private boolean includeSigningCert;

    private String loginRedirectionUrl;
    private String relayState;
    private String relayStateParamName = null;
    private boolean encodeRelayStateValueFromParam;

    /**
     * Stored and returned as the same list reference, so later changes a caller makes to that list
     * are seen through this object.
     */
    private List<String> encryptionCerts;
    private boolean allowApiAccess;   
    /**
     * Null until set.
     */
    private CredentialCheckType credentialCheckType;
    /**
     * Boxed, so unlike the boolean flags it can stay null to mean the count was never set. Code
     * that unboxes it to an int must handle that null first.
     */
    private Integer proxyCount;
    private boolean returnFailureResponse;
    private boolean deviceSsoResponse;
    private boolean enableForceAuthnRequest; 
    
    public Saml20ConfigType getConfigureAs() {
        return configureAs;
    }

    public void setConfigureAs(Saml20ConfigType configureAs) {
        this.configureAs = configureAs;
    }

    public String getMetadata() {
        return metadata;
    }

    public void setMetadata(String metadata) {
        this.metadata = metadata;
    }

    public String getMetadataUrl() {
        return metadataUrl;
    }

    public void setMetadataUrl(String metadataUrl) {
        this.metadataUrl = metadataUrl;
    }

    public boolean isIncludeDestination() {
        return includeDestination;
    }

    public void setIncludeDestination(boolean includeDestination) {
        this.includeDestination = includeDestination;
    }

    public boolean isSignAssertion() {
        return signAssertion;
    }

    public void setSignAssertion(boolean signAssertion) {
        this.signAssertion = signAssertion;
    }

    public boolean isSignResponse() {
        return signResponse;
    }

    public void setSignResponse(boolean signResponse) {
        this.signResponse = signResponse;
    }

    public boolean isIncludeSigningCert() {
        return includeSigningCert;
    }

    public void setIncludeSigningCert(boolean includeSigningCert) {
        this.includeSigningCert = includeSigningCert;
    }

    public String getLoginRedirectionUrl() {
        return loginRedirectionUrl;
    }

    public void setLoginRedirectionUrl(String loginRedirectionUrl) {
        this.loginRedirectionUrl = loginRedirectionUrl;
    }

    public String getRelayState() {
        return relayState;
    }

    public void setRelayState(String relayState) {
        this.relayState = relayState;
    }

    public String getRelayStateParamName() {
        return relayStateParamName;
    }

    public void setRelayStateParamName(String relayStateParamName) {
        this.relayStateParamName = relayStateParamName;
    }

    public boolean isEncodeRelayStateValueFromParam() {
        return encodeRelayStateValueFromParam;
    }

    public void setEncodeRelayStateValueFromParam(boolean encodeRelayStateValueFromParam) {
        this.encodeRelayStateValueFromParam = encodeRelayStateValueFromParam;
    }

    public List<String> getEncryptionCerts() {
        return encryptionCerts;
    }

    public void setEncryptionCerts(List<String> encryptionCerts) {
        this.encryptionCerts = encryptionCerts;
    }

    public CredentialCheckType getCredentialCheckType() {
        return credentialCheckType;
    }

    public void setCredentialCheckType(CredentialCheckType credentialCheckType) {
        this.credentialCheckType = credentialCheckType;
    }

    public boolean isAllowApiAccess() {
        return allowApiAccess;
    }

    public void setAllowApiAccess(boolean allowApiAccess) {
        this.allowApiAccess = allowApiAccess;
    }

    public Integer getProxyCount() {
        return proxyCount;
    }

    public void setProxyCount(Integer proxyCount) {
        this.proxyCount = proxyCount;
    }

    public boolean isEncryptAssertion() {
        return encryptAssertion;
    }

    public void setEncryptAssertion(boolean encryptAssertion) {
        this.encryptAssertion = encryptAssertion;
    }

    /**
     * Uses a get prefix where the other flags use is; bean tools such as Jackson still derive the
     * property name returnFailureResponse from it.
     */
    public boolean getReturnFailureResponse() {
        return returnFailureResponse;
    }

    public void setReturnFailureResponse(boolean returnFailureResponse) {
        this.returnFailureResponse = returnFailureResponse;
    }

	public boolean isDeviceSsoResponse() {
		return deviceSsoResponse;
	}

	public void setDeviceSsoResponse(boolean deviceSsoResponse) {
		this.deviceSsoResponse = deviceSsoResponse;
	}

	/**
	 * @return the enableForceAuthnRequest
	 */
	public boolean isEnableForceAuthnRequest() {
		return enableForceAuthnRequest;
	}

	/**
	 * @param enableForceAuthnRequest the enableForceAuthnRequest to set
	 */
	public void setEnableForceAuthnRequest(boolean enableForceAuthnRequest) {
		this.enableForceAuthnRequest = enableForceAuthnRequest;
	}

    
}
