/*
 * Client for a tenant server's REST API. Most public methods follow one pattern: check the
 * arguments, build a URL with Utils.getOutboundRequestURL, send one request through
 * Utils.sendRequest or Utils.sendOAuth2Request, and compare the reply's code entry with the status
 * they expect. Most then run Utils.doVerifySignature on the reply and map its body entry into an
 * entity with Utils.jsonMapper or a Utils converter. Failures inside the try blocks, including
 * ProtocolResponseException for an unexpected status, are rethrown through
 * ApiException.buildApiException. Session calls take a UserSession that signIn builds from a
 * client-credentials token, and those tokens are cached per server URL and credentials. Read calls
 * that take a version accept 304 and then return either an empty holder carrying the new etag or
 * null.
 */
package com.vmware.horizon.client.rest;

import com.google.common.base.Preconditions;
import com.vmware.horizon.client.rest.Exception.ApiException;
import com.vmware.horizon.client.rest.Exception.ProtocolResponseException;
import com.vmware.horizon.rest.entity.ApiAlert;
import com.vmware.horizon.rest.entity.Application;
import com.vmware.horizon.rest.entity.ApplicationLicense;
import com.vmware.horizon.rest.entity.Applications;
import com.vmware.horizon.rest.entity.CalloutRequest;
import com.vmware.horizon.rest.entity.CalloutRequests;
import com.vmware.horizon.rest.entity.CalloutResponse;
import com.vmware.horizon.rest.entity.ClientCredentialsOAuth2ClientTypeInfo;
import com.vmware.horizon.rest.entity.ConnectorActivationDetails;
import com.vmware.horizon.rest.entity.EntitlementDefinition;
import com.vmware.horizon.rest.entity.GroupEntitlement;
import com.vmware.horizon.rest.entity.IdentityProvider;
import com.vmware.horizon.rest.entity.IdentityProviders;
import com.vmware.horizon.rest.entity.IdpActivationDetails;
import com.vmware.horizon.rest.entity.LogEvent;
import com.vmware.horizon.rest.entity.OAuth2AccessToken;
import com.vmware.horizon.rest.entity.OAuth2ClientActivationDetails;
import com.vmware.horizon.rest.entity.Organization;
import com.vmware.horizon.rest.entity.OrganizationOAuth2;
import com.vmware.horizon.rest.entity.RESTResponse;
import com.vmware.horizon.rest.entity.ReferredMobileApplication;
import com.vmware.horizon.rest.entity.Resource;
import com.vmware.horizon.rest.entity.Resources;
import com.vmware.horizon.rest.entity.ServiceInfo;
import com.vmware.horizon.rest.entity.SuiteModule;
import com.vmware.horizon.rest.entity.SyncAttributeDescription;
import com.vmware.horizon.rest.entity.SyncAttributeDescriptions;
import com.vmware.horizon.rest.entity.SyncGroup;
import com.vmware.horizon.rest.entity.SyncGroups;
import com.vmware.horizon.rest.entity.SyncUser;
import com.vmware.horizon.rest.entity.SyncUsers;
import com.vmware.horizon.rest.entity.TemporaryAdmin;
import com.vmware.horizon.rest.entity.TemporaryAdminConfiguration;
import com.vmware.horizon.rest.entity.UserDevice;
import com.vmware.horizon.rest.entity.UserEntitlement;
import com.vmware.horizon.rest.entity.UserResourceType;
import com.vmware.horizon.rest.entity.UserResourceVisibilityRESTResponse;
import com.vmware.horizon.rest.entity.UserSession;

import java.io.IOException;
import java.net.URLEncoder;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The three maps are instance fields, so token and certificate caching is shared only among
 * callers of the same Api object. A new instance starts with empty caches and fetches again. The
 * reply handling in every method reads the code, body, etag and loc entries of the JSONObject that
 * Utils.sendRequest or Utils.sendOAuth2Request returns.
 */
@SuppressWarnings("unused")
public class Api implements IApi {
   /**
    * Written to in only two places: when a client-credentials token request fails, and to log the
    * outbound URL in updateIdentityProvider.
    */
   private static final Logger logger = LoggerFactory.getLogger(Api.class);

   /**
    * Threshold TTL in seconds for tokens. Tokens with TTL less than this threshold
    * are regenerated for subsequent session establishments.
    */
   private static final int TOKEN_EXPIRATION_REFRESH_THRESHOLD = 120;

   /**
    * OAuth token is cached in a hash map, keyed by the server URL and the client
    * credentials joined with this delimiter.
    */
   private static final String OAUTH_TOKEN_CACHE_DELIMITER = "_";

   //
   // Cache by <server-url and client credentials, OAuth-Token> so we don't request a new
   // token for every API session that we establish.
   //
   private ConcurrentHashMap<String, OAuth2AccessToken> oAuth2AccessTokenConcurrentHashMap =
      new ConcurrentHashMap<>();

   //
   // Credentials (server-url, client-id, client-secret) stored under the same key as the token.
   //
   private ConcurrentHashMap<String, String[]> oAuthTokenCredentialsConcurrentHashMap =
      new ConcurrentHashMap<>();

   private ConcurrentHashMap<String, X509Certificate> apiCertificateConcurrentHashMap =
      new ConcurrentHashMap<>();

   /**
    * Returns the cached certificate for serverUrl and fetches it through Utils.doGetSigningCert
    * only on a miss. Unlike the REST calls, this method does not wrap failures: whatever the fetch
    * throws reaches the caller unchanged.
    */
   @Override
   public X509Certificate getApiSigningCertificate(String serverUrl) throws Exception {
      // ConcurrentHashMap.get throws NullPointerException for a null key, so serverUrl must be
      // non-null here.
      X509Certificate signingCertificate = apiCertificateConcurrentHashMap.get(serverUrl);
      if (signingCertificate == null) {
         // Not cached yet for this server, fetch it now.
         signingCertificate = Utils.doGetSigningCert(serverUrl);
         // The lookup and the put are separate steps. Two first calls for the same URL can both
         // fetch, and the entry left in the map is from whichever put ran last. If the fetch
         // returned null, this put would throw NullPointerException, because the map rejects null
         // values.
         apiCertificateConcurrentHashMap.put(serverUrl, signingCertificate);
      }
      return signingCertificate;
   }

   /**
    * Replaces any cached entry, so later getApiSigningCertificate calls for this URL return
    * apiCert and never call Utils.doGetSigningCert.
    */
   @Override
   public void setApiSigningCertificate(@Nonnull String serverUrl, @Nonnull X509Certificate apiCert) {
      apiCertificateConcurrentHashMap.put(serverUrl, apiCert);
   }

   /**
    * Convenience overload that passes a null device to the five-argument signIn. Its result and
    * failures are the same as that overload's.
    */
   @Override
   public UserSession signIn(String serverUrl, String clientId, String clientSecret,
                             String appVersion)
      throws ApiException {
      return signIn(serverUrl, clientId, clientSecret, appVersion, null);
   }

   /**
    * Builds a session from the cached or newly issued access token and the server URL. When a
    * cached token still has enough lifetime, no request is sent. appVersion and userDevice do not
    * affect the result.
    */
   @Override
   public UserSession signIn(String serverUrl, String clientId, String clientSecret,
                             String appVersion, @Nullable UserDevice userDevice)
      throws ApiException {

      // Null arguments fail inside getOAuth2AccessToken with a plain NullPointerException rather
      // than ApiException, because its checks run outside any try block.
      OAuth2AccessToken oAuth2AccessToken =
         getOAuth2AccessToken(serverUrl, clientId, clientSecret);

      return new UserSession(oAuth2AccessToken.getAccess_token(), serverUrl);
   }

   /**
    * Return the cached access token for the given server and client credentials,
    * requesting a new one if necessary.
    *
    * @param serverUrl Tenant server URL.
    * @param clientId Client-ID from tenant activation.
    * @param clientSecret Client-secret from tenant activation.
    * @return An OAuth2AccessToken.
    * @throws ApiException Client credentials do not generate a valid access token.
    */
   private OAuth2AccessToken getOAuth2AccessToken(@Nonnull String serverUrl,
                                                  @Nonnull String clientId,
                                                  @Nonnull String clientSecret)
      throws ApiException {
      // These checks run before any try, so a null argument escapes signIn and
      // reauthenticateAndStoreToken as NullPointerException, not ApiException. Empty strings pass
      // here and are rejected later by getOAuth2AccessTokenByClientCredentials.
      Preconditions.checkNotNull(serverUrl);
      Preconditions.checkNotNull(clientId);
      Preconditions.checkNotNull(clientSecret);
      // The cache key joins serverUrl, clientId and clientSecret in that order, so "srv", "cid"
      // and "sec" give "srv_cid_sec". The credentials are also stored under this key, so
      // reauthenticateAndStoreToken reads them back without parsing it. Because the secret is part of the
      // key, a changed secret gets its own entry instead of reusing a token issued for the old
      // one.
      String oAuthTokenClientKey =
         serverUrl + OAUTH_TOKEN_CACHE_DELIMITER +
         clientId + OAUTH_TOKEN_CACHE_DELIMITER + clientSecret;
      // The same key is used by reauthenticateAndStoreToken, which finds entries by scanning the
      // token values and then reads the matching credentials.
      OAuth2AccessToken oAuth2AccessToken =
         oAuth2AccessTokenConcurrentHashMap.get(oAuthTokenClientKey);
      /*
       If there's no token or the current token is close to expiring,
       generate a new one.
       */
      if (oAuth2AccessToken == null ||
         (oAuth2AccessToken.getExpires_in() < TOKEN_EXPIRATION_REFRESH_THRESHOLD)) {
         // Worked threshold: a cached token whose getExpires_in() returns 119 is replaced, while
         // one returning 120 or more is reused. Only the value stored on the token object is
         // compared; the time it has spent in the cache is not considered. A failed request throws
         // here, before either map is written, so an old entry stays in place.
         oAuth2AccessToken = getOAuth2AccessTokenByClientCredentials(serverUrl, clientId,
            clientSecret, null);
         // Credentials are stored before the token. A reader that finds the token under this key
         // in reauthenticateAndStoreToken therefore also finds its credentials.
         oAuthTokenCredentialsConcurrentHashMap.put(oAuthTokenClientKey,
            new String[] {serverUrl, clientId, clientSecret});
         oAuth2AccessTokenConcurrentHashMap.put(oAuthTokenClientKey, oAuth2AccessToken);
      }
      return oAuth2AccessToken;
   }

   /**
    * Exchanges an OAuth2 access token for identity-provider activation details. It sends a GET
    * with no body and no client credentials, and authorization comes only from accessToken, the
    * last argument to Utils.sendOAuth2Request. Only status 200 is accepted, and no signature step
    * runs on this reply.
    */
   @Override
   public IdpActivationDetails activateIdp(@Nonnull String serverUrl,
                                           @Nonnull OAuth2AccessToken accessToken)
      throws ApiException {
      try {
         Utils.stringNotEmptyOrBlankPrecondition(serverUrl, "serverUrl");
         Utils.accessTokenPreconditions(accessToken);
         String apiEndpoint = "/oauth2/idp/activate";
         String outboundRequestURL = Utils.getOutboundRequestURL(serverUrl, apiEndpoint);
         // The form content type is given even though there is no request body. Only the method
         // and the token carry meaning for this endpoint.
         JSONObject response = Utils.sendOAuth2Request(
            outboundRequestURL, null, "application/x-www-form-urlencoded",
            "GET", null, null, null, accessToken
         );
         if (response.getInt("code") != 200) {
            throw new ProtocolResponseException(apiEndpoint, response.toString());
         }
         String responseBody = response.getString("body");
         // A body that does not map onto IdpActivationDetails raises a Jackson exception, which
         // the catch below turns into ApiException.
         IdpActivationDetails activatedIdp =
            Utils.jsonMapper.readValue(responseBody, IdpActivationDetails.class);
         return activatedIdp;
      } catch (Exception e) {
         throw ApiException.buildApiException(e);
      }
   }

   /**
    * Chains three calls, and the order matters. Client activation yields the client id and secret.
    * Those credentials buy an access token. The token is then needed to activate the identity
    * provider. The result merges the client credentials with the provider id, name and org name.
    */
   @Override
   @Deprecated
   public ConnectorActivationDetails activateConnector(@Nonnull String serverUrl,
                                                       @Nonnull String activationToken)
      throws ApiException {
      try {
         Utils.stringNotEmptyOrBlankPrecondition(serverUrl, "serverUrl");
         Utils.stringNotEmptyOrBlankPrecondition(activationToken, "activationToken");
         // This is the only source of the client id and secret used in the next two steps. A
         // failure here stops the chain before any token is requested.
         OAuth2ClientActivationDetails client = activateOAuth2Client(serverUrl, activationToken);
         // This call bypasses the token cache: a fresh token is requested and is not stored in
         // either map.
         OAuth2AccessToken accessToken = getOAuth2AccessTokenByClientCredentials(serverUrl,
            client.getClientId(), client.getClientSecret(), null);
         IdpActivationDetails idp = activateIdp(serverUrl, accessToken);
         // The returned object holds the client secret in clear form, so callers own keeping it
         // private.
         ConnectorActivationDetails cad = new ConnectorActivationDetails();
         cad.setOauth2ClientId(client.getClientId());
         cad.setOauth2ClientSecret(client.getClientSecret());
         cad.setIdentityProviderId(idp.getId());
         cad.setIdentityProviderName(idp.getName());
         cad.setOrgName(idp.getOrgName());
         return cad;
      } catch (Exception e) {
         throw ApiException.buildApiException(e);
      }
   }

   /**
    * Exchanges an authorization code for tokens at the OAuth2 token endpoint. The client id and
    * secret are handed to Utils.sendOAuth2Request separately from the form body, and only status
    * 200 is accepted.
    */
   @Override
   public OAuth2AccessToken getOAuth2AccessTokenByAuthorizationCode(@Nonnull String serverUrl,
                                                                    @Nonnull String code,
                                                                    @Nonnull String redirect_uri,
                                                                    @Nonnull String client_id,
                                                                    @Nonnull String client_secret)
      throws ApiException {
      try {
         Utils.stringNotEmptyOrBlankPrecondition(serverUrl, "serverUrl");
         Utils.stringNotEmptyOrBlankPrecondition(code, "code");
         Utils.stringNotEmptyOrBlankPrecondition(redirect_uri, "redirect_uri");
         Utils.stringNotEmptyOrBlankPrecondition(client_id, "client_id");
         Utils.stringNotEmptyOrBlankPrecondition(client_secret, "client_secret");
         String apiEndpoint = "/token";
         // Token requests build their URL with getOAuth2OutboundRequestURL rather than
         // getOutboundRequestURL, which the other calls use.
         String outboundRequestURL = Utils.getOAuth2OutboundRequestURL(serverUrl, apiEndpoint);
         // Form body example: code "abc" and redirect_uri "x y" give
         // "grant_type=authorization_code&code=abc&redirect_uri=x+y". URLEncoder turns the space
         // into a plus sign. Only the redirect URI is encoded; the code is appended as given.
         StringBuilder requestData = new StringBuilder("grant_type=authorization_code");
         requestData.append("&code=").append(code);
         requestData.append("&redirect_uri=").append(URLEncoder.encode(redirect_uri, "UTF-8"));
         JSONObject response = Utils.sendOAuth2Request(
            outboundRequestURL, requestData.toString(), "application/x-www-form-urlencoded",
            "POST", null, client_id, client_secret, null
         );
         if (response.getInt("code") != 200) {
            throw new ProtocolResponseException(apiEndpoint, response.toString());
         }
         String responseBody = response.getString("body");
         return Utils.jsonMapper.readValue(responseBody, OAuth2AccessToken.class);
      } catch (Exception e) {
         throw ApiException.buildApiException(e);
      }
   }

   /**
    * Requests a token with the client-credentials grant. getOAuth2AccessToken uses this to fill
    * the cache. On failure it logs the URL and the last status code seen before rethrowing as
    * ApiException.
    */
   @Override
   public OAuth2AccessToken getOAuth2AccessTokenByClientCredentials(@Nonnull String serverUrl,
                                                                    @Nonnull String client_id,
                                                                    @Nonnull String client_secret,
                                                                    @Nullable String scope)
      throws ApiException {
      // Declared outside the try so the catch can log them. If logging shows responseCode -1, the
      // failure happened before any reply code was read, for example in the argument checks, in
      // URL building or in sending.
      String outboundRequestURL = "";
      int responseCode = -1;
      try {
         Utils.stringNotEmptyOrBlankPrecondition(serverUrl, "serverUrl");
         Utils.stringNotEmptyOrBlankPrecondition(client_id, "client_id");
         Utils.stringNotEmptyOrBlankPrecondition(client_secret, "client_secret");
         String apiEndpoint = "/token";
         outboundRequestURL = Utils.getOAuth2OutboundRequestURL(serverUrl, apiEndpoint);
         StringBuilder requestData = new StringBuilder("grant_type=client_credentials");
         // A null or blank scope leaves the body as just "grant_type=client_credentials". Scope "a
         // b" adds "&scope=a+b".
         if (StringUtils.isNotBlank(scope)) {
            requestData.append("&scope=").append(URLEncoder.encode(scope, "UTF-8"));
         }
         JSONObject response = Utils.sendOAuth2Request(
            outboundRequestURL, requestData.toString(), "application/x-www-form-urlencoded",
            "POST", null, client_id, client_secret, null
         );
         responseCode = response.getInt("code");
         if (responseCode != 200) {
            throw new ProtocolResponseException(apiEndpoint, response.toString());
         }
         String responseBody = response.getString("body");
         return Utils.jsonMapper.readValue(responseBody, OAuth2AccessToken.class);
      } catch (Exception e) {
         // Logged at info level with only the URL and the code. The secret and the reply body are
         // not included in this message.
         logger.info("Failed to getOAuth2AccessToken: "
                     + outboundRequestURL + " : " + responseCode);
         throw ApiException.buildApiException(e);
      }
   }

