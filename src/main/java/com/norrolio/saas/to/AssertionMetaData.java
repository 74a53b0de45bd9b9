/*
 * Carries the settings and per-request values for building a federation response: issuer,
 * recipient, audience, validity, signing and encryption choices, name identifier, and request
 * state such as session, relay state and target. The four-argument constructor reads recipient,
 * audience and validity from organization config artifacts. It then lets a non-null service
 * provider config override each value that is present, non-empty and not the text "null", and it
 * copies that config's signing options as given. Everything else is filled later through setters.
 * The service provider config is kept as a reference, so getSpInitiatedUrl reads it at call time.
 */
package com.norrolio.saas.to;

import com.norrolio.saas.to.artifact.ValidityTimeType;
import com.norrolio.saas.to.siteprovision.ServiceProviderConfigTO;
import com.vmware.horizon.api.v2.catalog.DigestAlgorithm;
import com.vmware.horizon.api.v2.catalog.Resource;
import com.vmware.horizon.api.v2.catalog.SignatureAlgorithm;

import java.security.cert.X509Certificate;
import java.util.Hashtable;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.lang3.StringUtils;

public class AssertionMetaData {
	
	/**
	 * These initial values hold only for the no-argument constructor. The four-argument one sets
	 * issuerName to null and recomputes recipientName, audience and validityTimeSeconds, while
	 * destination stays the empty string unless a posting URL is configured.
	 */
	private String issuerName="";
	private String recipientName="";
	private String audience="";
	/**
	 * Defaults to 60 here; the four-argument constructor instead takes the organization's
	 * VALIDITY_TIME_IN_SECONDS artifact.
	 */
	private Integer validityTimeSeconds=60;
	/**
	 * Both attribute names start as remoteUser and are replaced by any non-null service provider
	 * value, even an empty string, since only null is checked there.
	 */
	private String authParamAttribute="remoteUser";
	private String nameIdentifierAttribute="remoteUser";
	private String destination="";
	/**
	 * The three response flags change from these defaults only when the service provider config
	 * returns a non-null Boolean.
	 */
	private boolean groupAttributes=true;
	private boolean compressResponse=false;
	private boolean removeResponseLinefeed=false;
	private String orgName;
	private String serviceProviderName=null;
	/**
	 * The id and the config are set through separate setters, so nothing here keeps them
	 * describing the same service provider.
	 */
	private Integer spId=null;
	private ServiceProviderConfigTO spConf=null; 
	
	private String launchRuleType=null;
	private String xmlModuleList=null;
	private String postLink=null;  
	private String target=null;  
	private String sessionId=null; 
	private String mappedUsername=null; 
	private String password=null; 
	private String wctx=null;  
	private String nameIdFormat=null;  
	private String nameId=null;  
	/**
	 * Null until set; the setter keeps the caller's table, so later changes to it are seen here.
	 */
	private Hashtable<String, String> customAttrs=null;
	private String responseId=null;
	private String relayState=null;
	
	private String secondaryAuth=null;
	private List<X509Certificate> encryptionCerts=null;
	
	private String metaDataCertThumbprint=null;
	private String authnContext=null;
	
	private Resource configuredResource = null;
	
	/**
	 * These four flags default to false. With a service provider config, the constructor copies
	 * them, together with the algorithms, issuerUri, authDomainSuffix and groupClaimName, without
	 * the null and "null" checks used for the string overrides.
	 */
	private boolean includeDestination;
	private boolean signAssertion;
	private boolean signResponse;
	private boolean includeSigningCert;
	private String issuerUri=null;
	private String authDomainSuffix=null;
	private String groupClaimName=null;
	private String baseRequestUrl=null;
	private String loginRedirectionUrl=null;
	private SignatureAlgorithm signatureAlgorithm=null;
	private DigestAlgorithm digestAlgorithm=null;
	private String workspaceId;
	
	private List<String> serviceProviderTenantIdentifierValues=null;
	
	private String soapRequest=null;
	
	private Integer proxyCount;
	

	/**
	 * No constructor sets this; it stays false until setEncryptAssertion is called.
	 */
	private boolean encryptAssertion;
	
