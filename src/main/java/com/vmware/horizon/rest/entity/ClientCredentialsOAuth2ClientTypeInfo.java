/*
 * Presets an OAuth2 client record for the client_credentials grant. Both constructors fill the
 * inherited fields through their setters and take only the client id, display label and
 * internal-system flag from the caller.
 */
package com.vmware.horizon.rest.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A client type where the only 2-leg flow is client_credentials.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClientCredentialsOAuth2ClientTypeInfo extends OAuth2ClientTypeInfo {
  private static final int TOKEN_LENGTH = 32;
  private static final int ACCESS_TOKEN_TTL = 7 * 24 * 60;

  public ClientCredentialsOAuth2ClientTypeInfo(@Nullable String rememberAs, @Nonnull String clientId) {
    // The two-argument form marks the client as not an internal system client.
    this(rememberAs, clientId, false);
  }

  public ClientCredentialsOAuth2ClientTypeInfo(@Nullable String rememberAs, @Nonnull String clientId,
                                               boolean internalSystemClient) {
    setClientId(clientId);
    setAuthGrantTypes("client_credentials");
    // No redirect URI is set, because the client_credentials grant issues tokens without a browser
    // redirect.
    setRedirectUri(null);
    setScope("admin");
    setTokenType("Bearer");
    setTokenLength(TOKEN_LENGTH);
    setAccessTokenTTL(ACCESS_TOKEN_TTL);
    setRememberAs(rememberAs);
    setDisplayUserGrant(false);
    setInternalSystemClient(internalSystemClient);
  }
}