   /**
    * Trades a refresh token for a new access token. The client id and secret are sent apart from
    * the form body, and an optional scope is added the same way as for the client-credentials
    * grant.
    */
   @Override
   public OAuth2AccessToken getOAuth2AccessTokenByRefreshToken(@Nonnull String serverUrl,
                                                               @Nonnull String refreshToken,
                                                               @Nonnull String client_id,
                                                               @Nonnull String client_secret,
                                                               @Nullable String scope)
      throws ApiException {
      try {
         Utils.stringNotEmptyOrBlankPrecondition(serverUrl, "serverUrl");
         Utils.stringNotEmptyOrBlankPrecondition(refreshToken, "refresh_token");
         Utils.stringNotEmptyOrBlankPrecondition(client_id, "client_id");
         Utils.stringNotEmptyOrBlankPrecondition(client_secret, "client_secret");
         String apiEndpoint = "/token";
         String outboundRequestURL = Utils.getOAuth2OutboundRequestURL(serverUrl, apiEndpoint);
         // The refresh token is appended without URL encoding, so it goes into the form body
         // exactly as given. Example: "r1" yields "grant_type=refresh_token&refresh_token=r1".
         StringBuilder requestData = new StringBuilder("grant_type=refresh_token&refresh_token=");
         requestData.append(refreshToken);
         if (StringUtils.isNotBlank(scope)) {
            requestData.append("&scope=").append(URLEncoder.encode(scope, "UTF-8"));
         }
         JSONObject response = Utils.sendOAuth2Request(
            outboundRequestURL, requestData.toString(), "application/x-www-form-urlencoded",
            "POST", null, client_id, client_secret, null
         );
         if (response.getInt("code") != 200) {
            throw new ProtocolResponseException(apiEndpoint, response.toString());
         }
         String responseBody = response.getString("body");
         return Utils.jsonMapper.readValue(responseBody, OAuth2AccessToken.class);
      } catch (Exception e) {
         throw ApiException.buildApiException(e);
      }
   }

   /**
    * Turns a one-time activation code into OAuth2 client details, the id and secret later used by
    * getOAuth2AccessTokenByClientCredentials. No session or token is involved, and only status 200
    * is accepted.
    */
   @Override
   @Nonnull
   public OAuth2ClientActivationDetails activateOAuth2Client(@Nonnull String serverUrl,
                                                             @Nonnull String activationCode)
      throws ApiException {
      // These run before the try, so a null argument surfaces as NullPointerException instead of
      // ApiException.
      Preconditions.checkNotNull(serverUrl);
      Preconditions.checkNotNull(activationCode);

      try {
         // The activation code travels twice: as the activationCode query parameter built from
         // this map, and as the raw request body passed to Utils.sendRequest below.
         Map<String, String> paramMap = new HashMap<>();
         paramMap.put("activationCode", activationCode);
         String apiEndpoint = "/oauth2/activate";
         String outboundRequestURL =
            Utils.getOutboundRequestURL(serverUrl, apiEndpoint, paramMap);
         // The fifth and sixth arguments are null: this request carries no session token and no
         // version.
         JSONObject response = Utils.sendRequest(
            outboundRequestURL, activationCode, "application/json",
            "POST", null, null
         );

         if (response.getInt("code") != 200) {
            throw new ProtocolResponseException(apiEndpoint, response.toString());
         }
         String responseBody = response.getString("body");
         OAuth2ClientActivationDetails retVal =
            Utils.jsonMapper.readValue(responseBody, OAuth2ClientActivationDetails.class);
         return retVal;

      } catch (Exception e) {
         throw ApiException.buildApiException(e);
      }
   }

   /**
    * Creates a service client by posting the serialized client type info under an admin session.
    * Success is status 201.
    */
   @Override
   public String createOAuth2ServiceClient(
      @Nonnull UserSession userSession,
      @Nonnull ClientCredentialsOAuth2ClientTypeInfo clientCredentialsOAuth2ClientTypeInfo)
      throws ApiException {
      try {
         Utils.sessionPreconditions(userSession);
         String serverUrl = userSession.getServerUrl();
         String sessionToken = userSession.getSessionToken();
         String apiEndPoint = "/admin/oauth2/client/createServiceClient";
         String outboundRequestURL = Utils.getOutboundRequestURL(serverUrl, apiEndPoint);
         String data = Utils.jsonMapper.writeValueAsString(clientCredentialsOAuth2ClientTypeInfo);
         JSONObject response = Utils.sendRequest(
            outboundRequestURL, data, "application/json", "POST",
            sessionToken, null);

         if (response.getInt("code") != 201) {
            throw new ProtocolResponseException(apiEndPoint, response.toString());
         }
         Utils.doVerifySignature(serverUrl, response);
         // The body is returned as an unparsed string, so callers decode it themselves.
         return response.getString("body");
      } catch (Exception e) {
         throw ApiException.buildApiException(e);
      }
   }

   /**
    * Deletes an organization addressed by name through the name query parameter. Success is status
    * 200; a 204 or any other code throws.
    */
   @Override
   public void deleteOrganizationByName(@Nonnull UserSession userSession, @Nonnull String orgName)
      throws ApiException {
      try {
         Utils.sessionPreconditions(userSession);
         Preconditions.checkNotNull(orgName);

         String serverUrl = userSession.getServerUrl();
         String sessionToken = userSession.getSessionToken();

         Map<String, String> paramMap = new HashMap<>();
         paramMap.put("name", orgName);
         String apiEndPoint = "/system/org";
         String outboundRequestURL = Utils.getOutboundRequestURL(serverUrl, apiEndPoint, paramMap);
         JSONObject response = Utils.sendRequest(
            outboundRequestURL, null, "application/json", "DELETE",
            sessionToken, null);

         if (response.getInt("code") != 200) {
            throw new ProtocolResponseException(apiEndPoint, response.toString());
         }

         Utils.doVerifySignature(serverUrl, response);

      } catch (Exception e) {
         throw ApiException.buildApiException(e);
      }
   }

   /**
    * Posts the temporary admin configuration and maps the 200 reply body to TemporaryAdmin. Any
    * other status throws before the body is read.
    */
   @Override
   public TemporaryAdmin createTemporaryAdmin(@Nonnull UserSession userSession,
                                              @Nonnull TemporaryAdminConfiguration config)
      throws ApiException {
      try {
         Utils.sessionPreconditions(userSession);
         Preconditions.checkNotNull(config);

         String serverUrl = userSession.getServerUrl();
         String sessionToken = userSession.getSessionToken();

         String apiEndPoint = "/system/org/admin";
         String outboundRequestURL = Utils.getOutboundRequestURL(serverUrl, apiEndPoint);
         String data = Utils.jsonMapper.writeValueAsString(config);
         JSONObject response = Utils.sendRequest(
            outboundRequestURL, data, "application/json", "POST",
            sessionToken, null);

         if (response.getInt("code") != 200) {
            throw new ProtocolResponseException(apiEndPoint, response.toString());
         }

         Utils.doVerifySignature(serverUrl, response);

         String responseBody = response.getString("body");
         TemporaryAdmin temporaryAdmin =
            Utils.jsonMapper.readValue(responseBody, TemporaryAdmin.class);
         return temporaryAdmin;

      } catch (Exception e) {
         throw ApiException.buildApiException(e);
      }
   }

   /**
    * Removes a temporary admin chosen by the username query parameter. Success requires status 200
    * and a body entry.
    */
   @Override
   @Nonnull
   public void deleteTemporaryAdmin(@Nonnull UserSession userSession,
                                    @Nonnull String username)
      throws ApiException {
      try {
         Utils.sessionPreconditions(userSession);
         Preconditions.checkNotNull(username);

         String serverUrl = userSession.getServerUrl();
         String sessionToken = userSession.getSessionToken();

         Map<String, String> paramMap = new HashMap<>();
         paramMap.put("username", username);
         String apiEndPoint = "/system/org/admin";
         String outboundRequestURL = Utils.getOutboundRequestURL(serverUrl, apiEndPoint, paramMap);
         JSONObject response = Utils.sendRequest(
            outboundRequestURL, null, "application/json", "DELETE",
            sessionToken, null);

         if (response.getInt("code") != 200) {
            throw new ProtocolResponseException(apiEndPoint, response.toString());
         }

         Utils.doVerifySignature(serverUrl, response);

         // The value is discarded. The call only makes a reply without a string body entry throw
         // JSONException, which becomes ApiException.
         response.getString("body");

      } catch (Exception e) {
         throw ApiException.buildApiException(e);
      }
   }

   /**
    * Registers a referred mobile application from the serialized entity and returns the server's
    * copy from the 200 reply body.
    */
   @Override
   public ReferredMobileApplication createReferredMobileApplication(
      @Nonnull UserSession session, @Nonnull ReferredMobileApplication application)
      throws ApiException {

      try {
         Utils.sessionPreconditions(session);
         Preconditions.checkNotNull(application);

         String serverUrl = session.getServerUrl();
         String sessionToken = session.getSessionToken();

         String apiEndPoint = "/admin/catalog/mobile/referred";
         String outboundRequestURL = Utils.getOutboundRequestURL(serverUrl, apiEndPoint);
         String data = Utils.jsonMapper.writeValueAsString(application);
         JSONObject response = Utils.sendRequest(
            outboundRequestURL, data, "application/json", "POST",
            sessionToken, null);

         if (response.getInt("code") != 200) {
            throw new ProtocolResponseException(apiEndPoint, response.toString());
         }

         Utils.doVerifySignature(serverUrl, response);

         String responseBody = response.getString("body");
         return Utils.jsonMapper.readValue(responseBody, ReferredMobileApplication.class);

      } catch (Exception e) {
         throw ApiException.buildApiException(e);
      }
   }

   /**
    * Lists the admin catalog. The body must deserialize to a Resources wrapper, and its inner list
    * is returned. Unlike the versioned reads, this call sends no version and accepts only 200.
    */
   @Override
   public List<Resource> getAllResources(@Nonnull UserSession session)
      throws ApiException {
      try {
         Utils.sessionPreconditions(session);
         String serverUrl = session.getServerUrl();
         String sessionToken = session.getSessionToken();
         String apiEndPoint = "/admin/catalog";
         String outboundRequestURL = Utils.getOutboundRequestURL(serverUrl, apiEndPoint);
         JSONObject response = Utils.sendRequest(
            outboundRequestURL, null, "application/json",
            "GET", sessionToken, null);
         int responseCode = response.getInt("code");

         if (responseCode != 200) {
            throw new ProtocolResponseException(apiEndPoint, response.toString());
         }
         Utils.doVerifySignature(serverUrl, response);
         String responseBody = response.getString("body");

         Resources resources = Utils.jsonMapper.readValue(responseBody, Resources.class);
         return resources.getResources();
      } catch (Exception e) {
         throw ApiException.buildApiException(e);
      }
   }

   /**
    * Deletes one catalog entry selected by the uuid query parameter. Success is status 200.
    */
   @Override
   public void deleteResource(UserSession session, UUID uuid)
      throws ApiException {
      try {
         Utils.sessionPreconditions(session);
         // UUID.toString never yields a blank string, so this check only matters when uuid is
         // null. In that case toString throws NullPointerException, and the catch turns it into
         // ApiException.
         Utils.stringNotEmptyOrBlankPrecondition(uuid.toString(), "uuid");
         String serverUrl = session.getServerUrl();
         String sessionToken = session.getSessionToken();
         String apiEndPoint = "/admin/catalog";
         Map<String, String> params = new HashMap<>();
         params.put("uuid", uuid.toString());
         String outboundRequestURL = Utils.getOutboundRequestURL(serverUrl, apiEndPoint, params);

         JSONObject response = Utils.sendRequest(
            outboundRequestURL, null, "application/json",
            "DELETE", sessionToken, null);
         if (response.getInt("code") != 200) {
            throw new ProtocolResponseException(apiEndPoint, response.toString());
         }
         Utils.doVerifySignature(serverUrl, response);
      } catch (Exception e) {
         throw ApiException.buildApiException(e);
      }
   }

   /**
    * Reads the OAuth2 configuration with an access token instead of a session and returns the raw
    * body string. No signature step runs on this reply.
    */
   @Override
   public String getOAuth2Config(
      @Nonnull String serverUrl, @Nonnull OAuth2AccessToken accessToken) throws ApiException {
      try {
         Utils.stringNotEmptyOrBlankPrecondition(serverUrl, "serverUrl");
         Utils.accessTokenPreconditions(accessToken);
         String apiEndPoint = "/oauth2/config";
         String outboundRequestURL = Utils.getOutboundRequestURL(serverUrl, apiEndPoint);
         JSONObject response = Utils.sendOAuth2Request(
            outboundRequestURL, null, "application/json",
            "GET", null, null, null, accessToken);
         if (response.getInt("code") != 200) {
            throw new ProtocolResponseException(apiEndPoint, response.toString());
         }
         return response.getString("body");
      } catch (Exception e) {
         throw ApiException.buildApiException(e);
      }
   }

   /**
    * Uploads config unchanged as a JSON body with PUT under an access token. Success is status
    * 204, and nothing is returned.
    */
   @Override
   public void modifyOAuth2Config(
      @Nonnull String serverUrl, @Nonnull OAuth2AccessToken accessToken,
      @Nonnull String config) throws ApiException {
      try {
         Utils.stringNotEmptyOrBlankPrecondition(serverUrl, "serverUrl");
         Utils.accessTokenPreconditions(accessToken);
         String apiEndPoint = "/oauth2/config";
         String outboundRequestURL = Utils.getOutboundRequestURL(serverUrl, apiEndPoint);
         JSONObject response = Utils.sendOAuth2Request(
            outboundRequestURL, config, "application/json",
            "PUT", null, null, null, accessToken);
         if (response.getInt("code") != 204) {
            throw new ProtocolResponseException(apiEndPoint, response.toString());
         }
      } catch (Exception e) {
         throw ApiException.buildApiException(e);
      }
   }

   /**
    * Ends the session with DELETE. Success is status 204. The session object itself is not
    * changed, and no cached token is removed.
    */
   @Override
   public void logout(@Nonnull UserSession userSession)
      throws ApiException {
      try {
         Utils.sessionPreconditions(userSession);
         String serverUrl = userSession.getServerUrl();
         String sessionToken = userSession.getSessionToken();
         String apiEndPoint = "/auth/logout";
         String outboundRequestURL = Utils.getOutboundRequestURL(serverUrl, apiEndPoint);
         JSONObject response = Utils.sendRequest(
               outboundRequestURL, null, "application/json", "DELETE",
               sessionToken, null);
         if (response.getInt("code") != 204) {
            throw new ProtocolResponseException(apiEndPoint, response.toString());
         }
         Utils.doVerifySignature(serverUrl, response);
      } catch (Exception e) {
         throw ApiException.buildApiException(e);
      }
   }

   /**
    * Unpaged form: both start and size are left out of the query, so the server's defaults apply.
    */
   @Override
   public SyncUsers getSyncUsers(@Nonnull UserSession userSession, String version)
      throws ApiException {
      return getSyncUsers(userSession, null, null, version);
   }

   /**
    * start and size become query parameters only when non-null. For example, start 100 and size 50
    * send start=100&size=50.
    */
   @Override
   public SyncUsers getSyncUsers(@Nonnull UserSession userSession,
                                 @Nullable Integer start, @Nullable Integer size,
                                 String version)
      throws ApiException {
      Map<String, String> params = new HashMap<>();
      if (start != null) {
         params.put("start", start.toString());
      }
      if (size != null) {
         params.put("size", size.toString());
      }
      return getUsersFromService(userSession, version, params);
   }

   /**
    * Unpaged form of the photo-sync listing, with no start or size parameters.
    */
   @Override
   public SyncUsers getSyncUsersForPhotoSync(@Nonnull UserSession userSession, String version)
      throws ApiException {
      return getSyncUsersForPhotoSync(userSession, null, null, version);
   }

   /**
    * Same paging rules as getSyncUsers, plus a photoSync flag in the query.
    */
   @Override
   public SyncUsers getSyncUsersForPhotoSync(@Nonnull UserSession userSession,
                                             @Nullable Integer start, @Nullable Integer size,
                                             String version)
      throws ApiException {
      Map<String, String> params = new HashMap<>();
      if (start != null) {
         params.put("start", start.toString());
      }
      if (size != null) {
         params.put("size", size.toString());
      }
      // Boolean.TRUE.toString() gives "true", so the query always includes photoSync=true for this
      // variant.
      params.put("photoSync", Boolean.TRUE.toString());
      return getUsersFromService(userSession, version, params);
   }

