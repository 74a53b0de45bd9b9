package com.vmware.horizon.api.v2.catalog;

/**
 * Settings common to the SAML 1.1 and SAML 2.0 applications: where the assertion is posted and
 * the algorithms it is signed with.
 */
public abstract class SamlAuthInfo extends AuthInfo {

  private String assertionConsumerServiceUrl;
  private SignatureAlgorithm signatureAlgorithm;
  private DigestAlgorithm digestAlgorithm;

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
