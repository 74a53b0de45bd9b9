package com.vmware.horizon.api.v2.catalog;

/**
 * Settings common to the SAML 1.1 and SAML 2.0 applications: where the assertion is posted, whom
 * it is for, its subject name id, how long it is valid and the algorithms it is signed with.
 */
public abstract class SamlAuthInfo extends AuthInfo {

  private String assertionConsumerServiceUrl;
  private SignatureAlgorithm signatureAlgorithm;
  private DigestAlgorithm digestAlgorithm;
  private String audience;
  private String recipientName;
  private String nameId;
  private String nameIdFormat;
  private Integer validityTimeSeconds;

  public String getAudience() {
    return audience;
  }

  public void setAudience(String audience) {
    this.audience = audience;
  }

  public String getRecipientName() {
    return recipientName;
  }

  public void setRecipientName(String recipientName) {
    this.recipientName = recipientName;
  }

  public String getNameId() {
    return nameId;
  }

  public void setNameId(String nameId) {
    this.nameId = nameId;
  }

  public String getNameIdFormat() {
    return nameIdFormat;
  }

  public void setNameIdFormat(String nameIdFormat) {
    this.nameIdFormat = nameIdFormat;
  }

  /**
   * Null when the default validity applies.
   */
  public Integer getValidityTimeSeconds() {
    return validityTimeSeconds;
  }

  public void setValidityTimeSeconds(Integer validityTimeSeconds) {
    this.validityTimeSeconds = validityTimeSeconds;
  }

  public String getAssertionConsumerServiceUrl() {
    return assertionConsumerServiceUrl;
  }

  public void setAssertionConsumerServiceUrl(String assertionConsumerServiceUrl) {
    this.assertionConsumerServiceUrl = assertionConsumerServiceUrl;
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
}