   /**
    * Shared fetch for both user listings. It sends the version with the request and accepts 200 or
    * 304. A 304 returns a SyncUsers that has only the new etag as its version.
    */
   private SyncUsers getUsersFromService(UserSession userSession, String version,
                                         Map<String, String> params) throws ApiException {
      try {
         Utils.sessionPreconditions(userSession);
         String serverUrl = userSession.getServerUrl();
         String sessionToken = userSession.getSessionToken();
         String apiEndPoint = "/admin/sync/users";
         String outboundRequestURL = Utils.getOutboundRequestURL(serverUrl, apiEndPoint, params);
         JSONObject response = Utils.sendRequest(
               outboundRequestURL, null, "application/json",
               "GET", sessionToken, version);
         int responseCode = response.getInt("code");
         // 304 is accepted because a version may have been sent; any other code than 200 or 304
         // throws.
         if (responseCode != 200 && responseCode != 304) {
            throw new ProtocolResponseException(apiEndPoint, response.toString());
         }
         Utils.doVerifySignature(serverUrl, response);
         SyncUsers syncUsers = new SyncUsers();
         // getString throws when the etag entry is missing, so both 200 and 304 replies must carry
         // one. getApplications, by contrast, guards this read.
         String etag = response.getString("etag");
         syncUsers.setVersion(etag);
         // On 304 the user list is never set. Callers read this as "nothing changed since version"
         // and keep their previous list.
         if (responseCode == 304) {
            return syncUsers;
         }
         List<SyncUser> users = new ArrayList<>();
         String userResponse = response.getString("body");
         // Each array element must be a JSON object; a string or number element fails the cast,
         // and the loop ends in ApiException. The order of the result follows the array.
         JSONArray jsonList = new JSONArray(userResponse);
         for (int i = 0; i < jsonList.length(); i++) {
            JSONObject obj = (JSONObject) jsonList.get(i);
            SyncUser user = Utils.jsonMapper.readValue(obj.toString(), SyncUser.class);
            users.add(user);
         }
         syncUsers.setSyncUsers(users);
         return syncUsers;
      } catch (Exception e) {
         throw ApiException.buildApiException(e);
      }
   }

   /**
    * Returns a JSON object for sync group with body containing List of SyncGroup, except its members
    * @param userSession Session context, can be understood as a session token.
    * @param version group aka etag
    * @return JSONObject
    * @throws Exception
    */
   private JSONObject getSyncGroupsFromHorizonWithoutMembers(
      @Nonnull UserSession userSession, String version) throws Exception {
      // Unlike the public methods, this one has no try block. Its exceptions reach the callers,
      // which wrap them.
      Utils.sessionPreconditions(userSession);
      String serverUrl = userSession.getServerUrl();
      String sessionToken = userSession.getSessionToken();
      // The includeMembers=false query is part of the endpoint string rather than a parameter map,
      // so members come from separate per-group calls.
      String apiEndPoint = "/admin/sync/groups?includeMembers=false";
      String outboundRequestURL = Utils.getOutboundRequestURL(serverUrl, apiEndPoint);
      JSONObject response = Utils.sendRequest(
         outboundRequestURL, null, "application/json",
         "GET", sessionToken, version);
      int responseCode = response.getInt("code");
      if (responseCode != 200 && responseCode != 304) {
         throw new ProtocolResponseException(apiEndPoint, response.toString());
      }
      // Returns the whole reply rather than a parsed entity, so callers can read its etag and code
      // entries before deciding whether to parse.
      Utils.doVerifySignature(serverUrl, response);
      return response;
   }

   /**
    * Returns a list of SyncGroup objects with the members.
    * @param userSession Session context, can be understood as a session token.
    * @param response JSONObject received from horizon
    * @param syncGroups SyncGroups object to be populated
    * @param groupDNsForDeferredSync array of groupDNs that need to be synced
    * @return SyncGroups object
    * @throws ApiException
    * @throws IOException
    */
   private SyncGroups getGroupMembersWithDirectnessForSyncGroups(
      @Nonnull UserSession userSession, JSONObject response, SyncGroups syncGroups,
      @Nonnull List<String> groupDNsForDeferredSync) throws IOException, ApiException {
      // Sends one extra member request per kept group, so a body with N groups produces N further
      // calls. A failure in any of them aborts the whole listing.
      List<SyncGroup> groups = new ArrayList<>();
      String groupResponse = response.getString("body");
      JSONArray jsonList = new JSONArray(groupResponse);
      for (int i = 0; i < jsonList.length(); i++) {
         JSONObject obj = (JSONObject) jsonList.get(i);
         SyncGroup group =
            Utils.jsonMapper.readValue(obj.toString(), SyncGroup.class);
         // groupDNsForDeferredSync is empty for regular sync
         // for deferred sync it will be non-empty and will be checked
         if (groupDNsForDeferredSync.isEmpty() ||
            groupDNsForDeferredSync.contains(
               group.getAttributeSingleValue("distinguishedName")))  {
            // A null version means every member request asks for the full member list and can
            // never take the 304 shortcut. getSyncGroupMembers pages through the list in batches
            // of 10000.
            group.setMembersWithDirectness(getSyncGroupMembers(userSession, group.getExternalId(), null));
            groups.add(group);
         }
      }
      // The passed-in holder is filled and returned, so its version, set by the caller from the
      // group listing etag, is kept.
      syncGroups.setSyncGroups(groups);
      return syncGroups;
   }

   /**
    * Deferred sync keeps only the groups whose distinguishedName attribute appears in groupDNs.
    * Example: groupDNs ["cn=a"] with three listed groups returns just the group whose
    * distinguishedName is "cn=a", and members are fetched only for it.
    */
   @Override
   public SyncGroups getSyncGroupsDuringDeferredSync(@Nonnull UserSession userSession, String version,
                                                     @Nonnull List<String> groupDNs)
      throws ApiException {
      try {
         JSONObject response = getSyncGroupsFromHorizonWithoutMembers(userSession, version);
         SyncGroups syncGroups = new SyncGroups();
         String etag = response.getString("etag");
         syncGroups.setVersion(etag);
         // On 304 the group list stays unset, and no member requests are made.
         if (response.getInt("code") == 304) {
            return syncGroups;
         }
         // Need to pass in group DN list
         return getGroupMembersWithDirectnessForSyncGroups(userSession, response, syncGroups, groupDNs);
      } catch (Exception e) {
         throw ApiException.buildApiException(e);
      }
   }

   /**
    * @param userSession Session context, can be understood as a session token.
    * @param version group aka etag
    * @return SyncGroups object for regular sync
    * @throws ApiException
    */
   @Override
   public SyncGroups getSyncGroups(@Nonnull UserSession userSession, String version)
      throws ApiException {
      // Regular sync: every group in the listing is kept, and its members are fetched.
      try {
         JSONObject response = getSyncGroupsFromHorizonWithoutMembers(userSession, version);
         SyncGroups syncGroups = new SyncGroups();
         String etag = response.getString("etag");
         syncGroups.setVersion(etag);
         if (response.getInt("code") == 304) {
            return syncGroups;
         }
         // An empty filter list makes the distinguishedName check pass for every group.
         return getGroupMembersWithDirectnessForSyncGroups(
            userSession, response, syncGroups, Collections.EMPTY_LIST);
      } catch (Exception e) {
         throw ApiException.buildApiException(e);
      }
   }

   /**
    * @param userSession Session context, can be understood as a session token.
    * @param groupExternalId external id of the group
    * @param version group version
    * @return map of user Id with a flag
    * @throws ApiException
    */
   public Map<String, String> getSyncGroupMembers(
      @Nonnull UserSession userSession, @Nonnull String groupExternalId,
      final String version)
         throws ApiException {
      // Pages through the member map in batches of 10000. Example: 25000 members take three calls
      // returning 10000, 10000 and 5000 entries, and the loop stops because 5000 is smaller than
      // 10000. With exactly 20000 members a third call returns 0 entries and ends the loop. Keys
      // repeated across pages collapse in the map.
      Map<String, String> allMembers = new HashMap<>();
      int start = 0;
      int size = 10000;
      Map<String, String> currentBatch;
      do {
         // A non-null version that draws a 304 yields an empty batch, which ends the loop after
         // one call with an empty result.
         currentBatch = getSyncGroupMembers(userSession, groupExternalId, start, size, version);
         allMembers.putAll(currentBatch);
         // start advances by the requested size, not by the number of entries returned. The loop
         // ends as soon as a batch is smaller than the requested size.
         start += size;
      } while (currentBatch.size() == size);

      return allMembers;
   }

   /**
    * Fetches one page of the group's member map through start and size query parameters. A 304
    * gives an empty map.
    */
   public Map<String, String> getSyncGroupMembers(
      @Nonnull UserSession userSession, @Nonnull String groupExternalId,
      int start, int size, String version)
      throws ApiException {
      try {
         Utils.sessionPreconditions(userSession);
         String serverUrl = userSession.getServerUrl();
         String sessionToken = userSession.getSessionToken();
         Map<String, String> params = new HashMap<>();
         params.put("start", String.valueOf(start));
         params.put("size", String.valueOf(size));

         // groupExternalId is concatenated into the path without encoding, unlike the other group
         // endpoints, which use URLEncoder.
         String apiEndPoint = "/admin/sync/groups/" + groupExternalId + "/memberswithdirectness";
         String outboundRequestURL = Utils.getOutboundRequestURL(serverUrl, apiEndPoint, params);
         JSONObject response = Utils.sendRequest(
            outboundRequestURL, null, "application/json",
            "GET", sessionToken, version);

         int responseCode = response.getInt("code");
         if (responseCode != 200 && responseCode != 304) {
            throw new ProtocolResponseException(apiEndPoint, response.toString());
         }
         Utils.doVerifySignature(serverUrl, response);
         Map<String, String> members = new HashMap<>();
         if (responseCode == 304) {
            return members;
         }
         String userResponse = response.getString("body");

         // The body is read as an untyped HashMap of member id to value. A JSON null body maps to
         // null, which the check below turns into an empty result.
         Map<String, String> batchMembers =
            Utils.jsonMapper.readValue(userResponse, HashMap.class);

         if (batchMembers != null) {
            members.putAll(batchMembers);
         }
         return members;
      } catch (Exception e) {
         throw ApiException.buildApiException(e);
      }
   }

   /**
    * Creates a sync user from its serialized form. Success is status 201; 200 or any other code
    * throws.
    */
   @Override
   public void addUser(@Nonnull UserSession userSession, @Nonnull SyncUser syncUser)
      throws ApiException {
      try {
         Utils.sessionPreconditions(userSession);
         Preconditions.checkNotNull(syncUser);
         String serverUrl = userSession.getServerUrl();
         String sessionToken = userSession.getSessionToken();
         String apiEndPoint = "/admin/sync/users";
         String outboundRequestURL = Utils.getOutboundRequestURL(serverUrl, apiEndPoint);
         String data = Utils.jsonMapper.writeValueAsString(syncUser);
         JSONObject response = Utils.sendRequest(
            outboundRequestURL, data, "application/json", "POST",
            sessionToken, null);
         if (response.getInt("code") != 201) {
            throw new ProtocolResponseException(apiEndPoint, response.toString());
         }
         Utils.doVerifySignature(serverUrl, response);
      } catch (Exception e) {
         throw ApiException.buildApiException(e);
      }
   }

   /**
    * Sets or clears the admin role with a PUT and no body. The encoded external id goes into the
    * path, and the flag becomes "?isAdmin=true" or "?isAdmin=false". Success is status 204.
    */
   @Override
   public void setSystemRole(@Nonnull UserSession userSession,
                             @Nonnull String userExternalId, @Nonnull Boolean isAdmin)
      throws ApiException {
      try {
         Utils.sessionPreconditions(userSession);
         Utils.stringNotEmptyOrBlankPrecondition(userExternalId, "userExternalId");
         Preconditions.checkNotNull(isAdmin);
         String serverUrl = userSession.getServerUrl();
         String sessionToken = userSession.getSessionToken();
         String apiEndPoint =
            "/admin/sync/users/role/"
            + URLEncoder.encode(userExternalId, "UTF-8")
            + "?isAdmin="
            + isAdmin;
         String outboundRequestURL = Utils.getOutboundRequestURL(serverUrl, apiEndPoint);
         JSONObject response = Utils.sendRequest(
            outboundRequestURL, null, "application/json", "PUT",
            sessionToken, null);

         if (response.getInt("code") != 204) {
            throw new ProtocolResponseException(apiEndPoint, response.toString());
         }

         Utils.doVerifySignature(serverUrl, response);
      } catch (Exception e) {
         throw ApiException.buildApiException(e);
      }
   }

   /**
    * Updates a user addressed by the entity's own external id. The check below rejects a user
    * whose id is blank, before anything is serialized or sent. Success is status 204.
    */
   @Override
   public void modifyUser(@Nonnull UserSession userSession, @Nonnull SyncUser syncUser)
      throws ApiException {
      try {
         Utils.sessionPreconditions(userSession);
         Preconditions.checkNotNull(syncUser);
         String serverUrl = userSession.getServerUrl();
         String sessionToken = userSession.getSessionToken();
         String userExternalId = syncUser.getExternalId();
         Utils.stringNotEmptyOrBlankPrecondition(userExternalId, "userExternalId");
         String apiEndPoint = "/admin/sync/users/" + URLEncoder.encode(userExternalId, "UTF-8");
         String outboundRequestURL = Utils.getOutboundRequestURL(serverUrl, apiEndPoint);
         String data = Utils.jsonMapper.writeValueAsString(syncUser);
         JSONObject response = Utils.sendRequest(
            outboundRequestURL, data, "application/json", "PUT",
            sessionToken, null);
         if (response.getInt("code") != 204) {
            throw new ProtocolResponseException(apiEndPoint, response.toString());
         }
         Utils.doVerifySignature(serverUrl, response);
      } catch (Exception e) {
         throw ApiException.buildApiException(e);
      }
   }

   /**
    * Deletes the user with the URL-encoded external id. Success is status 204.
    */
   @Override
   public void deleteUser(@Nonnull UserSession userSession, @Nonnull String userExternalId)
      throws ApiException {
      try {
         Utils.sessionPreconditions(userSession);
         Utils.stringNotEmptyOrBlankPrecondition(userExternalId, "userExternalId");
         String serverUrl = userSession.getServerUrl();
         String sessionToken = userSession.getSessionToken();
         String apiEndPoint = "/admin/sync/users/" + URLEncoder.encode(userExternalId, "UTF-8");
         String outboundRequestURL = Utils.getOutboundRequestURL(serverUrl, apiEndPoint);
         JSONObject response = Utils.sendRequest(
            outboundRequestURL, null, "application/json", "DELETE",
            sessionToken, null);
         if (response.getInt("code") != 204) {
            throw new ProtocolResponseException(apiEndPoint, response.toString());
         }
         Utils.doVerifySignature(serverUrl, response);
      } catch (Exception e) {
         throw ApiException.buildApiException(e);
      }
   }

   /**
    * A non-null mask_status adds "?mask_status=true" or "?mask_status=false". The body is parsed
    * as a JSON object and converted through Utils.convertToUserInfoResponse.
    */
   @Override
   public RESTResponse getUserInfo(@Nonnull UserSession userSession, @Nullable Boolean mask_status)
      throws ApiException {
      try {
         Utils.sessionPreconditions(userSession);
         String serverUrl = userSession.getServerUrl();
         String sessionToken = userSession.getSessionToken();
         String apiEndPoint = "/user/info";
         if (mask_status != null) {
            apiEndPoint += "?mask_status=" + mask_status;
         }
         String outboundRequestURL = Utils.getOutboundRequestURL(serverUrl, apiEndPoint);
         JSONObject response = Utils.sendRequest(outboundRequestURL, null,
                 "application/json", "GET", sessionToken, null);
         if (response.getInt("code") != 200) {
            throw new ProtocolResponseException(apiEndPoint, response.toString());
         }

         JSONObject responseObj = new JSONObject(response.getString("body"));
         RESTResponse responseRESTObj = Utils.convertToUserInfoResponse(responseObj);
         return responseRESTObj;
      } catch (Exception e) {
         throw ApiException.buildApiException(e);
      }
   }

   /**
    * Leaves mask_status out of the query entirely.
    */
   @Override
   public RESTResponse getUserInfo(@Nonnull UserSession userSession) throws ApiException{
      return getUserInfo(userSession,null);
   }

   /**
    * Creates a sync group from its serialized form. Success is status 201.
    */
   @Override
   public void addGroup(@Nonnull UserSession userSession, @Nonnull SyncGroup syncGroup)
      throws ApiException {
      try {
         Utils.sessionPreconditions(userSession);
         Preconditions.checkNotNull(syncGroup);
         String serverUrl = userSession.getServerUrl();
         String sessionToken = userSession.getSessionToken();
         String data = Utils.jsonMapper.writeValueAsString(syncGroup);
         String apiEndPoint = "/admin/sync/groups";
         String outboundRequestURL = Utils.getOutboundRequestURL(serverUrl, apiEndPoint);
         JSONObject response = Utils.sendRequest(
            outboundRequestURL, data, "application/json", "POST",
            sessionToken, null);
         if (response.getInt("code") != 201) {
            throw new ProtocolResponseException(apiEndPoint, response.toString());
         }
         Utils.doVerifySignature(serverUrl, response);
      } catch (Exception e) {
         throw ApiException.buildApiException(e);
      }
   }