	/**
	 * Leaves every field at its initializer, so issuerName, audience, recipientName and
	 * destination are empty strings and validity is 60 seconds.
	 */
	public AssertionMetaData() {
	}
	
	/**
	 * Organization values come first, and service provider values win only when usable. Example:
	 * org validity 300 with provider validity 0 keeps 300, because the override needs a positive
	 * number. A provider recipient of "NULL" is rejected by the case-insensitive check, and if the
	 * org recipient is empty too, recipientName ends up as successRedirect. The
	 * VALIDITY_TIME_IN_SECONDS artifact must be a ValidityTimeType or the cast throws.
	 */
	public AssertionMetaData(@Nonnull OrganizationConfigTO orgConf, @Nonnull String organizationName, @Nullable ServiceProviderConfigTO spConf, 
			@Nonnull String successRedirect){
		orgName=organizationName;
		// Null rather than the empty-string default; only a usable provider issuer name below
		// replaces it here.
		issuerName = null; // set only if absolutely needed in call to setter
		validityTimeSeconds = ( (ValidityTimeType) orgConf.getArtifact(OrganizationConfigTO.ConfigArtifact.VALIDITY_TIME_IN_SECONDS)).getValue();
		if( validityTimeSeconds == null) {
			// A missing org value becomes 0, which a positive provider validity can still
			// override.
			validityTimeSeconds = 0;
		}
		audience = orgConf.getArtifact(OrganizationConfigTO.ConfigArtifact.AUDIENCE).getStringValue();
		recipientName = orgConf.getArtifact(OrganizationConfigTO.ConfigArtifact.RECIPIENT_NAME).getStringValue();
		this.spConf=spConf;
		postLink=successRedirect;
		if (null != spConf){
			// The same test guards each string override: null, empty and any casing of the text
			// "null" all keep the earlier value.
			if(null != spConf.getRecipientName() && spConf.getRecipientName().length() > 0 && !spConf.getRecipientName().equalsIgnoreCase("null"))	{
				this.recipientName=spConf.getRecipientName();
			}
			if(null != spConf.getAudience() && spConf.getAudience().length() > 0 && !spConf.getAudience().equalsIgnoreCase("null")){
				this.audience=spConf.getAudience();
			}
			if(null != spConf.getIssuerName() && spConf.getIssuerName().length() > 0 && !spConf.getIssuerName().equalsIgnoreCase("null")){
				this.issuerName=spConf.getIssuerName();
			}
			if(null != spConf.getValidityTimeSeconds() && spConf.getValidityTimeSeconds() > 0){
				this.validityTimeSeconds=spConf.getValidityTimeSeconds();
			}
			if(null != spConf.getAuthParamAttribute()){
				authParamAttribute=spConf.getAuthParamAttribute();
			}
			if(null != spConf.getNameIdentifierAttribute()){
				nameIdentifierAttribute=spConf.getNameIdentifierAttribute();
			}
			if(null != spConf.getGroupAttributes()){
				groupAttributes=spConf.getGroupAttributes();
			}
			if(null != spConf.getCompressResponse()){
				compressResponse=spConf.getCompressResponse();
			}
			if(null != spConf.getRemoveResponseLinefeed()){
				removeResponseLinefeed=spConf.getRemoveResponseLinefeed();
			}
			// The posting URL becomes the destination; without one, destination stays the empty
			// string, never null.
			if(null != spConf.getPostingUrl() && spConf.getPostingUrl().length() > 0 && !spConf.getPostingUrl().equalsIgnoreCase("null"))	{
				this.destination=spConf.getPostingUrl();
			}
			// StringUtils.isNotEmpty covers both the null and empty cases; without a usable
			// provider value, nameId stays null.
			if( StringUtils.isNotEmpty(spConf.getNameId()) && !spConf.getNameId().equalsIgnoreCase("null")) {
				this.nameId = spConf .getNameId();
			}
			this.includeDestination=spConf.isIncludeDestination();
			this.signAssertion=spConf.isSignAssertion();
			this.signResponse=spConf.isSignResponse();
			this.includeSigningCert=spConf.isIncludeSigningCert();
			this.signatureAlgorithm=spConf.getSignatureAlgorithm();
			this.digestAlgorithm=spConf.getDigestAlgorithm();
			this.issuerUri=spConf.getIssuerUri();
			this.authDomainSuffix=spConf.getAuthDomainSuffix();
			this.groupClaimName=spConf.getGroupClaimName();
			
			
		}
		// Runs with or without a provider config and tests the final value, so an org recipient of
		// "null" text is also replaced by the redirect.
		if(recipientName == null || recipientName.length() == 0 || recipientName.equalsIgnoreCase("null")) {
			recipientName=successRedirect;
		}
	}
	
	
	public String getIssuerName() {
		return issuerName;
	}


