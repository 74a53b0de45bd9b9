package com.vmware.horizon.rest.entity;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * This class contains OAuth2AccessToken's fields with annotations for JSON
 * serialize/deserialize.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OAuth2AccessToken {
  private String access_token; // OAuth2 access_token, snake case to keep same name as spec
  private String token_type;
  /**
   * Absolute instant, fixed at the moment the token is built from expires_in.
   */
  private Date expiration;
  private String refresh_token;  // OAuth2 refresh access_token, snake case to keep same name as spec
  private Date refreshTokenExpiration;
  private String scope;

  /**
   * Constructor.
   * @param access_token       required json property - OAuth access token
   * @param token_type         required json property - OAuth token type
   * @param expires_in_seconds optional json property - OAuth access expires_in attribute (in seconds)
   * @param refresh_token      optional json property - OAuth refresh token
   * @param refresh_token_expires_in_seconds optional json property - OAuth refresh token expires_in (in
   *                           seconds)
   * @param scope              optional json property - OAuth scope
   */
  @JsonCreator
  public OAuth2AccessToken(@Nonnull @JsonProperty("access_token") String access_token,
                           @Nonnull @JsonProperty("token_type") String token_type,
                           @Nullable @JsonProperty("expires_in") Long expires_in_seconds,
                           @Nullable @JsonProperty("refresh_token") String refresh_token,
                           @Nullable @JsonProperty("refresh_token_expires_in") Long refresh_token_expires_in_seconds,
                           @Nullable @JsonProperty("scope") String scope) {
    this.access_token = access_token;
    this.token_type = token_type;
    // Relative seconds become an absolute time at construction. For example, expires_in 3600 read
    // at T ms gives T + 3,600,000. The product is computed in long.
    if (expires_in_seconds != null) {
      this.expiration = new Date(System.currentTimeMillis() + (expires_in_seconds * 1000));
    }
    this.refresh_token = refresh_token;
    if (refresh_token_expires_in_seconds != null) {
      this.refreshTokenExpiration = new Date(System.currentTimeMillis() + (refresh_token_expires_in_seconds * 1000));
    }
    this.scope = scope;
  }

  public String getAccess_token() { return access_token; }

  @JsonProperty("expiration")
  public Date getExpiration() { return expiration; }

  /**
   * Setter of expiration. expiration can be set only once.
   */
  public void setExpiration(@Nullable @JsonProperty("expiration") Date expiration) {
    // Applies only when the constructor left expiration null, so a value derived from expires_in
    // is never overwritten.
    if (this.expiration == null) {
      this.expiration = expiration;
    }
  }

  @JsonIgnore
  public boolean isExpired() {
    if (this.expiration != null) {
      // A time strictly before now means expired; a token without an expiration never counts as
      // expired.
      return this.expiration.getTime() < System.currentTimeMillis();
    }
    return false;
  }

  /**
   * Compute the amount of time left, in seconds, before the token expires. If expiration is not
   * set, it returns -1.
   * @return expires_in, -1 if expiration is not set
   */
  @JsonIgnore
  public long getExpires_in() {
    long expires_in = -1;
    if (this.expiration != null) {
      // Integer division truncates, e.g. 1999 ms left gives 1. Past expiry is clamped to 0, so -1
      // keeps meaning unset.
      expires_in = (this.expiration.getTime() - System.currentTimeMillis()) / 1000;
      if (expires_in < 0) {
        expires_in = 0; // return 0 rather than negative number
      }
    }
    return expires_in;
  }

  public String getToken_type() { return token_type; }

  public String getRefresh_token() { return refresh_token; }

  @JsonProperty("refreshTokenExpiration")
  public Date getRefreshTokenExpiration() { return refreshTokenExpiration; }

  /**
   * Setter of refreshTokenExpiration. refreshTokenExpiration can be set only once.
   */
  public void setRefreshTokenExpiration(@Nullable @JsonProperty("refreshTokenExpiration") Date refreshTokenExpiration) {
    // Same set-once rule as setExpiration.
    if (this.refreshTokenExpiration == null) {
      this.refreshTokenExpiration = refreshTokenExpiration;
    }
  }

  @JsonIgnore
  public boolean isRefreshTokenExpired() {
    if (this.refreshTokenExpiration != null) {
      return this.refreshTokenExpiration.getTime() < System.currentTimeMillis();
    }
    return false;
  }

  /**
   * Compute the amount of time left, in seconds, before the refresh token expires. If
   * refreshTokenExpiration is not set, it returns -1.
   * @return refresh_token_expires_in, -1 if refreshTokenExpiration is not set
   */
  @JsonIgnore
  public long getRefresh_token_expires_in() {
    long expires_in = -1;
    if (this.refreshTokenExpiration != null) {
      // Same truncation and clamping as getExpires_in.
      expires_in = (this.refreshTokenExpiration.getTime() - System.currentTimeMillis()) / 1000;
      if (expires_in < 0) {
        expires_in = 0; // return 0 rather than negative number
      }
    }
    return expires_in;
  }

  public String getScope() { return scope; }

  @Override
  public boolean equals(Object obj) {
    // Equality and hash rest only on the access_token string; type, expiry, refresh token and
    // scope are ignored.
    return obj != null && toString().equals(obj.toString());
  }

  @Override
  public int hashCode() {
    return toString().hashCode();
  }

  @Override
  public String toString() {
    // Returns the raw access token, which equals and hashCode depend on.
    return getAccess_token();
  }
}