   /**
    * Updates a group addressed by its own external id, which must be non-blank. Success is status
    * 204.
    */
   @Override
   public void modifyGroup(@Nonnull UserSession userSession, @Nonnull SyncGroup syncGroup)
      throws ApiException {
      try {
         Utils.sessionPreconditions(userSession);
         Preconditions.checkNotNull(syncGroup);
         String serverUrl = userSession.getServerUrl();
         String sessionToken = userSession.getSessionToken();
         String externalId = syncGroup.getExternalId();
         Utils.stringNotEmptyOrBlankPrecondition(externalId, "externalId");
         String data = Utils.jsonMapper.writeValueAsString(syncGroup);
         String apiEndPoint = "/admin/sync/groups/" + URLEncoder.encode(externalId, "UTF-8");
         String outboundRequestURL = Utils.getOutboundRequestURL(serverUrl, apiEndPoint);
         JSONObject response = Utils.sendRequest(
            outboundRequestURL, data, "application/json", "PUT",
            sessionToken, null);
         if (response.getInt("code") != 204) {
            throw new ProtocolResponseException(apiEndPoint, response.toString());
         }
         Utils.doVerifySignature(serverUrl, response);
      } catch (Exception e) {
         throw ApiException.buildApiException(e);
      }
   }

   /**
    * Adds membership by posting to /admin/sync/groups/{group}/{user} with no body. Both ids are
    * URL-encoded, and success is status 204.
    */
   @Override
   public void addUserToGroup(@Nonnull UserSession userSession,
                              @Nonnull String groupExternalId,
                              @Nonnull String userExternalId) throws ApiException {
      try {
         Utils.sessionPreconditions(userSession);
         Utils.stringNotEmptyOrBlankPrecondition(groupExternalId, "groupExternalId");
         Utils.stringNotEmptyOrBlankPrecondition(userExternalId, "userExternalId");
         String serverUrl = userSession.getServerUrl();
         String sessionToken = userSession.getSessionToken();
         String apiEndPoint = "/admin/sync/groups/" + URLEncoder.encode(groupExternalId, "UTF-8")
            + "/" + URLEncoder.encode(userExternalId, "UTF-8");
         String outboundRequestURL = Utils.getOutboundRequestURL(serverUrl, apiEndPoint);
         JSONObject response = Utils.sendRequest(
            outboundRequestURL, null, "application/json", "POST",
            sessionToken, null);
         if (response.getInt("code") != 204) {
            throw new ProtocolResponseException(apiEndPoint, response.toString());
         }
         Utils.doVerifySignature(serverUrl, response);
      } catch (Exception e) {
         throw ApiException.buildApiException(e);
      }
   }

   /**
    * Same path as addUserToGroup, but with DELETE it removes the membership.
    */
   @Override
   public void deleteUserFromGroup(@Nonnull UserSession userSession,
                                   @Nonnull String groupExternalId,
                                   @Nonnull String userExternalId) throws ApiException {
      try {
         Utils.sessionPreconditions(userSession);
         Utils.stringNotEmptyOrBlankPrecondition(groupExternalId, "groupExternalId");
         Utils.stringNotEmptyOrBlankPrecondition(userExternalId, "userExternalId");
         String serverUrl = userSession.getServerUrl();
         String sessionToken = userSession.getSessionToken();
         String apiEndPoint = "/admin/sync/groups/" + URLEncoder.encode(groupExternalId, "UTF-8")
            + "/" + URLEncoder.encode(userExternalId, "UTF-8");
         String outboundRequestURL = Utils.getOutboundRequestURL(serverUrl, apiEndPoint);
         JSONObject response = Utils.sendRequest(
            outboundRequestURL, null, "application/json", "DELETE",
            sessionToken, null);
         if (response.getInt("code") != 204) {
            throw new ProtocolResponseException(apiEndPoint, response.toString());
         }
         Utils.doVerifySignature(serverUrl, response);
      } catch (Exception e) {
         throw ApiException.buildApiException(e);
      }
   }

   /**
    * Deletes the group with the URL-encoded external id. Success is status 204.
    */
   @Override
   public void deleteGroup(@Nonnull UserSession userSession, @Nonnull String groupExternalId)
      throws ApiException {
      try {
         Utils.sessionPreconditions(userSession);
         Utils.stringNotEmptyOrBlankPrecondition(groupExternalId, "groupExternalId");
         String serverUrl = userSession.getServerUrl();
         String sessionToken = userSession.getSessionToken();
         String apiEndPoint = "/admin/sync/groups/" + URLEncoder.encode(groupExternalId, "UTF-8");
         String outboundRequestURL = Utils.getOutboundRequestURL(serverUrl, apiEndPoint);
         JSONObject response = Utils.sendRequest(
            outboundRequestURL, null, "application/json", "DELETE",
            sessionToken, null);
         if (response.getInt("code") != 204) {
            throw new ProtocolResponseException(apiEndPoint, response.toString());
         }
         Utils.doVerifySignature(serverUrl, response);
      } catch (Exception e) {
         throw ApiException.buildApiException(e);
      }
   }

   /**
    * Reads attribute descriptions. No version is sent, yet 304 is still accepted, in which case
    * only the etag is set. A missing etag entry throws.
    */
   @Override
   public SyncAttributeDescriptions getSyncAttributes(@Nonnull UserSession userSession)
      throws ApiException {
      try {
         Utils.sessionPreconditions(userSession);
         String serverUrl = userSession.getServerUrl();
         String sessionToken = userSession.getSessionToken();
         String apiEndPoint = "/admin/sync/attributes";
         String outboundRequestURL = Utils.getOutboundRequestURL(serverUrl, apiEndPoint);
         JSONObject response = Utils.sendRequest(
            outboundRequestURL, null, "application/json",
            "GET", sessionToken, null);
         int responseCode = response.getInt("code");
         if (responseCode != 200 && responseCode != 304) {
            throw new ProtocolResponseException(apiEndPoint, response.toString());
         }
         Utils.doVerifySignature(serverUrl, response);
         String etag = response.getString("etag");
         SyncAttributeDescriptions syncAttributeDescriptions = new SyncAttributeDescriptions();
         syncAttributeDescriptions.setVersion(etag);
         if (responseCode == 304) {
            return syncAttributeDescriptions;
         }
         List<SyncAttributeDescription> attributes = new ArrayList<>();
         String userResponse = response.getString("body");
         JSONArray jsonList = new JSONArray(userResponse);
         for (int i = 0; i < jsonList.length(); i++) {
            JSONObject obj = (JSONObject) jsonList.get(i);
            SyncAttributeDescription attr =
               Utils.jsonMapper.readValue(obj.toString(), SyncAttributeDescription.class);
            attributes.add(attr);
         }
         syncAttributeDescriptions.setAttributeDescriptions(attributes);
         return syncAttributeDescriptions;
      } catch (Exception e) {
         throw ApiException.buildApiException(e);
      }
   }

   /**
    * Creates an attribute description. Success is status 201.
    */
   @Override
   public void createSyncAttribute(@Nonnull UserSession userSession,
                                   @Nonnull SyncAttributeDescription syncAttributeDescription)
      throws ApiException {
      try {
         Utils.sessionPreconditions(userSession);
         Preconditions.checkNotNull(syncAttributeDescription);
         String serverUrl = userSession.getServerUrl();
         String sessionToken = userSession.getSessionToken();
         String data = Utils.jsonMapper.writeValueAsString(syncAttributeDescription);
         String apiEndPoint = "/admin/sync/attributes";
         String outboundRequestURL = Utils.getOutboundRequestURL(serverUrl, apiEndPoint);
         JSONObject response = Utils.sendRequest(
            outboundRequestURL, data, "application/json",
            "POST", sessionToken, null);
         if (response.getInt("code") != 201) {
            throw new ProtocolResponseException(apiEndPoint, response.toString());
         }
         Utils.doVerifySignature(serverUrl, response);
      } catch (Exception e) {
         throw ApiException.buildApiException(e);
      }
   }

   /**
    * The attribute name goes into the path through Utils.tomcatEncode rather than URLEncoder.
    * Success is status 204.
    */
   @Override
   public void deleteSyncAttribute(@Nonnull UserSession userSession,
                                   @Nonnull String syncAttributeName) throws ApiException {
      try {
         Utils.sessionPreconditions(userSession);
         Utils.stringNotEmptyOrBlankPrecondition(syncAttributeName, "syncAttributeName");
         String serverUrl = userSession.getServerUrl();
         String sessionToken = userSession.getSessionToken();
         String apiEndPoint = "/admin/sync/attributes/" + Utils.tomcatEncode(syncAttributeName);
         String outboundRequestURL = Utils.getOutboundRequestURL(serverUrl, apiEndPoint);
         JSONObject response = Utils.sendRequest(
            outboundRequestURL, null, "application/json",
            "DELETE", sessionToken, null);
         if (response.getInt("code") != 204) {
            throw new ProtocolResponseException(apiEndPoint, response.toString());
         }
         Utils.doVerifySignature(serverUrl, response);
      } catch (Exception e) {
         throw ApiException.buildApiException(e);
      }
   }

   /**
    * Lists identity providers with conditional versioning. Each element is built by
    * Utils.convertToIdp instead of the Jackson mapper, and on 304 only the version is set.
    */
   @Override
   public IdentityProviders getIdentityProviders(@Nonnull UserSession userSession, String version)
      throws ApiException {
      try {
         Utils.sessionPreconditions(userSession);
         String serverUrl = userSession.getServerUrl();
         String sessionToken = userSession.getSessionToken();
         String apiEndPoint = "/admin/federation/idps";
         String outboundRequestURL = Utils.getOutboundRequestURL(serverUrl, apiEndPoint);
         JSONObject response = Utils.sendRequest(
            outboundRequestURL, null, "application/json",
            "GET", sessionToken, version);
         int responseCode = response.getInt("code");
         if (responseCode != 200 && responseCode != 304) {
            throw new ProtocolResponseException(apiEndPoint, response.toString());
         }
         Utils.doVerifySignature(serverUrl, response);
         IdentityProviders identityProviders = new IdentityProviders();
         String etag = response.getString("etag");
         identityProviders.setVersion(etag);
         if (responseCode == 304) {
            return identityProviders;
         }
         List<IdentityProvider> idps = new ArrayList<>();
         String userResponse = response.getString("body");
         JSONArray jsonList = new JSONArray(userResponse);
         for (int i = 0; i < jsonList.length(); i++) {
            JSONObject obj = (JSONObject)jsonList.get(i);
            IdentityProvider idp = Utils.convertToIdp(obj);
            idps.add(idp);
         }
         identityProviders.setIdentityProviders(idps);
         return identityProviders;
      } catch (Exception e) {
         throw ApiException.buildApiException(e);
      }
   }

   /**
    * Fetches one provider. A 304 returns null, so callers that pass a version must treat null as
    * "unchanged".
    */
   @Override
   public IdentityProvider getIdentityProvider(@Nonnull UserSession userSession,
                                               @Nonnull String identityProviderId,
                                               String version)
      throws ApiException {
      try {
         Utils.sessionPreconditions(userSession);
         Utils.stringNotEmptyOrBlankPrecondition(identityProviderId, "identityProviderId");
         String serverUrl = userSession.getServerUrl();
         String sessionToken = userSession.getSessionToken();
         String apiEndPoint = "/admin/federation/idps/"
                              + URLEncoder.encode(identityProviderId, "UTF-8");
         String outboundRequestURL = Utils.getOutboundRequestURL(serverUrl, apiEndPoint);
         JSONObject response = Utils.sendRequest(
            outboundRequestURL, null, "application/json", "GET",
            sessionToken, version);
         int responseCode = response.getInt("code");
         if (responseCode != 200 && responseCode != 304) {
            throw new ProtocolResponseException(apiEndPoint, response.toString());
         }
         Utils.doVerifySignature(serverUrl, response);
         if (responseCode == 304) {
            return null;
         }
         String responseBodyStr = response.getString("body");
         JSONObject responseBody = new JSONObject(responseBodyStr);
         IdentityProvider idp = Utils.convertToIdp(responseBody);
         return idp;
      } catch (Exception e) {
         throw ApiException.buildApiException(e);
      }
   }

   /**
    * Returns null when no cached token equals the given one, including when token is null.
    * Otherwise it drops that token and signs in again with the credentials stored under the same
    * key.
    */
   @Override
   @Nullable
   public UserSession reauthenticateAndStoreToken(String token) throws ApiException {
      //
      // If the session corresponding to the token is known, reauthenticate it using
      // the credentials that created it.
      //
      String key = null;
      // Linear scan over all cached tokens, so the cost grows with the number of server and
      // credential combinations in use.
      for (Map.Entry<String, OAuth2AccessToken> oAuth2AccessTokenMap :
         oAuth2AccessTokenConcurrentHashMap.entrySet()) {
         if (oAuth2AccessTokenMap.getValue().getAccess_token().equals(token)) {
            key = oAuth2AccessTokenMap.getKey();
            break;
         }
      }
      if (StringUtils.isNotBlank(key)) {
         // The token is removed before signIn. Without this, signIn would find the old entry and
         // could hand back the same, possibly rejected, token if its expires_in value were still
         // 120 or more.
         oAuth2AccessTokenConcurrentHashMap.remove(key);
         // The credentials were stored under the same key as serverUrl, clientId and clientSecret,
         // so positions 0, 1 and 2 are read back in that order.
         String[] authValues = oAuthTokenCredentialsConcurrentHashMap.get(key);
         // appVersion is passed as null. A successful signIn stores the new token under the same
         // key, which replaces the removed one.
         UserSession userSession = signIn(authValues[0], authValues[1], authValues[2], null);
         return userSession;
      }
      return null;
   }

   /**
    * Creates a provider in two requests. The POST must return 201 with a loc entry. A GET to that
    * location then fetches the stored provider, which must return 200 and is converted with
    * Utils.convertToIdp.
    */
   @Override
   public IdentityProvider addIdentityProvider(@Nonnull UserSession userSession,
                                               @Nonnull IdentityProvider identityProvider)
      throws ApiException {
      try {
         Utils.sessionPreconditions(userSession);
         Preconditions.checkNotNull(identityProvider);

         String serverUrl = userSession.getServerUrl();
         String sessionToken = userSession.getSessionToken();
         String data = Utils.jsonMapper.writeValueAsString(identityProvider);
         String apiEndPoint = "/admin/federation/idps";
         String outboundRequestURL = Utils.getOutboundRequestURL(serverUrl, apiEndPoint);
         JSONObject response = Utils.sendRequest(
            outboundRequestURL, data, "application/json", "POST",
            sessionToken, null);

         if (response.getInt("code") != 201) {
            throw new ProtocolResponseException(apiEndPoint, response.toString());
         }

         Utils.doVerifySignature(serverUrl, response);
         // The loc value is used as a complete URL. It does not go through getOutboundRequestURL,
         // but it is sent with the same session token.
         String location = response.getString("loc");
         response = Utils.sendRequest(
                 location, null, "application/json",
                 "GET", userSession.getSessionToken(),null);
         if (response.getInt("code") != 200) {
            // A failed follow-up GET reports the POST endpoint, not the location URL.
            throw new ProtocolResponseException(apiEndPoint, response.toString());
         }
         String responseBodyStr = response.getString("body");
         JSONObject responseBody = new JSONObject(responseBodyStr);
         IdentityProvider idp = Utils.convertToIdp(responseBody);
         return idp;
      } catch (Exception e) {
         throw ApiException.buildApiException(e);
      }
   }

   /**
    * Sends the provider's own version with the PUT and accepts 200 or 304. A 304 returns null
    * rather than the provider.
    */
   @Override
   public IdentityProvider updateIdentityProvider(@Nonnull UserSession userSession,
                                                  @Nonnull IdentityProvider identityProvider)
      throws ApiException {
      try {
         Utils.sessionPreconditions(userSession);
         Preconditions.checkNotNull(identityProvider);

         String serverUrl = userSession.getServerUrl();
         String sessionToken = userSession.getSessionToken();
         // The version comes from the entity itself, so callers must keep the version returned by
         // the last read.
         String version = identityProvider.getVersion();
         String identityProviderId = identityProvider.getId();
         Utils.stringNotEmptyOrBlankPrecondition(identityProviderId, "identityProviderId");
         String data = Utils.jsonMapper.writeValueAsString(identityProvider);
         String apiEndPoint = "/admin/federation/idps/"
                              + URLEncoder.encode(identityProviderId, "UTF-8");
         String outboundRequestURL = Utils.getOutboundRequestURL(serverUrl, apiEndPoint);
         logger.info("Update IDP: outbound URL " + outboundRequestURL);
         JSONObject response = Utils.sendRequest(
            outboundRequestURL, data, "application/json", "PUT",
            sessionToken, version);

         int responseCode = response.getInt("code");
         if (responseCode != 200 && responseCode != 304) {
            throw new ProtocolResponseException(apiEndPoint, response.toString());
         }
         Utils.doVerifySignature(serverUrl, response);
         if (responseCode == 304) {
            return null;
         }
         String responseBodyStr = response.getString("body");
         JSONObject responseBody = new JSONObject(responseBodyStr);
         IdentityProvider idp = Utils.convertToIdp(responseBody);
         return idp;
      } catch (Exception e) {
         throw ApiException.buildApiException(e);
      }
   }

