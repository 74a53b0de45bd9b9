package com.vmware.horizon.common.api.token;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Basic JWT Claims object providing common/useful constants and claims support.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class JWTClaims {

  /** JSON name of the "issued at" claim */
  public static final String ISSUED_AT = "iat";

  /** Time (secs since epoch) when this token expires */
  @JsonProperty("exp") private long expires;

  /** Time (secs since epoch) when this token was issued */
  @JsonProperty(ISSUED_AT) private long issued;

  /**
   * exp and iat are primitives, so when absent from the JSON they read as 0; a missing sub stays
   * null.
   */
  @JsonProperty("sub") private String subject;

  public long getExpires() {
    return expires;
  }

  public void setExpires(final long expires) {
    this.expires = expires;
  }

  public long getIssued() {
    return issued;
  }

  public void setIssued(final long issued) {
    this.issued = issued;
  }

  public String getSubject() {
    return subject;
  }

  public void setSubject(String subject) {
    this.subject = subject;
  }
}
