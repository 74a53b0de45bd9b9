/*
 * Holds SAML status codes, message, detail and identity provider entity ID, plus settings for
 * signing. The four-argument constructor leaves signing off, with both flags false and both
 * algorithms null. The eight-argument one chains to it and then overwrites those four settings,
 * which the setters can also change later. Only the signing settings have setters; the status
 * values are fixed at construction.
 */
package com.norrolio.saas.to;

import com.vmware.horizon.api.v2.catalog.DigestAlgorithm;
import com.vmware.horizon.api.v2.catalog.SignatureAlgorithm;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class SamlFailureMetaData  {

	/**
	 * The caller's list is stored and returned as is, so later changes to it show through here.
	 */
	private List<String> statusCodes;

	private String statusMessage;

	private String statusDetail;
	
	private String idpEntityID;

	/**
	 * Boxed but defaulted to false, so the Nonnull getters return null only if a caller passes
	 * null to a constructor or setter.
	 */
	private Boolean includeSigningCert = false;
	
	private Boolean isSignResponse = false;
	
	private SignatureAlgorithm signatureAlgorithm = null;
	
	private DigestAlgorithm digestAlgorithm = null;
	

	public SamlFailureMetaData(@Nonnull List<String> statusCodes, @Nullable String statusMessage, @Nullable String statusDetail,
							   @Nullable String idpEntityID) {
		this.statusCodes = statusCodes;
		this.statusMessage = statusMessage;
		this.statusDetail = statusDetail;
		this.idpEntityID = idpEntityID;
	}
	
	public SamlFailureMetaData(@Nonnull List<String> statusCodes, @Nullable String statusMessage, @Nullable String statusDetail,
			   @Nullable String idpEntityID, @Nonnull Boolean includeSigningCert, @Nonnull Boolean isSignResponse,
			   @Nullable SignatureAlgorithm signatureAlgorithm, @Nullable DigestAlgorithm digestAlgorithm) {
		this(statusCodes,statusMessage,statusDetail,idpEntityID);
			this.includeSigningCert = includeSigningCert;
			this.isSignResponse = isSignResponse;
			this.signatureAlgorithm = signatureAlgorithm;
			this.digestAlgorithm = digestAlgorithm;
	}	

	@Nonnull
	public List<String> getStatusCodes() {
		return statusCodes;
	}

	@Nullable
	public String getStatusMessage() {
		return statusMessage;
	}

	@Nullable
	public String getStatusDetail() {
		return statusDetail;
	}
	
	@Nullable 	
	public String getIdpEntityID() {
		return idpEntityID;
	}
	
	@Nonnull
	public Boolean isIncludeSigningCert() {
		return includeSigningCert;
	}	
	
	@Nonnull
	public Boolean isSignResponse() {
		return isSignResponse;
	}
	
	@Nullable
	public SignatureAlgorithm getSignatureAlgorithm() {
		return signatureAlgorithm;
	}	
	
	@Nullable	
	public DigestAlgorithm getDigestAlgorithm() {
		return digestAlgorithm;
	}	
	
	public void setIncludeSigningCert(@Nonnull Boolean includeSigningCert) {
		this.includeSigningCert = includeSigningCert;
	}
	
	public void setSignResponse(@Nonnull Boolean signResponse) {
		this.isSignResponse = signResponse;
	}
	
	public void setSignatureAlgorithm(@Nullable SignatureAlgorithm signatureAlgorithm) {
		this.signatureAlgorithm = signatureAlgorithm;
	}
	public void setDigestAlgorithm(@Nullable DigestAlgorithm digestAlgorithm) {
		this.digestAlgorithm = digestAlgorithm;
	}		
}