   @Override
   public void deleteIdentityProvider(@Nonnull UserSession userSession,
                                      @Nonnull String identityProviderId)
      throws ApiException {
      // Deletes the provider with the URL-encoded id. Success is status 204.
      try {
         Utils.sessionPreconditions(userSession);
         Utils.stringNotEmptyOrBlankPrecondition(identityProviderId, "identityProviderId");
         String serverUrl = userSession.getServerUrl();
         String sessionToken = userSession.getSessionToken();
         String apiEndPoint =
            "/admin/federation/idps/" + URLEncoder.encode(identityProviderId, "UTF-8");
         String outboundRequestURL = Utils.getOutboundRequestURL(serverUrl, apiEndPoint);
         JSONObject response = Utils.sendRequest(
            outboundRequestURL, null, "application/json", "DELETE",
            sessionToken, null);
         if (response.getInt("code") != 204) {
            throw new ProtocolResponseException(apiEndPoint, response.toString());
         }
         Utils.doVerifySignature(serverUrl, response);
      } catch (Exception e) {
         throw ApiException.buildApiException(e);
      }
   }

   /**
    * Constant names are sent unchanged: toString gives "appLaunched" or "appClosed", which becomes
    * the event type in the logged body.
    */
   public enum LogEventType {
      appLaunched,
      appClosed
   }

   /**
    * Posts one launch or close event for an application. Success is status 204.
    */
   @Override
   public void logEvent(@Nonnull UserSession userSession, @Nonnull String applicationId,
                        @Nonnull LogEventType eventType, @Nonnull Long milliseconds)
      throws ApiException {
      try {
         Utils.sessionPreconditions(userSession);
         Utils.stringNotEmptyOrBlankPrecondition(applicationId, "applicationId");
         Preconditions.checkNotNull(eventType);
         // A null timestamp, which the annotation does not forbid at run time, is replaced by the
         // current wall-clock time in milliseconds.
         if (milliseconds == null) {
            milliseconds = System.currentTimeMillis();
         }
         String serverUrl = userSession.getServerUrl();
         String sessionToken = userSession.getSessionToken();
         LogEvent logEvent = new LogEvent();
         logEvent.setAppId(applicationId);
         logEvent.setEventType(eventType.toString());
         logEvent.setMillies(milliseconds);
         String data = Utils.jsonMapper.writeValueAsString(logEvent);
         String apiEndPoint = "/user/applications/logging";
         String outboundRequestURL = Utils.getOutboundRequestURL(serverUrl, apiEndPoint);
         JSONObject response = Utils.sendRequest(
            outboundRequestURL, data, "application/json", "POST",
            sessionToken, null);
         if (response.getInt("code") != 204) {
            throw new ProtocolResponseException(apiEndPoint, response.toString());
         }

         Utils.doVerifySignature(serverUrl, response);
      } catch (Exception e) {
         throw ApiException.buildApiException(e);
      }
   }

   /**
    * Looks up a user's id by name and returns the raw body string.
    */
   @Override
   public String getUserId(@Nonnull UserSession userSession, @Nonnull String userName,
                           @Nullable String domainName)
      throws ApiException {
      try {
         Utils.sessionPreconditions(userSession);
         Utils.stringNotEmptyOrBlankPrecondition(userName, "userName");
         String serverUrl = userSession.getServerUrl();
         String sessionToken = userSession.getSessionToken();
         String queryParams = "";
         // A blank domain adds nothing. Otherwise it is appended unencoded, so domain "corp" gives
         // "/admin/users/find/{encoded name}?domain=corp".
         if (StringUtils.isNotBlank(domainName)) {
            queryParams = "?domain=" + domainName;
         }
         String apiEndPoint = "/admin/users/find/" + Utils.tomcatEncode(userName) + queryParams;
         String outboundRequestURL = Utils.getOutboundRequestURL(serverUrl, apiEndPoint);
         JSONObject response = Utils.sendRequest(
            outboundRequestURL, null, "application/json", "GET",
            sessionToken, null);
         if (response.getInt("code") != 200) {
            throw new ProtocolResponseException(apiEndPoint, response.toString());
         }
         Utils.doVerifySignature(serverUrl, response);
         String userId = response.getString("body");
         return userId;
      } catch (Exception e) {
         throw ApiException.buildApiException(e);
      }
   }

   /**
    * Looks up a group's id by name, encoded with Utils.tomcatEncode, and returns the raw body
    * string.
    */
   @Override
   public String getGroupId(@Nonnull UserSession userSession, @Nonnull String groupName)
      throws ApiException {
      try {
         Utils.sessionPreconditions(userSession);
         Utils.stringNotEmptyOrBlankPrecondition(groupName, "groupName");
         String serverUrl = userSession.getServerUrl();
         String sessionToken = userSession.getSessionToken();
         String apiEndPoint = "/admin/groups/find/" + Utils.tomcatEncode(groupName);
         String outboundRequestURL = Utils.getOutboundRequestURL(serverUrl, apiEndPoint);
         JSONObject response = Utils.sendRequest(
            outboundRequestURL, null, "application/json", "GET",
            sessionToken, null);
         if (response.getInt("code") != 200) {
            throw new ProtocolResponseException(apiEndPoint, response.toString());
         }
         Utils.doVerifySignature(serverUrl, response);
         String groupId = response.getString("body");
         return groupId;
      } catch (Exception e) {
         throw ApiException.buildApiException(e);
      }
   }

   /**
    * Looks up an application's id by name, encoded with Utils.tomcatEncode, and returns the raw
    * body string.
    */
   @Override
   public String getApplicationId(@Nonnull UserSession userSession,
                                  @Nonnull String applicationName)
      throws ApiException {
      try {
         Utils.sessionPreconditions(userSession);
         Utils.stringNotEmptyOrBlankPrecondition(applicationName, "applicationName");
         String serverUrl = userSession.getServerUrl();
         String sessionToken = userSession.getSessionToken();
         String apiEndPoint = "/admin/applications/find/" + Utils.tomcatEncode(applicationName);
         String outboundRequestURL = Utils.getOutboundRequestURL(serverUrl, apiEndPoint);
         JSONObject response = Utils.sendRequest(
            outboundRequestURL, null, "application/json",
            "GET", sessionToken, null);
         if (response.getInt("code") != 200) {
            throw new ProtocolResponseException(apiEndPoint, response.toString());
         }
         Utils.doVerifySignature(serverUrl, response);
         String appId = response.getString("body");
         return appId;
      } catch (Exception e) {
         throw ApiException.buildApiException(e);
      }
   }

   /**
    * Constant names are sent as the type query value, for example type=SaaS, so renaming a
    * constant changes what the server receives.
    */
   public enum UserApplicationType {
      ThinApp,
      AppV,
      SaaS,
      View,
      ViewApp,
      AppBlast,
      XenApp,
      XenAppDeliveryGroup,
      DesktoneDesktop,
      DesktoneApplication
   }

   /**
    * Sent as the state query value through toString, giving "NotActivated" or "Activated".
    */
   public enum UserApplicationState {
      NotActivated,
      Activated
   }

   /**
    * Entitlement variant: a null or empty type list is allowed and simply omits the types
    * parameter.
    */
   @Override
   public RESTResponse getResourceEntitlementByType(@Nonnull UserSession userSession,
                                                    @Nullable List<UserResourceType> resourceTypes,
                                                    boolean mask_status) throws ApiException {
      return getUserResourcesOrEntitlements(
              "/user/resources/entitlement", userSession, resourceTypes, mask_status, true);
   }

   /**
    * Calls the resource helper directly, so unlike the launcher and catalog variants, an empty
    * type list is accepted. The userSession check runs before the try and throws
    * NullPointerException directly.
    */
   @Override
   public RESTResponse getModuleAvailabilityByType(
      @Nonnull UserSession userSession, @Nullable List<UserResourceType> resourceTypes,
      boolean mask_status) throws ApiException {

      Preconditions.checkNotNull(userSession);
      try {
         JSONObject response =
                 buildAndCallResourceUrl(
                         "/user/resources/module",
                         userSession, resourceTypes, mask_status);
         Utils.doVerifySignature(userSession.getServerUrl(), response);
         return Utils.deSerializeModuleAvailabilityRESTResponse(response.getString("body"));
      } catch (Exception e) {
         throw ApiException.buildApiException(e);
      }
   }

   /**
    * Activates a resource for the user. Optional device ids, notes and mask_status become query
    * parameters, and the 200 body is mapped to RESTResponse.
    */
   @Override
   public RESTResponse activateResource(@Nonnull UserSession userSession,
                                        @Nonnull String resourceId,
                                        @Nullable List<String> userDeviceIds,
                                        @Nullable String notes,
                                        @Nullable Boolean mask_status) throws ApiException{
      try {
         Utils.sessionPreconditions(userSession);
         Preconditions.checkNotNull(resourceId);
         String serverUrl = userSession.getServerUrl();
         String sessionToken = userSession.getSessionToken();
         String apiEndPoint = "/user/resources/" + URLEncoder.encode(resourceId, "UTF-8");

         Map<String, String> paramMap = new HashMap<>();
         // Device ids are joined with commas: ["d1","d2"] gives userDeviceIds=d1,d2. A null or
         // empty list omits the parameter.
         if (userDeviceIds != null && !userDeviceIds.isEmpty()) {
            StringBuilder types = new StringBuilder();
            Iterator<String> iter = userDeviceIds.iterator();
            types.append(iter.next());
            while (iter.hasNext()) {
               types.append(",").append(iter.next());
            }
            paramMap.put("userDeviceIds", types.toString());
         }
         if (StringUtils.isNotBlank(notes)) {
            paramMap.put("notes", notes);
         }
         if (mask_status != null) {
            paramMap.put("mask_status", Boolean.toString(mask_status));
         }

         String outboundRequestURL = Utils.getOutboundRequestURL(serverUrl, apiEndPoint, paramMap);
         JSONObject response = Utils.sendRequest(
            outboundRequestURL, null, "application/json", "POST", sessionToken, null);
         if (response.getInt("code") != 200) {
            throw new ProtocolResponseException(apiEndPoint, response.toString());
         }
         Utils.doVerifySignature(serverUrl, response);
         String responseBodyStr = response.getString("body");
         // The body is parsed into a JSONObject and written back as a string before mapping, so a
         // body that is not a JSON object fails here.
         JSONObject responseObj = new JSONObject(responseBodyStr);
         return Utils.jsonMapper.readValue(responseObj.toString(), RESTResponse.class);
      } catch (Exception e) {
         throw ApiException.buildApiException(e);
      }
   }

   /**
    * Lists the user's applications by state and optional type, with conditional versioning. Each
    * element is built by Utils.convertToApp.
    */
   @Override
   public Applications getApplications(
      @Nonnull UserSession userSession, @Nullable UserApplicationType applicationType,
      @Nonnull UserApplicationState applicationState, @Nullable String version)
      throws ApiException {
      try {
         Utils.sessionPreconditions(userSession);
         Preconditions.checkNotNull(applicationState);
         String serverUrl = userSession.getServerUrl();
         String sessionToken = userSession.getSessionToken();
         // The state is URL-encoded into the endpoint string, while the type is appended as given.
         // Example: Activated and SaaS give "/user/applications?state=Activated&type=SaaS".
         String apiEndPoint = "/user/applications?state="
                              + URLEncoder.encode(applicationState.toString(), "UTF-8");
         if (applicationType != null) {
            apiEndPoint += "&type=" + applicationType.toString();
         }
         String outboundRequestURL = Utils.getOutboundRequestURL(serverUrl, apiEndPoint);
         JSONObject response = Utils.sendRequest(
            outboundRequestURL, null, "application/json",
            "GET", sessionToken, version);
         int responseCode = response.getInt("code");
         if (responseCode != 200 && responseCode != 304) {
            throw new ProtocolResponseException(apiEndPoint, response.toString());
         }
         Utils.doVerifySignature(serverUrl, response);
         Applications applications = new Applications();
         // Unlike the other versioned reads, the etag is optional here. isNull is true when the
         // entry is missing or JSON null, and then the version stays unset.
         if(!response.isNull("etag")) {
            String etag = response.getString("etag");
            applications.setVersion(etag);
         }
         if (responseCode == 304) {
            return applications;
         }
         List<Application> apps = new ArrayList<>();
         String mapResponse = response.getString("body");
         JSONArray jsonList = new JSONArray(mapResponse);
         for (int i = 0; i < jsonList.length(); i++) {
            JSONObject obj = (JSONObject)jsonList.get(i);
            Application app = Utils.convertToApp(obj);
            apps.add(app);
         }
         applications.setApplications(apps);
         return applications;
      } catch (Exception e) {
         throw ApiException.buildApiException(e);
      }
   }

   /**
    * Launcher listing. An empty or null type list is rejected before any request is sent.
    */
   @Override
   public RESTResponse getLaunchableResources(@Nonnull UserSession userSession,
                                            @Nonnull List<UserResourceType> resourceTypes,
                                            boolean mask_status) throws ApiException {
      return getUserResourcesOrEntitlements(
              "/user/resources/launcher", userSession, resourceTypes, mask_status, false);
   }

   /**
    * Catalog listing, with the same non-empty type rule as the launcher.
    */
   @Override
   public RESTResponse getCatalogResources(@Nonnull UserSession userSession,
                                             @Nonnull List<UserResourceType> resourceTypes,
                                             boolean mask_status) throws ApiException {
      return getUserResourcesOrEntitlements(
              "/user/resources/catalog", userSession, resourceTypes, mask_status, false);
   }

   /**
    * Requests an OTA resource string. A null ttl leaves the ttl parameter out, and the raw body is
    * returned.
    */
   @Override
   public String getOTAResources(@Nonnull UserSession userSession, @Nonnull String resource,
                                 @Nullable Integer ttl)
      throws ApiException {
      try {
         Utils.sessionPreconditions(userSession);
         // A blank or null resource fails with IllegalArgumentException, which the catch turns
         // into ApiException.
         Preconditions.checkArgument(StringUtils.isNotBlank(resource));
         String serverUrl = userSession.getServerUrl();
         String sessionToken = userSession.getSessionToken();
         String apiEndPoint = "/user/resources/ota";
         Map<String, String> paramMap = new HashMap<>();
         paramMap.put("resource", resource);
         if (ttl != null) {
            paramMap.put("ttl", String.valueOf(ttl));
         }
         String outboundRequestURL = Utils.getOutboundRequestURL(serverUrl, apiEndPoint, paramMap);
         JSONObject response = Utils.sendRequest(
            outboundRequestURL, null, "application/json",
            "GET", sessionToken, null);
         if (response.getInt("code") != 200) {
            throw new ProtocolResponseException(apiEndPoint, response.toString());
         }
         Utils.doVerifySignature(serverUrl, response);
         return response.getString("body");
      } catch (Exception e) {
         throw ApiException.buildApiException(e);
      }
   }

   /**
    * Shared GET for the /user/resources endpoints. It accepts 200 or 304 and returns the raw
    * reply, and callers run the signature step and deserialize.
    */
   private JSONObject buildAndCallResourceUrl(@Nonnull String outboundUrl,
                                                 @Nonnull UserSession userSession,
                                                 @Nullable List<UserResourceType> resourceTypes,
                                                 boolean mask_status)
           throws ApiException {
      try {
         Utils.sessionPreconditions(userSession);
         String serverUrl = userSession.getServerUrl();
         String sessionToken = userSession.getSessionToken();

         Map<String, String> paramMap = new HashMap<>();
         // Types are joined with commas through their toString. Two types give types=A,B, and a
         // null or empty list omits the parameter.
         if (resourceTypes != null && !resourceTypes.isEmpty()) {
            StringBuilder types = new StringBuilder();
            Iterator<UserResourceType> iter = resourceTypes.iterator();
            types.append(iter.next().toString());
            while (iter.hasNext()) {
               types.append(",").append(iter.next().toString());
            }
            paramMap.put("types", types.toString());
         }
         // Only true is sent. A false mask_status leaves the parameter out rather than sending
         // mask_status=false.
         if (mask_status) {
            paramMap.put("mask_status", Boolean.toString(mask_status));
         }

         String outboundRequestURL =
                 Utils.getOutboundRequestURL(serverUrl, outboundUrl, paramMap);
         JSONObject response = Utils.sendRequest(outboundRequestURL,
                 null, "application/json", "GET", sessionToken, null);
         int responseCode = response.getInt("code");
         if (responseCode != 200 && responseCode != 304) {
            // This error reports the full outbound URL, while the other methods report only the
            // endpoint path.
            throw new ProtocolResponseException(outboundRequestURL, response.toString());
         }
         return response;
      } catch (Exception e) {
         throw ApiException.buildApiException(e);
      }
   }

   /**
    * Picks the deserializer by getEntitlements: the entitlement variant reads the body through
    * deSerializeEntitlementByTypeRESTResponse, and the launcher and catalog variants use
    * deSerializeUserResourcesRESTResponse.
    */
   private RESTResponse getUserResourcesOrEntitlements(@Nonnull String outboundUrl,
                                                       @Nonnull UserSession userSession,
                                                       @Nullable List<UserResourceType> resourceTypes,
                                                       boolean mask_status, boolean getEntitlements)
           throws ApiException {
      Preconditions.checkNotNull(outboundUrl);
      Preconditions.checkNotNull(userSession);
      try {
         // Thrown inside the try, so callers see ApiException rather than
         // IllegalArgumentException.
         if (!getEntitlements && (resourceTypes == null || resourceTypes.isEmpty())) {
            throw new IllegalArgumentException("ResourceTypes cannot be empty.");
         }
         JSONObject response = buildAndCallResourceUrl(outboundUrl, userSession, resourceTypes, mask_status);
         Utils.doVerifySignature(userSession.getServerUrl(), response);
         if (getEntitlements) {
            return Utils.deSerializeEntitlementByTypeRESTResponse(response.getString("body"));
         }
         return Utils.deSerializeUserResourcesRESTResponse(response.getString("body"));
      } catch (Exception e) {
         throw ApiException.buildApiException(e);
      }
   }

