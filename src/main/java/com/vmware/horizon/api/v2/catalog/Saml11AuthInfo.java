/*
 * SAML 1.1 settings for a catalog resource: whether to compress the response, whether to strip its
 * line feeds, the target URL and the issuer. The class-level ValidSaml11TypeInfo constraint
 * validates the object as a whole, and the rest is plain bean access.
 */
package com.vmware.horizon.api.v2.catalog;

import com.vmware.horizon.api.v2.catalog.validation.ValidSaml11TypeInfo;

@ValidSaml11TypeInfo
public final class Saml11AuthInfo extends SamlAuthInfo {
  private boolean compressResponse;
  private boolean removeResponseLinefeed;
  private String targetUrl;
  private String issuer;

  public boolean isCompressResponse() {
    return compressResponse;
  }

  public void setCompressResponse(boolean compressResponse) {
    this.compressResponse = compressResponse;
  }

  public boolean isRemoveResponseLinefeed() {
    return removeResponseLinefeed;
  }

  public void setRemoveResponseLinefeed(boolean removeResponseLinefeed) {
    this.removeResponseLinefeed = removeResponseLinefeed;
  }

  public String getTargetUrl() {
    return targetUrl;
  }

  public void setTargetUrl(String targetUrl) {
    this.targetUrl = targetUrl;
  }

  public String getIssuer() {
    return issuer;
  }

  public void setIssuer(String issuer) {
    this.issuer = issuer;
  }
}