	public void setIssuerName(String issuerName) {
		this.issuerName = issuerName;
	}
	
	

	public List<String> getServiceProviderTenantIdentifierValues() {
		return serviceProviderTenantIdentifierValues;
	}


	public void setServiceProviderTenantIdentifierValues(List<String> serviceProviderTenantIdentifierValues) {
		this.serviceProviderTenantIdentifierValues = serviceProviderTenantIdentifierValues;
	}


	public String getRecipientName() {
		return recipientName;
	}


	public void setRecipientName(String recipientName) {
		this.recipientName = recipientName;
	}


	public String getAudience() {
		return audience;
	}


	public void setAudience(String audience) {
		this.audience = audience;
	}


	public Integer getValidityTimeSeconds() {
		return validityTimeSeconds;
	}


	public void setValidityTimeSeconds(Integer validityTimeSeconds) {
		this.validityTimeSeconds = validityTimeSeconds;
	}


	public String getAuthParamAttribute() {
		return authParamAttribute;
	}


	public void setAuthParamAttribute(String authParamAttribute) {
		this.authParamAttribute = authParamAttribute;
	}


	public String getDestination() {
		return destination;
	}


	public void setDestination(String destination) {
		this.destination = destination;
	}


	/**
	 * No setter exists; only the four-argument constructor changes this from remoteUser.
	 */
	public String getNameIdentifierAttribute() {
		return nameIdentifierAttribute;
	}


	/**
	 * No setter exists; only the four-argument constructor can change the default of true.
	 */
	public boolean getGroupAttributes() {
		return groupAttributes;
	}


	public boolean getCompressResponse() {
		return compressResponse;
	}


	public void setCompressResponse(boolean compressResponse) {
		this.compressResponse = compressResponse;
	}


	public boolean getRemoveResponseLinefeed() {
		return removeResponseLinefeed;
	}


	public void setRemoveResponseLinefeed(boolean removeResponseLinefeed) {
		this.removeResponseLinefeed = removeResponseLinefeed;
	}


	public String getServiceProviderName() {
		return serviceProviderName;
	}


	public void setServiceProviderName(String serviceProviderName) {
		this.serviceProviderName = serviceProviderName;
	}
	
	

	public Resource getConfiguredResource() {
		return configuredResource;
	}


	public void setConfiguredResource(Resource configuredResource) {
		this.configuredResource = configuredResource;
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


	public SignatureAlgorithm getSignatureAlgorithm() {
		return signatureAlgorithm;
	}


	public void setSignatureAlgorithm(SignatureAlgorithm signatureAlgorithm) {
		this.signatureAlgorithm = signatureAlgorithm;
	}


	public DigestAlgorithm getDigestAlgorithm() {
		return digestAlgorithm;
	}


	public void setDigestAlgorithm(DigestAlgorithm digestAlgorithm) {
		this.digestAlgorithm = digestAlgorithm;
	}


	/**
	 * authDomainSuffix, groupClaimName and issuerUri have no setters and are null unless copied
	 * from a provider config in the constructor.
	 */
	public String getAuthDomainSuffix() {
		return authDomainSuffix;
	}


	public String getGroupClaimName() {
		return groupClaimName;
	}


	public String getIssuerUri() {
		return issuerUri;
	}
	
	

	public String getBaseRequestUrl() {
		return baseRequestUrl;
	}


	public void setBaseRequestUrl(String baseRequestUrl) {
		this.baseRequestUrl = baseRequestUrl;
	}


	/**
	 * Reads spId, which is independent of the stored config and null until setServiceProviderId is
	 * called.
	 */
	public Integer getServiceProviderId() {
		return spId;
	}


	public void setServiceProviderId(Integer spId) {
		this.spId = spId;
	}


	/**
	 * Replaces only the reference: values the constructor already copied from the old config stay,
	 * while getSpInitiatedUrl and getServiceProviderConfig follow the new one.
	 */
	public void setServiceProviderConfig(ServiceProviderConfigTO spConf) {
		this.spConf = spConf;
	}
	
	
	

	public String getSessionId() {
		return sessionId;
	}


	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}


