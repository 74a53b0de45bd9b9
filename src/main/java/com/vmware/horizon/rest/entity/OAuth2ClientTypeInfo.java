/*
 * Mutable bean describing one OAuth2 client: id and secret, scope, allowed grant types, redirect
 * URI, token type and length, access and refresh token lifetimes, a display label, an owning
 * resource UUID, two flags and a free-form string. Jackson binds it through the getter and setter
 * pairs and skips unknown JSON properties. Subclasses such as
 * ClientCredentialsOAuth2ClientTypeInfo fill it through these setters in their constructors.
 */
package com.vmware.horizon.rest.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.UUID;

/**
 * Representation of the OAuth2 client type object in the REST API.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OAuth2ClientTypeInfo {
  private String clientId;
  private String secret;
  private String scope;
  /**
   * Kept as one string rather than a list; the client-credentials subclass stores the single value
   * "client_credentials".
   */
  private String authGrantTypes;
  private String redirectUri;
  private String tokenType;
  /**
   * The int fields default to 0 when no setter is called; the client-credentials subclass never
   * sets refreshTokenTTL, so it stays 0 there.
   */
  private int tokenLength;
  private int accessTokenTTL;
  private int refreshTokenTTL;
  private String rememberAs;
  private UUID resourceUuid;
  /**
   * New instances show the user grant and are not internal system clients unless changed; the
   * client-credentials subclass sets displayUserGrant to false.
   */
  private boolean displayUserGrant = true;
  private boolean internalSystemClient = false;
  /**
   * Stays null until setStrData is called.
   */
  private String strData = null;

  public void setClientId(String clientId) {
    this.clientId = clientId;
  }

  public String getClientId() {
    return this.clientId;
  }

  public void setSecret(String secret) {
    this.secret = secret;
  }

  public String getSecret() {
    return this.secret;
  }

  public void setScope(String scope) {
    this.scope = scope;
  }

  public String getScope() {
    return this.scope;
  }

  public void setAuthGrantTypes(String authGrantTypes) {
    this.authGrantTypes = authGrantTypes;
  }

  public String getAuthGrantTypes() {
    return this.authGrantTypes;
  }

  public void setRedirectUri(String redirectUri) {
    this.redirectUri = redirectUri;
  }

  public String getRedirectUri() {
    return this.redirectUri;
  }

  public void setTokenType(String tokenType) {
    this.tokenType = tokenType;
  }

  public String getTokenType() {
    return this.tokenType;
  }

  public void setTokenLength(int tokenLength) {
    this.tokenLength = tokenLength;
  }

  public int getTokenLength() {
    return this.tokenLength;
  }

  public void setAccessTokenTTL(int accessTokenTTL) {
    this.accessTokenTTL = accessTokenTTL;
  }

  public int getAccessTokenTTL() {
    return this.accessTokenTTL;
  }

  public void setRefreshTokenTTL(int refreshTokenTTL) {
    this.refreshTokenTTL = refreshTokenTTL;
  }

  public int getRefreshTokenTTL() {
    return this.refreshTokenTTL;
  }

  public void setRememberAs(String rememberAs) {
    this.rememberAs = rememberAs;
  }

  public String getRememberAs() {
    return this.rememberAs;
  }

  public String getStrData() {
    return strData;
  }

  public void setStrData(String strData) {
    this.strData = strData;
  }

  public void setResourceUuid(UUID resourceUuid) {
    this.resourceUuid = resourceUuid;
  }

  public UUID getResourceUuid() {
    return this.resourceUuid;
  }

  public void setDisplayUserGrant(boolean displayUserGrant) {
    this.displayUserGrant = displayUserGrant;
  }

  /**
   * Boolean getter with a get prefix, unlike isInternalSystemClient.
   */
  public boolean getDisplayUserGrant() {
    return this.displayUserGrant;
  }

  public boolean isInternalSystemClient() {
    return internalSystemClient;
  }

  public void setInternalSystemClient(boolean internalSystemClient) {
    this.internalSystemClient = internalSystemClient;
  }
}