   /**
    * Sets a resource's visibility with a POST that carries no body. All inputs go in the query,
    * and the 200 body maps to RESTResponse.
    */
   @Override
   public RESTResponse changeResourceVisibility(@Nonnull UserSession userSession,
                                                @Nonnull String resourceId,
                                                @Nullable String resourceName,
                                                @Nonnull Boolean visibility,
                                                @Nullable Boolean mask_status)
                                                throws ApiException {
      try {
         Utils.sessionPreconditions(userSession);
         Preconditions.checkNotNull(resourceId);
         String serverUrl = userSession.getServerUrl();
         String sessionToken = userSession.getSessionToken();
         String apiEndPoint = "/user/resources/visibility/" + URLEncoder.encode(resourceId, "UTF-8");

         Map<String, String> paramMap = new HashMap<>();
         // Boolean.toString(boolean) unboxes visibility, so a null value throws
         // NullPointerException here, and the catch turns it into ApiException.
         paramMap.put("visibility", Boolean.toString(visibility));
         if (mask_status != null) {
            paramMap.put("mask_status", Boolean.toString(mask_status));
         }
         if (resourceName != null) {
            paramMap.put("resourceName", resourceName);
         }

         String outboundRequestURL = Utils.getOutboundRequestURL(serverUrl, apiEndPoint, paramMap);
         JSONObject response = Utils.sendRequest(
           outboundRequestURL, null, "application/json", "POST", sessionToken, null);
         if (response.getInt("code") != 200) {
            throw new ProtocolResponseException(apiEndPoint, response.toString());
         }
         Utils.doVerifySignature(serverUrl, response);
         String responseBodyStr = response.getString("body");
         JSONObject responseObj = new JSONObject(responseBodyStr);
         return Utils.jsonMapper.readValue(responseObj.toString(), RESTResponse.class);
      } catch (Exception e) {
         throw ApiException.buildApiException(e);
      }
   }

   /**
    * Reads a resource's visibility. Optional mask_status and resourceName parameters are added
    * only when non-null.
    */
   @Override
   public RESTResponse getResourceVisibility(@Nonnull UserSession userSession,
                                             @Nonnull String resourceId,
                                             @Nullable String resourceName,
                                             @Nullable Boolean mask_status)
           throws ApiException {
      try {
         Utils.sessionPreconditions(userSession);
         Preconditions.checkNotNull(resourceId);
         String serverUrl = userSession.getServerUrl();
         String sessionToken = userSession.getSessionToken();
         String apiEndPoint = "/user/resources/visibility/" + URLEncoder.encode(resourceId, "UTF-8");

         Map<String, String> paramMap = new HashMap<>();
         if (mask_status != null) {
            paramMap.put("mask_status", Boolean.toString(mask_status));
         }
         if (resourceName != null) {
            paramMap.put("resourceName", resourceName);
         }

         String outboundRequestURL = Utils.getOutboundRequestURL(serverUrl, apiEndPoint, paramMap);
         JSONObject response = Utils.sendRequest(
                 outboundRequestURL, null, "application/json", "GET", sessionToken, null);
         if (response.getInt("code") != 200) {
            throw new ProtocolResponseException(apiEndPoint, response.toString());
         }
         Utils.doVerifySignature(serverUrl, response);
         String responseBodyStr = response.getString("body");
         JSONObject responseObj = new JSONObject(responseBodyStr);
         // The body is mapped to UserResourceVisibilityRESTResponse, although the declared return
         // type is RESTResponse.
         return Utils.jsonMapper.readValue(responseObj.toString(), UserResourceVisibilityRESTResponse.class);
      } catch (Exception e) {
         throw ApiException.buildApiException(e);
      }
   }

   /**
    * Lists one user's applications for admins, with conditional versioning. A missing etag entry
    * throws, and on 304 only the version is set.
    */
   @Override
   public Applications getApplicationsForUser(
      @Nonnull UserSession userSession, @Nonnull String userId,
      @Nonnull UserApplicationType applicationType, @Nonnull UserApplicationState applicationState,
      String version)
      throws ApiException {
      try {
         Utils.sessionPreconditions(userSession);
         Preconditions.checkNotNull(applicationState);
         Utils.stringNotEmptyOrBlankPrecondition(userId, "userId");
         String serverUrl = userSession.getServerUrl();
         String sessionToken = userSession.getSessionToken();
         String apiEndPoint = "/admin/applications/user/" + URLEncoder.encode(userId, "UTF-8");
         Map<String, String> params = new HashMap<>();
         params.put("state", applicationState.toString());
         // type is added only when non-null, so a null type lists all types despite the
         // annotation.
         if (applicationType != null) {
            params.put("type", applicationType.toString());
         }
         String outboundRequestURL = Utils.getOutboundRequestURL(serverUrl, apiEndPoint, params);
         JSONObject response = Utils.sendRequest(
            outboundRequestURL, null, "application/json",
            "GET", sessionToken, version);
         int responseCode = response.getInt("code");
         if (responseCode != 200 && responseCode != 304) {
            throw new ProtocolResponseException(apiEndPoint, response.toString());
         }
         Utils.doVerifySignature(serverUrl, response);
         String etag = response.getString("etag");
         Applications applications = new Applications();
         applications.setVersion(etag);
         if (responseCode == 304) {
            return applications;
         }
         List<Application> apps = new ArrayList<>();
         String mapResponse = response.getString("body");
         JSONArray jsonList = new JSONArray(mapResponse);
         for (int i = 0; i < jsonList.length(); i++) {
            JSONObject obj = (JSONObject)jsonList.get(i);
            Application app = Utils.convertToApp(obj);
            apps.add(app);
         }
         applications.setApplications(apps);
         return applications;
      } catch (Exception e) {
         throw ApiException.buildApiException(e);
      }
   }

   /**
    * Organization-wide application listing. Every filter and paging value is optional and is sent
    * only when non-null.
    */
   @Override
   public Applications getApplicationsForOrg(
      @Nonnull UserSession userSession, @Nullable UserApplicationType applicationType,
         @Nullable UserApplicationState applicationState, @Nullable Integer start,
         @Nullable Integer size, @Nullable String version)
      throws ApiException {
      try {
         Utils.sessionPreconditions(userSession);
         String serverUrl = userSession.getServerUrl();
         String sessionToken = userSession.getSessionToken();
         String apiEndPoint = "/admin/applications";
         Map<String, String> params = new HashMap<>();
         if (applicationState != null) {
            params.put("state", applicationState.toString());
         }
         if (applicationType != null) {
            params.put("type", applicationType.toString());
         }
         if (start != null) {
            params.put("start", start.toString());
         }
         if (size != null) {
            params.put("size", size.toString());
         }
         String outboundRequestURL = Utils.getOutboundRequestURL(serverUrl, apiEndPoint, params);
         JSONObject response = Utils.sendRequest(
            outboundRequestURL, null, "application/json",
            "GET", sessionToken, version);
         int responseCode = response.getInt("code");
         if (responseCode != 200 && responseCode != 304) {
            throw new ProtocolResponseException(apiEndPoint, response.toString());
         }
         Utils.doVerifySignature(serverUrl, response);
         String etag = response.getString("etag");
         Applications applications = new Applications();
         applications.setVersion(etag);
         if (responseCode == 304) {
            return applications;
         }
         List<Application> apps = new ArrayList<>();
         String mapResponse = response.getString("body");
         JSONArray jsonList = new JSONArray(mapResponse);
         for (int i = 0; i < jsonList.length(); i++) {
            JSONObject obj = (JSONObject)jsonList.get(i);
            Application app = Utils.convertToApp(obj);
            apps.add(app);
         }
         applications.setApplications(apps);
         return applications;
      } catch (Exception e) {
         throw ApiException.buildApiException(e);
      }
   }

   /**
    * Subscribes the organization to an existing application with an empty POST. Success is status
    * 204.
    */
   @Override
   public void addExistingApplicationToOrg(@Nonnull UserSession userSession,
                                           @Nonnull String applicationId)
                                           throws ApiException {
      try {
         Utils.sessionPreconditions(userSession);
         Utils.stringNotEmptyOrBlankPrecondition(applicationId, "applicationId");
         String serverUrl = userSession.getServerUrl();
         String sessionToken = userSession.getSessionToken();
         String apiEndPoint = "/admin/applications/subscribe/"
                              + URLEncoder.encode(applicationId, "UTF-8");
         String outboundRequestURL = Utils.getOutboundRequestURL(serverUrl, apiEndPoint);
         JSONObject response = Utils.sendRequest(
            outboundRequestURL, null, "application/json",
            "POST", sessionToken, null);
         if (response.getInt("code") != 204) {
            throw new ProtocolResponseException(apiEndPoint, response.toString());
         }
         Utils.doVerifySignature(serverUrl, response);
      } catch (Exception e) {
         throw ApiException.buildApiException(e);
      }
   }

   /**
    * Creates an application in two requests. The POST must return 201 with a loc entry. A GET to
    * that location then returns the stored application, whose etag becomes its version.
    */
   @Override
   public Application addNewApplicationToOrg(@Nonnull UserSession userSession,
                                             @Nonnull Application application)
                                             throws ApiException {
      try {
         Utils.sessionPreconditions(userSession);
         Preconditions.checkNotNull(application);
         String serverUrl = userSession.getServerUrl();
         String sessionToken = userSession.getSessionToken();
         String data = Utils.jsonMapper.writeValueAsString(application);
         String apiEndPoint = "/admin/applications";
         String outboundRequestURL = Utils.getOutboundRequestURL(serverUrl, apiEndPoint);
         JSONObject response = Utils.sendRequest(
            outboundRequestURL, data, "application/json",
            "POST", sessionToken, null);
         if (response.getInt("code") != 201) {
            throw new ProtocolResponseException(apiEndPoint, response.toString());
         }
         Utils.doVerifySignature(serverUrl, response);
         // The location is used as a full URL. A follow-up failure reports the POST endpoint, not
         // the location.
         String location = response.getString("loc");
         response = Utils.sendRequest(
                    location, null, "application/json", "GET",
                    userSession.getSessionToken(), null);
         if (response.getInt("code") != 200) {
            throw new ProtocolResponseException(apiEndPoint, response.toString());
         }
         Utils.doVerifySignature(serverUrl, response);
         String responseBody = response.getString("body");
         JSONObject responseObj = new JSONObject(responseBody);
         Application newApplication = Utils.convertToApp(responseObj);
         // The version comes from the follow-up GET's etag, so it can be passed straight to
         // modifyApplication.
         String etag = response.getString("etag");
         newApplication.setVersion(etag);
         return newApplication;
      } catch (Exception e) {
         throw ApiException.buildApiException(e);
      }
   }

   /**
    * Updates an application with PUT and its own version. The 200 body is converted with
    * Utils.convertToApp.
    */
   @Override
   public Application modifyApplication(@Nonnull UserSession userSession,
                                        @Nonnull String applicationId,
                                        @Nonnull Application application)
                                        throws ApiException {
      try {
         Utils.sessionPreconditions(userSession);
         Preconditions.checkNotNull(application);
         String serverUrl = userSession.getServerUrl();
         String sessionToken = userSession.getSessionToken();
         String data = Utils.jsonMapper.writeValueAsString(application);
         // applicationId is not blank-checked. A null id makes URLEncoder throw
         // NullPointerException, which is wrapped into ApiException.
         String apiEndPoint = "/admin/applications/" + URLEncoder.encode(applicationId, "UTF-8");
         String outboundRequestURL = Utils.getOutboundRequestURL(serverUrl, apiEndPoint);
         JSONObject response = Utils.sendRequest(
            outboundRequestURL, data, "application/json",
            "PUT", sessionToken, application.getVersion());
         if (response.getInt("code") != 200) {
            throw new ProtocolResponseException(apiEndPoint, response.toString());
         }
         Utils.doVerifySignature(serverUrl, response);
         String responseBody = response.getString("body");
         JSONObject responseObj = new JSONObject(responseBody);
         Application updatedApplication = Utils.convertToApp(responseObj);
         return updatedApplication;
      } catch (Exception e) {
         throw ApiException.buildApiException(e);
      }
   }

   /**
    * Fetches one application. A 304 returns null, which callers must read as "unchanged since
    * version".
    */
   @Override
   public Application getApplication(@Nonnull UserSession userSession,
                                     @Nonnull String applicationId,
                                     String version) throws ApiException {
      try {
         Utils.sessionPreconditions(userSession);
         Utils.stringNotEmptyOrBlankPrecondition(applicationId, "applicationId");
         String serverUrl = userSession.getServerUrl();
         String sessionToken = userSession.getSessionToken();
         String apiEndPoint = "/admin/applications/" + URLEncoder.encode(applicationId, "UTF-8");
         String outboundRequestURL = Utils.getOutboundRequestURL(serverUrl, apiEndPoint);
         JSONObject response = Utils.sendRequest(
            outboundRequestURL, null, "application/json",
            "GET", sessionToken, version);
         int responseCode = response.getInt("code");
         if (responseCode != 200 && responseCode != 304) {
            throw new ProtocolResponseException(apiEndPoint, response.toString());
         }
         Utils.doVerifySignature(serverUrl, response);
         if (responseCode == 304) {
            return null;
         }
         String responseBody = response.getString("body");
         JSONObject responseObj = new JSONObject(responseBody);
         Application application = Utils.convertToApp(responseObj);
         return application;
      } catch (Exception e) {
         throw ApiException.buildApiException(e);
      }
   }

   /**
    * Deletes an application. The override flag is sent as override=true or override=false, and
    * success is status 204.
    */
   @Override
   public void deleteApplicationFromOrg(@Nonnull UserSession userSession, @Nonnull String applicationId,
                                        @Nonnull Boolean override)
      throws ApiException {
      try {
         Utils.sessionPreconditions(userSession);
         Utils.stringNotEmptyOrBlankPrecondition(applicationId, "applicationId");
         Preconditions.checkNotNull(override);
         String serverUrl = userSession.getServerUrl();
         String sessionToken = userSession.getSessionToken();

         String apiEndPoint = "/admin/applications/" + URLEncoder.encode(applicationId, "UTF-8");
         Map<String, String> params = new HashMap<>();
         params.put("override", override.toString());
         String outboundRequestURL = Utils.getOutboundRequestURL(serverUrl, apiEndPoint, params);
         JSONObject response = Utils.sendRequest(
            outboundRequestURL, null, "application/json",
            "DELETE", sessionToken, null);

         if (response.getInt("code") != 204) {
            throw new ProtocolResponseException(apiEndPoint, response.toString());
         }

         Utils.doVerifySignature(serverUrl, response);

      } catch (Exception e) {
         throw ApiException.buildApiException(e);
      }
   }

   /**
    * Fetches an application's license with conditional versioning. A 304 returns null.
    */
   @Override
   public ApplicationLicense getApplicationLicense(@Nonnull UserSession userSession,
                                                   @Nonnull String applicationId,
                                                   String version)
                                                   throws ApiException {
      try {
         Utils.sessionPreconditions(userSession);
         Utils.stringNotEmptyOrBlankPrecondition(applicationId, "applicationId");
         String serverUrl = userSession.getServerUrl();
         String sessionToken = userSession.getSessionToken();
         String apiEndPoint = "/admin/applications/license/"
                              + URLEncoder.encode(applicationId, "UTF-8");
         String outboundRequestURL = Utils.getOutboundRequestURL(serverUrl, apiEndPoint);
         JSONObject response = Utils.sendRequest(
            outboundRequestURL, null, "application/json",
            "GET", sessionToken, version);
         int responseCode = response.getInt("code");
         if (responseCode != 200 && responseCode != 304) {
            throw new ProtocolResponseException(apiEndPoint, response.toString());
         }
         Utils.doVerifySignature(serverUrl, response);
         if (responseCode == 304) {
            return null;
         }
         String responseBody = response.getString("body");
         JSONObject responseObj = new JSONObject(responseBody);
         ApplicationLicense applicationLicense =
            Utils.jsonMapper.readValue(responseObj.toString(), ApplicationLicense.class);
         return applicationLicense;
      } catch (Exception e) {
         throw ApiException.buildApiException(e);
      }
   }

   /**
    * Attaches a license to an application with POST. Success is status 201, and nothing is
    * returned.
    */
   @Override
   public void addApplicationLicense(@Nonnull UserSession userSession,
                                     @Nonnull String applicationId,
                                     @Nonnull ApplicationLicense applicationLicense)
      throws ApiException {
      try {
         Utils.sessionPreconditions(userSession);
         Preconditions.checkNotNull(applicationId);
         Preconditions.checkNotNull(applicationLicense);
         String serverUrl = userSession.getServerUrl();
         String sessionToken = userSession.getSessionToken();
         String data = Utils.jsonMapper.writeValueAsString(applicationLicense);
         String apiEndPoint = "/admin/applications/license/"
                              + URLEncoder.encode(applicationId, "UTF-8");
         String outboundRequestURL = Utils.getOutboundRequestURL(serverUrl, apiEndPoint);
         JSONObject response = Utils.sendRequest(
            outboundRequestURL, data, "application/json",
            "POST", sessionToken, null);
         if (response.getInt("code") != 201) {
            throw new ProtocolResponseException(apiEndPoint, response.toString());
         }
         Utils.doVerifySignature(serverUrl, response);
      } catch (Exception e) {
         throw ApiException.buildApiException(e);
      }
   }