	public String getMappedUsername() {
		return mappedUsername;
	}


	public void setMappedUsername(String mappedUsername) {
		this.mappedUsername = mappedUsername;
	}


	public String getPassword() {
		return password;
	}


	public void setPassword(String password) {
		this.password = password;
	}


	public String getLaunchRuleType() {
		return launchRuleType;
	}


	public void setLaunchRuleType(String launchRuleType) {
		this.launchRuleType = launchRuleType;
	}


	public String getXmlModuleList() {
		return xmlModuleList;
	}


	public void setXmlModuleList(String xmlModuleList) {
		this.xmlModuleList = xmlModuleList;
	}


	/**
	 * The four-argument constructor seeds this with successRedirect, which is also the
	 * recipientName fallback.
	 */
	public String getPostLink() {
		return postLink;
	}


	public void setPostLink(String postLink) {
		this.postLink = postLink;
	}


	public String getTarget() {
		return target;
	}


	public void setTarget(String target) {
		this.target = target;
	}


	public String getWctx() {
		return wctx;
	}


	public void setWctx(String wctx) {
		this.wctx = wctx;
	}


	public String getNameIdFormat() {
		return nameIdFormat;
	}


	public void setNameIdFormat(String nameIdFormat) {
		this.nameIdFormat = nameIdFormat;
	}


	public String getNameId() {
		return nameId;
	}


	public void setNameId(String nameId) {
		this.nameId = nameId;
	}


	public String getAuthnContext() {
		return authnContext;
	}


	public void setAuthnContext(String authnContext) {
		this.authnContext = authnContext;
	}


	public Hashtable<String, String> getCustomAttrs() {
		return customAttrs;
	}


	public void setCustomAttrs(Hashtable<String, String> customAttrs) {
		this.customAttrs = customAttrs;
	}


	public String getResponseId() {
		return responseId;
	}


	public void setResponseId(String responseId) {
		this.responseId = responseId;
	}


	public String getRelayState() {
		return relayState;
	}


	public void setRelayState(String relayState) {
		this.relayState = relayState;
	}


	public String getSecondaryAuth() {
		return secondaryAuth;
	}


	public void setSecondaryAuth(String secondaryAuth) {
		this.secondaryAuth = secondaryAuth;
	}


	/**
	 * Delegates to the current provider config on each call and gives null when none is set.
	 */
	public String getSpInitiatedUrl() {
		if (spConf!=null){
			return spConf.getSpInitiatedUrl();
		}
		return null;
	}

	public String getLoginRedirectionUrl() {
		return loginRedirectionUrl;
	}


	public void setLoginRedirectionUrl(String loginRedirectionUrl) {
		this.loginRedirectionUrl = loginRedirectionUrl;
	}


	public String getOrgName() {
		return orgName;
	}


	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}


	public List<X509Certificate> getEncryptionCerts() {
		return encryptionCerts;
	}


	public void setEncryptionCerts(List<X509Certificate> encryptionCerts) {
		this.encryptionCerts = encryptionCerts;
	}


	public String getMetaDataCertThumbprint() {
		return metaDataCertThumbprint;
	}


	public void setMetaDataCertThumbprint(String metaDataCertThumbprint) {
		this.metaDataCertThumbprint = metaDataCertThumbprint;
	}


	/**
	 * Returns the stored reference, which is null when built without a config or with the
	 * no-argument constructor.
	 */
	public ServiceProviderConfigTO getServiceProviderConfig() {
		return spConf;
	}


	public String getSoapRequest() {
		return soapRequest;
	}


	public void setSoapRequest(String soapRequest) {
		this.soapRequest = soapRequest;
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


	public String getWorkspaceId() {
		return workspaceId;
	}


	public void setWorkspaceId(String workspaceId) {
		this.workspaceId = workspaceId;
	}
}