   /**
    * Replaces a license with PUT, sending the caller's version. It returns the license mapped from
    * the 200 body.
    */
   @Override
   public ApplicationLicense updateApplicationLicense(@Nonnull UserSession userSession,
                                                      @Nonnull String applicationId,
                                                      @Nonnull ApplicationLicense applicationLicense,
                                                      @Nonnull String version)
                                                      throws ApiException {
      try {
         Utils.sessionPreconditions(userSession);
         Utils.stringNotEmptyOrBlankPrecondition(applicationId, "applicationId");
         Preconditions.checkNotNull(applicationLicense);
         String serverUrl = userSession.getServerUrl();
         String sessionToken = userSession.getSessionToken();
         String data = Utils.jsonMapper.writeValueAsString(applicationLicense);
         String apiEndPoint = "/admin/applications/license/"
                              + URLEncoder.encode(applicationId, "UTF-8");
         String outboundRequestURL = Utils.getOutboundRequestURL(serverUrl, apiEndPoint);
         JSONObject response = Utils.sendRequest(
            outboundRequestURL, data, "application/json",
            "PUT", sessionToken, version);
         if (response.getInt("code") != 200) {
            throw new ProtocolResponseException(apiEndPoint, response.toString());
         }
         Utils.doVerifySignature(serverUrl, response);
         String responseBody = response.getString("body");
         JSONObject responseObj = new JSONObject(responseBody);
         ApplicationLicense newApplicationLicense =
            Utils.jsonMapper.readValue(responseObj.toString(), ApplicationLicense.class);
         return newApplicationLicense;
      } catch (Exception e) {
         throw ApiException.buildApiException(e);
      }
   }

   /**
    * Removes the license with DELETE. Success is status 204.
    */
   @Override
   public void deleteApplicationLicense(@Nonnull UserSession userSession,
                                        @Nonnull String applicationId)
      throws ApiException {
      try {
         Utils.sessionPreconditions(userSession);
         Preconditions.checkNotNull(applicationId);
         String serverUrl = userSession.getServerUrl();
         String sessionToken = userSession.getSessionToken();
         String apiEndPoint = "/admin/applications/license/"
                              + URLEncoder.encode(applicationId, "UTF-8");
         String outboundRequestURL = Utils.getOutboundRequestURL(serverUrl, apiEndPoint);
         JSONObject response = Utils.sendRequest(
            outboundRequestURL, null, "application/json",
            "DELETE", sessionToken, null);
         if (response.getInt("code") != 204) {
            throw new ProtocolResponseException(apiEndPoint, response.toString());
         }
         Utils.doVerifySignature(serverUrl, response);
      } catch (Exception e) {
         throw ApiException.buildApiException(e);
      }
   }

   /**
    * Fetches the SAML content for an application under a session and returns the raw body. Only
    * 200 is accepted.
    */
   @Override
   public String getSaml(@Nonnull UserSession userSession, @Nonnull String applicationId)
      throws ApiException {
      try {
         Utils.sessionPreconditions(userSession);
         Utils.stringNotEmptyOrBlankPrecondition(applicationId, "applicationId");
         String serverUrl = userSession.getServerUrl();
         String sessionToken = userSession.getSessionToken();
         String apiEndPoint = "/user/applications/saml/"
                              + URLEncoder.encode(applicationId, "UTF-8");
         String outboundRequestURL = Utils.getOutboundRequestURL(serverUrl, apiEndPoint);
         JSONObject response = Utils.sendRequest(
            outboundRequestURL, null, "application/json",
            "GET", sessionToken, null);
         int responseCode = response.getInt("code");
         if (responseCode != 200) {
            throw new ProtocolResponseException(apiEndPoint, response.toString());
         }

         Utils.doVerifySignature(serverUrl, response);
         if (responseCode == 304) {
            return null;
         }
         String responseBody = response.getString("body");
         return responseBody;
      } catch (Exception e) {
         throw ApiException.buildApiException(e);
      }
   }

   /**
    * Fetches the same SAML content as getSaml, but authorizes with an OAuth2 access token instead
    * of a session. No signature step runs on this reply.
    */
   @Override
   public String getSamlByOAuth2AccessToken(@Nonnull String serverUrl,
                                            @Nonnull OAuth2AccessToken accessToken,
                                            @Nonnull String applicationId)
      throws ApiException {
      try {
         Utils.stringNotEmptyOrBlankPrecondition(serverUrl, "serverUrl");
         Utils.accessTokenPreconditions(accessToken);
         Utils.stringNotEmptyOrBlankPrecondition(applicationId, "applicationId");
         String apiEndPoint = "/oauth2/saml/"
                              + URLEncoder.encode(applicationId, "UTF-8");
         String outboundRequestURL = Utils.getOutboundRequestURL(serverUrl, apiEndPoint);
         JSONObject response = Utils.sendOAuth2Request(
            outboundRequestURL, null, "application/json",
            "GET", null, null, null, accessToken);
         int responseCode = response.getInt("code");
         if (responseCode != 200) {
            throw new ProtocolResponseException(apiEndPoint, response.toString());
         }
         if (responseCode == 304) {
            return null;
         }
         String responseBody = response.getString("body");
         return responseBody;
      } catch (Exception e) {
         throw ApiException.buildApiException(e);
      }
   }

   /**
    * Fetches an application's entitlements with conditional versioning. A 304 returns null, and
    * the body is converted with Utils.convertToEntitlementDefinition.
    */
   @Override
   public EntitlementDefinition getEntitlements(@Nonnull UserSession userSession,
                                                @Nonnull String applicationId,
                                                String version)
      throws ApiException {
      try {
         Utils.sessionPreconditions(userSession);
         Utils.stringNotEmptyOrBlankPrecondition(applicationId, "applicationId");
         String serverUrl = userSession.getServerUrl();
         String sessionToken = userSession.getSessionToken();
         String apiEndPoint = "/admin/entitlements/"
                              + URLEncoder.encode(applicationId, "UTF-8");
         String outboundRequestURL = Utils.getOutboundRequestURL(serverUrl, apiEndPoint);
         JSONObject response = Utils.sendRequest(
            outboundRequestURL, null, "application/json",
            "GET", sessionToken, version);
         int responseCode = response.getInt("code");
         if (responseCode != 200 && responseCode != 304) {
            throw new ProtocolResponseException(apiEndPoint, response.toString());
         }
         Utils.doVerifySignature(serverUrl, response);
         if (responseCode == 304) {
            return null;
         }
         String responseBody = response.getString("body");
         EntitlementDefinition entitlements = Utils.convertToEntitlementDefinition(responseBody);
         return entitlements;
      } catch (Exception e) {
         throw ApiException.buildApiException(e);
      }
   }

   /**
    * Replaces an application's entitlements. Every user and group entry is validated before any
    * request, so a single bad entry blocks the whole update, and no partial write happens.
    */
   @Override
   public EntitlementDefinition modifyEntitlements(@Nonnull UserSession userSession,
                                                   @Nonnull String applicationId,
                                                   @Nonnull EntitlementDefinition entitlements)
      throws ApiException {
      try {
         Utils.sessionPreconditions(userSession);
         Utils.stringNotEmptyOrBlankPrecondition(applicationId, "applicationId");
         Preconditions.checkNotNull(entitlements);
         Preconditions.checkNotNull(entitlements.getUserEntitlements());
         Preconditions.checkNotNull(entitlements.getGroupEntitlements());

         // Each user entry needs a user id, an activation policy and a negative flag. Any null
         // raises NullPointerException with the given message, which is then wrapped.
         for(UserEntitlement userEntitlement : entitlements.getUserEntitlements()) {
            Preconditions.checkNotNull(userEntitlement.getUserId(), "userId is null in userEntitlements");
            Preconditions.checkNotNull(userEntitlement.getActivationPolicy(), "activationPolicy is null in userEntitlement");
            Preconditions.checkNotNull(userEntitlement.isNegative(), "isNegative is null in userEntitlement");
            // Only policies 0, 1 and 2 pass. A policy of 3 reaches checkArgument(false), which
            // throws IllegalArgumentException, and nothing is sent.
            int activationPolicy = (int) userEntitlement.getActivationPolicy();
            if (activationPolicy != 1 && activationPolicy != 0 && activationPolicy != 2) {
               Preconditions.checkArgument(false, "activationPolicy invalid value in userEntitlement");
            }
         }

         // Same checks for group entries, keyed by group id.
         for(GroupEntitlement groupEntitlement : entitlements.getGroupEntitlements()) {
            Preconditions.checkNotNull(groupEntitlement.getGroupId(), "groupId is null in userEntitlements");
            Preconditions.checkNotNull(groupEntitlement.getActivationPolicy(), "activationPolicy is null in userEntitlement");
            Preconditions.checkNotNull(groupEntitlement.isNegative(), "isNegative is null in userEntitlement");
            int activationPolicy = (int) groupEntitlement.getActivationPolicy();
            if (activationPolicy != 1 && activationPolicy != 0 && activationPolicy != 2) {
               Preconditions.checkArgument(false, "activationPolicy invalid value in groupEntitlement");
            }
         }
         String serverUrl = userSession.getServerUrl();
         String sessionToken = userSession.getSessionToken();
         String apiEndPoint = "/admin/entitlements/"
                              + URLEncoder.encode(applicationId, "UTF-8");
         String outboundRequestURL = Utils.getOutboundRequestURL(serverUrl, apiEndPoint);
         String data = Utils.jsonMapper.writeValueAsString(entitlements);
         JSONObject response = Utils.sendRequest(
            outboundRequestURL, data, "application/json",
            "PUT", sessionToken, null);
         if (response.getInt("code") != 200) {
            throw new ProtocolResponseException(apiEndPoint, response.toString());
         }
         Utils.doVerifySignature(serverUrl, response);
         String responseBody = response.getString("body");
         EntitlementDefinition updatedEntitlements =
            Utils.convertToEntitlementDefinition(responseBody);
         return updatedEntitlements;
      } catch (Exception e) {
         throw ApiException.buildApiException(e);
      }
   }

   /**
    * Creates an organization with POST. Success is status 201, and the body is mapped to
    * Organization.
    */
   @Override
   public Organization createOrganization(@Nonnull UserSession userSession,
                                          @Nonnull Organization organization)
      throws ApiException {
      try {
         Utils.sessionPreconditions(userSession);
         Preconditions.checkNotNull(organization);

         String serverUrl = userSession.getServerUrl();
         String sessionToken = userSession.getSessionToken();

         String apiEndPoint = "/system/org";
         String outboundRequestURL = Utils.getOutboundRequestURL(serverUrl, apiEndPoint);
         String data = Utils.jsonMapper.writeValueAsString(organization);
         JSONObject response = Utils.sendRequest(
            outboundRequestURL, data, "application/json", "POST",
            sessionToken, null);

         if (response.getInt("code") != 201) {
            throw new ProtocolResponseException(apiEndPoint, response.toString());
         }

         Utils.doVerifySignature(serverUrl, response);

         String responseBody = response.getString("body");
         Organization newOrganization =
            Utils.jsonMapper.readValue(responseBody, Organization.class);
         return newOrganization;

      } catch (Exception e) {
         throw ApiException.buildApiException(e);
      }
   }

   /**
    * OAuth2 flavor of organization creation, posted to /system/org/oauth2. Success is status 201.
    */
   @Override
   public OrganizationOAuth2 createOrganizationOAuth2(@Nonnull UserSession userSession,
                                                      @Nonnull OrganizationOAuth2 organization)
      throws ApiException {
      try {
         Utils.sessionPreconditions(userSession);
         Preconditions.checkNotNull(organization);

         String serverUrl = userSession.getServerUrl();
         String sessionToken = userSession.getSessionToken();

         String apiEndPoint = "/system/org/oauth2";
         String outboundRequestURL = Utils.getOutboundRequestURL(serverUrl, apiEndPoint);
         String data = Utils.jsonMapper.writeValueAsString(organization);
         JSONObject response = Utils.sendRequest(
            outboundRequestURL, data, "application/json", "POST",
            sessionToken, null);

         if (response.getInt("code") != 201) {
            throw new ProtocolResponseException(apiEndPoint, response.toString());
         }

         Utils.doVerifySignature(serverUrl, response);

         String responseBody = response.getString("body");
         OrganizationOAuth2 newOrganization =
            Utils.jsonMapper.readValue(responseBody, OrganizationOAuth2.class);
         return newOrganization;

      } catch (Exception e) {
         throw ApiException.buildApiException(e);
      }
   }

   /**
    * Reads service info without any session or token: the session argument to Utils.sendRequest is
    * null. The 200 body is mapped to ServiceInfo.
    */
   @Override
   public ServiceInfo getServiceInfo(@Nonnull String serverUrl)
      throws ApiException {
      try {
         Utils.stringNotEmptyOrBlankPrecondition(serverUrl, "serverUrl");
         String apiEndPoint = "/system/info";
         String outboundRequestURL = Utils.getOutboundRequestURL(serverUrl, apiEndPoint);
         JSONObject response = Utils.sendRequest(
            outboundRequestURL, null, "application/json",
            "GET", null, null);
         if (response.getInt("code") != 200) {
            throw new ProtocolResponseException(apiEndPoint, response.toString());
         }
         Utils.doVerifySignature(serverUrl, response);

         String responseBody = response.getString("body");
         ServiceInfo serviceInfo =
            Utils.jsonMapper.readValue(responseBody, ServiceInfo.class);
         return serviceInfo;

      } catch (Exception e) {
         throw ApiException.buildApiException(e);
      }
   }

   /**
    * Returns normally only when the server answers 200 for the token. Any other code throws, which
    * is how callers learn the token failed. A null token makes URLEncoder throw, which is wrapped
    * into ApiException.
    */
   @Override
   public void verifyOAuth2LightweightToken(@Nonnull String serverUrl,
                                            @Nonnull OAuth2AccessToken accessToken,
                                            @Nonnull String token) throws ApiException {
      try {
         Utils.stringNotEmptyOrBlankPrecondition(serverUrl, "serverUrl");
         Utils.accessTokenPreconditions(accessToken);
         String apiEndPoint = "/oauth2/validate/" + URLEncoder.encode(token, "UTF-8");
         String outboundRequestURL = Utils.getOutboundRequestURL(serverUrl, apiEndPoint);
         JSONObject response = Utils.sendOAuth2Request(
            outboundRequestURL, null, "application/json",
            "GET", null, null, null, accessToken);
         if (response.getInt("code") != 200) {
            throw new ProtocolResponseException(apiEndPoint, response.toString());
         }

      } catch (Exception e) {
         throw ApiException.buildApiException(e);
      }
   }

   /**
    * Lists pending approval requests. The optional filters and paging values go in the query, and
    * the call uses conditional versioning. On 304 only the etag version is set.
    */
   @Override
   public CalloutRequests getOutstandingApprovalRequests(@Nonnull UserSession userSession,
                                                         @Nullable Integer userId,
                                                         @Nullable String appId,
                                                         @Nullable Integer start,
                                                         @Nullable Integer size,
                                                         @Nullable String version)
      throws ApiException {
      try {
         Utils.sessionPreconditions(userSession);
         String serverUrl = userSession.getServerUrl();
         String sessionToken = userSession.getSessionToken();
         String apiEndPoint = "/admin/approvals";
         Map<String, String> params = new HashMap<>();
         if (userId != null) {
            params.put("userId", userId.toString());
         }
         if (appId != null) {
            params.put("appId", appId);
         }
         if (start != null) {
            params.put("start", start.toString());
         }
         if (size != null) {
            params.put("size", size.toString());
         }
         String outboundRequestURL = Utils.getOutboundRequestURL(serverUrl, apiEndPoint, params);
         JSONObject response = Utils.sendRequest(
            outboundRequestURL, null, "application/json",
            "GET", sessionToken, version);

         int responseCode = response.getInt("code");
         if (responseCode != 200 && responseCode != 304) {
            throw new ProtocolResponseException(apiEndPoint, response.toString());
         }
         Utils.doVerifySignature(serverUrl, response);
         String etag = response.getString("etag");

         CalloutRequests calloutRequests = new CalloutRequests();
         calloutRequests.setVersion(etag);
         if (responseCode == 304) {
            return calloutRequests;
         }
         List<CalloutRequest> requests = new ArrayList<>();
         String mapResponse = response.getString("body");
         JSONArray jsonList = new JSONArray(mapResponse);
         for (int i = 0; i < jsonList.length(); i++) {
            JSONObject obj = (JSONObject)jsonList.get(i);
            CalloutRequest req =
               Utils.jsonMapper.readValue(obj.toString(), CalloutRequest.class);
            requests.add(req);
         }
         calloutRequests.setRequests(requests);
         return calloutRequests;
      } catch (Exception e) {
         throw ApiException.buildApiException(e);
      }
   }

   /**
    * Creates an approval request with POST, which must return 201 with a loc entry. It then
    * fetches the stored request from that location, which must return 200. The signature step runs
    * on both replies.
    */
   @Override
   public CalloutRequest addApprovalRequest(@Nonnull UserSession userSession,
                                            @Nonnull CalloutRequest approvalRequest)
      throws ApiException {
      try {
         Utils.sessionPreconditions(userSession);
         Preconditions.checkNotNull(approvalRequest);
         String serverUrl = userSession.getServerUrl();
         String sessionToken = userSession.getSessionToken();
         String apiEndPoint = "/admin/approvals";
         String outboundRequestURL = Utils.getOutboundRequestURL(serverUrl, apiEndPoint);
         String data = Utils.jsonMapper.writeValueAsString(approvalRequest);
         JSONObject response = Utils.sendRequest(
                 outboundRequestURL, data, "application/json", "POST",
                 sessionToken, null);
         if (response.getInt("code") != 201) {
            throw new ProtocolResponseException(apiEndPoint, response.toString());
         }
         Utils.doVerifySignature(serverUrl, response);

         String location = response.getString("loc");
         response = Utils.sendRequest(
                 location, null, "application/json", "GET",
                 userSession.getSessionToken(),null);
         if (response.getInt("code") != 200) {
            throw new ProtocolResponseException(apiEndPoint, response.toString());
         }
         Utils.doVerifySignature(serverUrl, response);
         String responseBody = response.getString("body");
         CalloutRequest req = Utils.jsonMapper.readValue(responseBody, CalloutRequest.class);

         return req;
      } catch (Exception e) {
         throw ApiException.buildApiException(e);
      }
   }

   /**
    * Records a response to an approval with a PUT to the collection endpoint. The request id
    * travels only inside the serialized body, so it must be non-blank.
    */
   @Override
   public CalloutRequest updateApprovalWithResponse(@Nonnull UserSession userSession,
                                                    @Nonnull CalloutResponse approvalResponse)
      throws ApiException {
      try {
         Utils.sessionPreconditions(userSession);
         Preconditions.checkNotNull(approvalResponse);
         Utils.stringNotEmptyOrBlankPrecondition(approvalResponse.getRequestId(), "requestId");
         String serverUrl = userSession.getServerUrl();
         String sessionToken = userSession.getSessionToken();
         String apiEndPoint = "/admin/approvals";
         String outboundRequestURL = Utils.getOutboundRequestURL(serverUrl, apiEndPoint);
         String data = Utils.jsonMapper.writeValueAsString(approvalResponse);
         JSONObject response = Utils.sendRequest(
                 outboundRequestURL, data, "application/json", "PUT",
                 sessionToken, null);
         if (response.getInt("code") != 200) {
            throw new ProtocolResponseException(apiEndPoint, response.toString());
         }
         Utils.doVerifySignature(serverUrl, response);
         String responseBody = response.getString("body");
         CalloutRequest req = Utils.jsonMapper.readValue(responseBody, CalloutRequest.class);
         return req;
      } catch (Exception e) {
         throw ApiException.buildApiException(e);
      }
   }

   /**
    * Fetches one approval request by its URL-encoded id. Only 200 is accepted.
    */
   @Override
   public CalloutRequest getApprovalByRequestId(@Nonnull UserSession userSession,
                                                @Nonnull String requestId)
      throws ApiException {
      try {
         Utils.sessionPreconditions(userSession);
         Utils.stringNotEmptyOrBlankPrecondition(requestId, "requestId");
         String serverUrl = userSession.getServerUrl();
         String sessionToken = userSession.getSessionToken();
         String apiEndPoint = "/admin/approvals/" + URLEncoder.encode(requestId, "UTF-8");
         String outboundRequestURL = Utils.getOutboundRequestURL(serverUrl, apiEndPoint);
         JSONObject response = Utils.sendRequest(
                 outboundRequestURL, null, "application/json",
                 "GET", sessionToken, null);
         int responseCode = response.getInt("code");
         if (responseCode != 200) {
            throw new ProtocolResponseException(apiEndPoint, response.toString());
         }
         Utils.doVerifySignature(serverUrl, response);
         String responseBody = response.getString("body");
         CalloutRequest req = Utils.jsonMapper.readValue(responseBody, CalloutRequest.class);
         return req;
      } catch (Exception e) {
         throw ApiException.buildApiException(e);
      }
   }

   /**
    * Registers the serialized device for the session's user. Success is status 204.
    */
   @Override
   public void registerDevice(@Nonnull UserSession userSession,
                              @Nonnull UserDevice userDevice) throws ApiException {
      try {
         Utils.sessionPreconditions(userSession);
         Preconditions.checkNotNull(userDevice);
         String serverUrl = userSession.getServerUrl();
         String sessionToken = userSession.getSessionToken();
         String apiEndPoint = "/user/devices";
         String outboundRequestURL = Utils.getOutboundRequestURL(serverUrl, apiEndPoint);
         JSONObject response = Utils.sendRequest(outboundRequestURL,
                 Utils.jsonMapper.writeValueAsString(userDevice),
                 "application/json", "POST", sessionToken, null);
         if (response.getInt("code") != 204) {
            throw new ProtocolResponseException(apiEndPoint, response.toString());
         }
         Utils.doVerifySignature(serverUrl, response);
      } catch (Exception e) {
         throw ApiException.buildApiException(e);
      }
   }

   /**
    * Lists the user's devices. A non-null mask_status is appended as a query value, and the body
    * is converted with Utils.convertToUserDevices.
    */
   @Override
   public RESTResponse getUserDevices(@Nonnull UserSession userSession, @Nullable Boolean mask_status)
           throws ApiException{
      try {
         Utils.sessionPreconditions(userSession);
         String serverUrl = userSession.getServerUrl();
         String sessionToken = userSession.getSessionToken();
         String apiEndPoint = "/user/devices";
         if (mask_status != null) {
            apiEndPoint += "?mask_status=" + mask_status;
         }
         String outboundRequestURL = Utils.getOutboundRequestURL(serverUrl, apiEndPoint);
         JSONObject response = Utils.sendRequest(outboundRequestURL,
                 null, "application/json", "GET", sessionToken, null);
         if (response.getInt("code") != 200) {
            throw new ProtocolResponseException(apiEndPoint, response.toString());
         }
         JSONObject responseObj = new JSONObject(response.getString("body"));
         RESTResponse responseRESTObj = Utils.convertToUserDevices(responseObj);
         return responseRESTObj;
      } catch (Exception e) {
         throw ApiException.buildApiException(e);
      }
   }

   /**
    * Reads device status. The body is parsed as a JSON object and converted with
    * Utils.convertToUserDeviceStatus.
    */
   @Override
   public RESTResponse getUserDeviceStatus(@Nonnull UserSession userSession)
           throws ApiException{
      try {
         Utils.sessionPreconditions(userSession);
         String serverUrl = userSession.getServerUrl();
         String sessionToken = userSession.getSessionToken();
         String apiEndPoint = "/user/devices/status";
         String outboundRequestURL = Utils.getOutboundRequestURL(serverUrl, apiEndPoint);
         JSONObject response = Utils.sendRequest(outboundRequestURL,
                 null, "application/json", "GET", sessionToken, null);
         if (response.getInt("code") != 200) {
            throw new ProtocolResponseException(apiEndPoint, response.toString());
         }
         JSONObject responseObj = new JSONObject(response.getString("body"));
         RESTResponse responseRESTObj = Utils.convertToUserDeviceStatus(responseObj);

         return responseRESTObj;
      } catch (Exception e) {
         throw ApiException.buildApiException(e);
      }
   }

   /**
    * Resets one device with a PUT and no body. The id is encoded with Utils.tomcatEncode, and the
    * reply is converted the same way as getUserDeviceStatus.
    */
   @Override
   public RESTResponse resetUserDevice(@Nonnull UserSession userSession,
                                       @Nonnull String userDeviceId,
                                       @Nullable Boolean mask_status)
           throws ApiException{
      try {
         Utils.sessionPreconditions(userSession);
         Utils.stringNotEmptyOrBlankPrecondition(userDeviceId, "userDeviceId");
         String serverUrl = userSession.getServerUrl();
         String sessionToken = userSession.getSessionToken();
         String apiEndPoint = "/user/devices/"+ Utils.tomcatEncode(userDeviceId);
         if (mask_status != null) {
            apiEndPoint += "?mask_status=" + mask_status;
         }
         String outboundRequestURL = Utils.getOutboundRequestURL(serverUrl, apiEndPoint);
         JSONObject response = Utils.sendRequest(outboundRequestURL,
                 null, "application/json", "PUT", sessionToken, null);
         if (response.getInt("code") != 200) {
            throw new ProtocolResponseException(apiEndPoint, response.toString());
         }
         JSONObject responseObj = new JSONObject(response.getString("body"));
         RESTResponse responseRESTObj = Utils.convertToUserDeviceStatus(responseObj);

         return responseRESTObj;
      } catch(Exception e){
         throw ApiException.buildApiException(e);
      }
   }

   /**
    * Reads a named artifact of a provider and returns the raw body. Only 200 is accepted.
    */
   @Override
   public String getFederationArtifact(@Nonnull UserSession userSession,
                                       @Nonnull String identityProviderId,
                                       @Nonnull String name)
           throws ApiException {
      try {
         Utils.sessionPreconditions(userSession);
         Preconditions.checkNotNull(identityProviderId);
         Preconditions.checkNotNull(name);
         String serverUrl = userSession.getServerUrl();
         String sessionToken = userSession.getSessionToken();
         // Neither the provider id nor the artifact name is encoded, so both go into the path
         // exactly as given. The same holds in the three artifact methods below.
         String apiEndPoint = "/admin/federation/idps/" + identityProviderId + "/artifact/" + name;
         String outboundRequestURL = Utils.getOutboundRequestURL(serverUrl, apiEndPoint);
         JSONObject response = Utils.sendRequest(
                 outboundRequestURL, null, "application/json", "GET",
                 sessionToken, null);
         int responseCode = response.getInt("code");
         if (responseCode != 200) {
            throw new ProtocolResponseException(apiEndPoint, response.toString());
         }
         Utils.doVerifySignature(serverUrl, response);
         return response.getString("body");
      } catch (Exception e) {
         throw ApiException.buildApiException(e);
      }
   }

   /**
    * Stores value as the raw request body under the artifact name. Success is status 201.
    */
   @Override
   public void addFederationArtifact(@Nonnull UserSession userSession,
                                     @Nonnull String identityProviderId,
                                     @Nonnull String name, @Nonnull String value)
           throws ApiException {
      try {
         Utils.sessionPreconditions(userSession);
         Preconditions.checkNotNull(identityProviderId);
         Preconditions.checkNotNull(name);
         String serverUrl = userSession.getServerUrl();
         String sessionToken = userSession.getSessionToken();
         String apiEndPoint = "/admin/federation/idps/" + identityProviderId + "/artifact/" + name;
         String outboundRequestURL = Utils.getOutboundRequestURL(serverUrl, apiEndPoint);
         JSONObject response = Utils.sendRequest(
             outboundRequestURL, value, "application/json", "POST",
             sessionToken, null);
         if (response.getInt("code") != 201) {
            throw new ProtocolResponseException(apiEndPoint, response.toString());
         }
         Utils.doVerifySignature(serverUrl, response);
      } catch (Exception e) {
         throw ApiException.buildApiException(e);
      }
   }

   /**
    * Overwrites the artifact with PUT. Success is status 204.
    */
   @Override
   public void modifyFederationArtifact(@Nonnull UserSession userSession,
                                        @Nonnull String identityProviderId,
                                        @Nonnull String name, @Nonnull String value)
           throws ApiException {
      try {
         Utils.sessionPreconditions(userSession);
         Preconditions.checkNotNull(identityProviderId);
         Preconditions.checkNotNull(name);
         String serverUrl = userSession.getServerUrl();
         String sessionToken = userSession.getSessionToken();
         String apiEndPoint = "/admin/federation/idps/" + identityProviderId + "/artifact/" + name;
         String outboundRequestURL = Utils.getOutboundRequestURL(serverUrl, apiEndPoint);
         JSONObject response = Utils.sendRequest(
             outboundRequestURL, value, "application/json", "PUT",
             sessionToken, null);
         if (response.getInt("code") != 204) {
            throw new ProtocolResponseException(apiEndPoint, response.toString());
         }
         Utils.doVerifySignature(serverUrl, response);
      } catch (Exception e) {
         throw ApiException.buildApiException(e);
      }
   }

   /**
    * Deletes the artifact. Success is status 204.
    */
   @Override
   public void deleteFederationArtifact(@Nonnull UserSession userSession,
                                        @Nonnull String identityProviderId,
                                        @Nonnull String name) throws ApiException {
      try {
         Utils.sessionPreconditions(userSession);
         Preconditions.checkNotNull(identityProviderId);
         Preconditions.checkNotNull(name);
         String serverUrl = userSession.getServerUrl();
         String sessionToken = userSession.getSessionToken();
         String apiEndPoint = "/admin/federation/idps/" + identityProviderId + "/artifact/" + name;
         String outboundRequestURL = Utils.getOutboundRequestURL(serverUrl, apiEndPoint);
         JSONObject response = Utils.sendRequest(
             outboundRequestURL, null, "application/json", "DELETE",
             sessionToken, null);
         if (response.getInt("code") != 204) {
            throw new ProtocolResponseException(apiEndPoint, response.toString());
         }
         Utils.doVerifySignature(serverUrl, response);
      } catch (Exception e) {
         throw ApiException.buildApiException(e);
      }
   }

   /**
    * Posts an alert built from source, category, level and message. Each must be non-null, and
    * success is status 201.
    */
   @Override
   public void addAlert(@Nonnull String source, @Nonnull String category,
                        @Nonnull String level, @Nonnull String message,
                        @Nonnull UserSession userSession) throws ApiException {
      try {
         Utils.sessionPreconditions(userSession);
         Preconditions.checkNotNull(source);
         Preconditions.checkNotNull(category);
         Preconditions.checkNotNull(level);
         Preconditions.checkNotNull(message);
         ApiAlert apiAlert = new ApiAlert();
         apiAlert.setSource(source);
         apiAlert.setCategory(category);
         apiAlert.setLevel(level);
         apiAlert.setMessage(message);
         String serverUrl = userSession.getServerUrl();
         String sessionToken = userSession.getSessionToken();
         String apiEndPoint = "/admin/alerts";
         String outboundRequestURL = Utils.getOutboundRequestURL(serverUrl, apiEndPoint);
         String data = Utils.jsonMapper.writeValueAsString(apiAlert);
         JSONObject response = Utils.sendRequest(
             outboundRequestURL, data, "application/json", "POST",
             sessionToken, null);
         if (response.getInt("code") != 201) {
            throw new ProtocolResponseException(apiEndPoint, response.toString());
         }
         Utils.doVerifySignature(serverUrl, response);
      } catch (Exception e) {
         throw ApiException.buildApiException(e);
      }
   }

   /**
    * Finds a module by organization and module name and maps the 200 body to SuiteModule.
    */
   @Override
   public SuiteModule getModule(@Nonnull UserSession userSession,
              @Nonnull String orgName, @Nonnull String moduleName) throws ApiException {
      try {
         Utils.sessionPreconditions(userSession);
         Utils.stringNotEmptyOrBlankPrecondition(orgName, "orgName");
         Utils.stringNotEmptyOrBlankPrecondition(moduleName, "moduleName");
         // Both names are appended unencoded, so values containing & or = would change the query.
         String apiEndPoint = "/admin/module/find?orgName=" + orgName
                 + "&moduleName=" + moduleName;
         // The base URL has slashes stripped from both ends by getURLfromSession. The signature
         // step below still uses the unstripped server URL.
         String outboundRequestURL = Utils.getOutboundRequestURL(
                 getURLfromSession(userSession), apiEndPoint);
         JSONObject response = Utils.sendRequest(
                 outboundRequestURL, null, "application/json",
                 "GET", userSession.getSessionToken(), null);
         if (response.getInt("code") != 200) {
            throw new ProtocolResponseException(apiEndPoint, response.toString());
         }
         Utils.doVerifySignature(userSession.getServerUrl(), response);
         String responseBody = response.getString("body");
         SuiteModule suiteModule = Utils.jsonMapper.readValue(responseBody, SuiteModule.class);
         return suiteModule;
      } catch (Exception e) {
         throw ApiException.buildApiException(e);
      }
   }

   /**
    * Enables a module with a POST. Success is status 200.
    */
   @Override
   public void enableModule(@Nonnull UserSession userSession,
              @Nonnull String orgName, @Nonnull String moduleName) throws ApiException {
      try {
         Utils.sessionPreconditions(userSession);
         Utils.stringNotEmptyOrBlankPrecondition(orgName, "orgName");
         Utils.stringNotEmptyOrBlankPrecondition(moduleName, "moduleName");
         String apiEndPoint = "/admin/module/enable?orgName=" + orgName
                 + "&moduleName=" + moduleName;
         String outboundRequestURL = Utils.getOutboundRequestURL(
                 getURLfromSession(userSession), apiEndPoint);
         // An empty string is sent as the body instead of null.
         JSONObject response = Utils.sendRequest(
              outboundRequestURL, "", "application/json",
              "POST", userSession.getSessionToken(), null);
         if (response.getInt("code") != 200) {
            throw new ProtocolResponseException(apiEndPoint, response.toString());
         }
         Utils.doVerifySignature(userSession.getServerUrl(), response);
      } catch (Exception e) {
         throw ApiException.buildApiException(e);
      }
   }

   /**
    * StringUtils.strip removes "/" characters from both ends, so "host/" becomes "host", and a
    * null server URL yields null.
    */
   private String getURLfromSession(UserSession session) {
      return StringUtils.strip(session.getServerUrl(), "/");
   }
}
