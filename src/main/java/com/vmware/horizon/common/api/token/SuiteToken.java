package com.vmware.horizon.common.api.token;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;
import com.vmware.horizon.random.SecureRandomUtils;
import com.vmware.horizon.security.SecurityProviderHelper;

import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyManagementException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.methods.RequestBuilder;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.conn.ssl.DefaultHostnameVerifier;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.ssl.SSLContextBuilder;
import org.apache.http.ssl.TrustStrategy;
import org.apache.http.util.EntityUtils;
import org.bouncycastle.crypto.fips.FipsUnapprovedOperationError;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sun.security.util.ECUtil;

/**
 * Generic class for Suite Token usage.
 */
@Deprecated @JsonIgnoreProperties(ignoreUnknown = true)
public class SuiteToken extends JWT<SuiteTokenClaims> {
   
   private static final Logger log = LoggerFactory.getLogger(SuiteToken.class);

   public static final String JWT_SEP = ".";

   private static final SecureRandom srand = SecureRandomUtils.getSecureRandomInstance();
   private static final boolean DO_NOT_BYPASS_KEY_DOWNLOAD = false;
   
   // Controls whether use of deprecated API is rejected. It is turned on by
   // calling enableDeprecationEnforcement.
   private static boolean enableDeprecationEnforcement = false;

   private static boolean initialized = false;
   private static String initializedKeyStoreSource = null;
   private static boolean validateOnly = false;
   private static final Map<JWSAlgorithm, PublicKey> publicKeys = new HashMap<JWSAlgorithm, PublicKey>();
   private static final Map<JWSAlgorithm, PrivateKey> privateKeys = new HashMap<JWSAlgorithm, PrivateKey>();
   
   // In this map is a public key for each tenant that we have already validated a token for.
   // The id of the tenant key is used to know when we are working with a stale key.
   private static final Map<String, TenantPublicKey> tenantPublicKeys = new HashMap<String, TenantPublicKey>();

   private static final Provider provider = SecurityProviderHelper.getJceProvider();
   
   // Suite Token Scopes
   public static final String SCOPE_OPERATOR = "operator";
   public static final String SCOPE_USER = "user";
   public static final String SCOPE_ADMIN = "admin";
   public static final String SCOPE_PROFILE = "profile";
   public static final String SCOPE_EMAIL = "email";
   public static final String SCOPE_DEVICEPOLICY = "devicepolicy";
   public static final String SCOPE_NAPPS = "napps";
   public static final String SCOPE_OPENID = "openid";

   static final String RSA_ALG = "RSA";
   static final String EC_ALG = "EC";
   public static final String EC_CURVE = "P-256";
   private static final String RSA_SIG_ALG = "SHA_HASH_BITS_withRSA";
   private static final String EC_SIG_ALG = "SHA_HASH_BITS_withECDSA";
   private static String defaultAsymmetricAlg = RSA_ALG;

   public static final Integer ASYMMETRIC_KEY_SIZE = 2048;
   public static final Integer HASH_BIT_SIZE = 256;

   private static final int RESPONSE_TIMEOUT = 300000; // 5 minutes
   private static final int CONNECTION_TIMEOUT = 3000; // 3 seconds
   private static final int MAX_HTTP_CONNECTIONS = 100;
   private static HttpClient httpClient;

   private static PublicKeyUrlLoader publicKeyUrlLoader = new PublicKeyUrlLoader();

   private static final NameValuePair publicKeyQueryParam =
           new BasicNameValuePair("attribute", "publicKey");
   

   public enum KeyType {
      SYMMETRIC,
      ASYMMETRIC
   }


   public enum PrincipalType {
      USER, SERVICE
   }

   // Prevents instances from being created through serialization
   private SuiteToken() {
   }

   /**
    * Creates a suite token with all the standard information included.
    * 
    * @param tenantId for the tenant the user is from, must be non-null
    * @param userName for the user to create the token for, must be non-null
    * @param email for the user, may be null/blank
    * @param userId for the user, may be null/blank
    * @param authTime of the authentication to create the token for, must be positive
    * @param authContext information about the authentication context
    * @param idpId of the idp used for the authentication, must be non-null
    * @param audience of the token, must be non-null
    * @param issuer of the token, must be non-null
    * @param scope for the token, must be non-null
    * @param clientId for the token, may be null/blank
    * @param deviceId for the token, may be null/blank
    * @param workspaceId to uniquely id the user's workspace, may be null/blank
    */
   @Deprecated
   public SuiteToken(@Nonnull String tenantId, @Nonnull String userName, @Nullable String email,
                     @Nullable String userId, long authTime, @Nullable String authContext,
                     @Nonnull String idpId, @Nonnull String audience, @Nonnull String issuer,
                     @Nonnull String scope, @Nullable String clientId, @Nullable String deviceId,
                     @Nullable String workspaceId)
   {
      Preconditions.checkNotNull(userName);
      Preconditions.checkNotNull(tenantId);
      Preconditions.checkNotNull(idpId);
      Preconditions.checkNotNull(audience);
      Preconditions.checkNotNull(issuer);
      Preconditions.checkArgument(authTime > 0);

      claims = new SuiteTokenClaims();
      setPrincipal(tenantId, userName);
      setEmail(email);
      setUserId(userId);
      setAuthContext(authContext);
      setScope(scope);
      setIdpId(idpId);
      setAudience(audience);
      setIssuer(issuer);
      setClientId(clientId);
      setDeviceId(deviceId);
      setWorkspaceId(workspaceId);
      setAuthTime(authTime);
      setIssued(currentTime());
      setExpires(getIssued() + SuiteTokenConfiguration.getTtlForToken(workspaceId));
      setTokenId(UUID.randomUUID());
   }

   /**
    * Creates a basic token for test use.
    * 
    * @param tenantId for the tenant the user is from
    * @param userName of the user
    * @param idpId of the idp for the authentication
    */
   SuiteToken(@Nonnull String tenantId, @Nonnull String userName, @Nonnull String idpId) {
      Preconditions.checkNotNull(userName);
      Preconditions.checkNotNull(tenantId);

      claims = new SuiteTokenClaims();
      setPrincipal(tenantId, userName);
      setIdpId(idpId);
      setTokenId(UUID.randomUUID());
   }

   /**
    * Copy constructor; the copy always gets a new token id.
    * 
    * @param originalSuiteToken token to copy
    * @throws SuiteTokenException when a required claim is missing
    */
   public SuiteToken(@Nonnull SuiteToken originalSuiteToken) throws SuiteTokenException
   {
      Preconditions.checkNotNull(originalSuiteToken);

      claims = new SuiteTokenClaims();

      setPrincipal(originalSuiteToken.getPrincipal()); // includes user name and tenant name 
      setUserId(originalSuiteToken.getUserId());
      setAuthContext(originalSuiteToken.getAuthContext());
      setAuthTime(originalSuiteToken.getAuthTime());
      setScope(originalSuiteToken.getScope());
      setIdpId(originalSuiteToken.getIdpId());
      setEmail(originalSuiteToken.getEmail());
      setIssued(originalSuiteToken.getIssued());
      setExpires(originalSuiteToken.getExpires());

      // Properties related to JWS/JWE        
      setAudience(originalSuiteToken.getAudience());
      setIssuer(originalSuiteToken.getIssuer());

      setClientId(originalSuiteToken.getClientId());
      setDeviceId(originalSuiteToken.getDeviceId());
      setWorkspaceId(originalSuiteToken.getWorkspaceId());

      setPrincipalType(originalSuiteToken.getPrincipalType());
      setSubject(originalSuiteToken.getSubject());
      setDomain(originalSuiteToken.getDomain());
      setRules(originalSuiteToken.getRules());
      setParentId(originalSuiteToken.getParentId());
      
      setTokenId(UUID.randomUUID());

      // validate token
      if (StringUtils.isBlank(this.getUserName())) {
         throw new SuiteTokenFormatException("userName not found.");
      }

      if (StringUtils.isBlank(this.getTenantId())) {
         throw new SuiteTokenFormatException("tenantId not found.");
      }

      if (StringUtils.isBlank(getIdpId())) {
         throw new SuiteTokenFormatException("Idp claim not found.");
      }

      if (StringUtils.isBlank(getPrincipal())) {
         throw new SuiteTokenFormatException("principal claim not found.");
      }

      if (this.getIssuer() == null) {
         throw new SuiteTokenFormatException("issuer is null.");
      }

      if (this.getAudience() == null) {
         throw new SuiteTokenFormatException("audience is null.");
      }
   }
   
   /**
    * Tell Suite Token to disallow use of certain deprecated API in non-test code. There's no way to
    * turn the enforcement off.
    */
   public static void enableDeprecationEnforcement() {
      enableDeprecationEnforcement = true;
   }
   
   /**
    * Fail with UnsupportedOperationException if the deprecation enforcement is turned on. This is
    * used for disallowing use of deprecated API in non-test code.
    */
   private static void enforceDeprecation() {
      if(enableDeprecationEnforcement) {
         throw new UnsupportedOperationException("Deprecated API is invoked.");
      }
   }
   
   /**
    * Converts a token string into Suite Token object.
    * 
    * @param token The token string to convert into a class.
    * @throws SuiteTokenException If the token cannot be decoded.
    */
   @Nonnull public static SuiteToken decodeSuiteToken(@Nonnull String token) throws SuiteTokenException
   {
      SuiteToken suiteToken = new SuiteToken();
      try {
         decodeJwt(token, suiteToken, SuiteTokenClaims.class);
         return suiteToken;
      }
      catch (JWTException e) {
         throw new SuiteTokenException(e.getMessage(), e);
      }
   }

   /**
    * Signs the token using the asymmetric private key.
    * 
    * @throws SuiteTokenException on sign failure.
    */
   @Nonnull @Deprecated
   public String sign() throws SuiteTokenException
   {
      enforceDeprecation();
      initializeKeyStore(false);
      if (!SuiteTokenConfiguration.isAllowTestSigning()) {
         throw new SuiteTokenException("Signature generation not allowed.");
      }
      if (privateKeys.isEmpty()) { throw new SuiteTokenException("No signature keys found."); }
      return sign(KeyType.ASYMMETRIC);
   }

   /**
    * @return PublicKey for default algorithm
    */
   @Nullable public static PublicKey getDefaultPublicKey() {
      initializeKeyStore(false);
      if (publicKeys.containsKey(getDefaultAsymmetricJWSAlgorithm())) {
         return publicKeys.get(getDefaultAsymmetricJWSAlgorithm());
      }
      return null;
   }

   /**
    * @return Public Key for signature algorithm of token
    */
   @Nullable
   public static PublicKey getPublicKey(@Nonnull SuiteToken suiteToken) {
      Preconditions.checkNotNull(suiteToken);
      initializeKeyStore(false);
      JWSHeader jwsHeader = suiteToken.jwsHeader;
      if (!jwsHeader.isHmac() && publicKeys.containsKey(jwsHeader.getAlg())) {
            return publicKeys.get(jwsHeader.getAlg());
      }
      return null;
   }

   /**
    * Signs the token using the specified key.
    * 
    * @param keyType Type of key to sign with
    * @return String Token string
    * @throws SuiteTokenException on failure
    */
   @Nonnull @Deprecated public String sign(KeyType keyType) throws SuiteTokenException {
      enforceDeprecation();
      initializeKeyStore(false);
      if (!SuiteTokenConfiguration.isAllowTestSigning()) {
         throw new SuiteTokenException("Signature generation not allowed.");
      }
      byte[] signatureBytes;
      switch (keyType) {
      case SYMMETRIC:
         throw new SuiteTokenException("Symmetric keys not supported.");
      case ASYMMETRIC:
         if (!privateKeys.isEmpty()) {
            try {
               // Use the default algorithm if its key exists, otherwise the first key found.
               if (privateKeys.containsKey(getDefaultAsymmetricJWSAlgorithm())) {
                  encodeTokenForSigning(getDefaultAsymmetricJWSAlgorithm());
               }
               else {
                  encodeTokenForSigning(privateKeys.keySet().iterator().next());
               }
            }
            catch (JWTException e) {
               throw new SuiteTokenException("Failed to serialize token for signing.", e);
            }
            signatureBytes = asymmSig();
         }
         else {
            throw new SuiteTokenException("No asymmetric signature key found.");
         }
         break;
      default:
         signatureBytes = new byte[0];
         break;
      }
      try {
         return applySignature(signatureBytes);
      } catch (JWTException e) {
         throw new SuiteTokenException(e.getMessage());
      }

   }

   /**
    * Checks the revoke status of the token.
    * 
    * @return True if the token is revoked, null if the status could not be determined.
    */
   @Nullable @Deprecated 
   public Boolean isRevoked() {
      enforceDeprecation();
      Boolean revoked = null;
      if (StringUtils.isBlank(SuiteTokenConfiguration.getRevokeCheckUrl())) {
         log.warn("SuiteToken revocation check failed. The SuiteTokenConfiguration.getRevokeCheckUrl was not set.");
      } else {
         HttpResponse response = null;
         try {
            RequestBuilder builder =
                  RequestBuilder.get(SuiteTokenConfiguration.getRevokeCheckUrl()).addHeader("Authorization",
                        "HZN " + asString());
            if (SuiteTokenConfiguration.isIncludeTenantInRevokeRequest()) {
               builder.addParameter("tenant", getTenantId());
            }
            HttpUriRequest httpMethod = builder.build();
            response = getHttpClient().execute(httpMethod);
            if (response.getStatusLine().getStatusCode() == 200) {
               String responseBody =
                     EntityUtils.toString(response.getEntity(), SuiteTokenConfiguration.utf8Charset);
               if (StringUtils.isBlank(responseBody)) {
                  log.info("SuiteToken revocation check response was blank, the service didn't recognize the SuiteToken.");
               } else {
                  revoked = Boolean.parseBoolean(responseBody);
               }
            }
         } catch (IOException e) {
            log.error("Not able to check suite token revocation with the url :  "
                  + SuiteTokenConfiguration.getRevokeCheckUrl(), e);
         } finally {
            // Always consume entity to ensure connection is released.
            if (response != null && response.getEntity() != null) {
               EntityUtils.consumeQuietly(response.getEntity());
            }
         }
      }
      return revoked;
   }

   /**
    * Validates the token (signature, expiration time, revocation status)
    * 
    * @return true if form is valid, expired status is valid, signature is valid, and token is not revoked. Otherwise,
    * false.
    */
   @Deprecated public boolean isValid() {
      enforceDeprecation();
      return isValid(true);
   }

   /**
    * Validates the token (signature, expiration time, and revocation)
    * 
    * @param checkRevoked Check if the token has been revoked
    * @return true if form is valid, expired status is valid, signature is valid, and token is not revoked (if checked).
    * Otherwise, false.
    */
   @Deprecated public boolean isValid(boolean checkRevoked) {
      enforceDeprecation();
      return !isExpired() && validateSignature()
            && !isRevoked(checkRevoked);
   }

   /**
    * Validates the expiration times and token (signature and revocation)
    * 
    * @param issuedTtl Maximum time allowed since the token was issued if not null (Seconds). Otherwise, ignored.
    * @param authTimeTtl Maximum time allowed since the user last authenticated if not null. (Seconds). Otherwise, ignored.
    * @param checkRevoked Check if the token has been revoked
    * @return true if now is within the issued + issuedTtl time and the auth + authTimeTtl time, the token is not
    * expired, the signature is valid, and token is not revoked (if checked). Otherwise, false.
    */
   @Deprecated public boolean isValid(@Nullable Long issuedTtl, @Nullable Long authTimeTtl, boolean checkRevoked) {
      enforceDeprecation();
      if (null != issuedTtl && currentTime() > getIssued() + issuedTtl) { return false; }
      if (null != authTimeTtl && currentTime() > getAuthTime() + authTimeTtl) { return false; }
      return isValid(checkRevoked);
   }

   /**
    * Validates this token against the signature.
    * 
    * @return true if valid.
    */
   @Deprecated public boolean isValidSignature() {
      enforceDeprecation();
      return validateSignature();
   }
   

   /**
    * Check to see if the scope appears in the scope of the suite token.
    * 
    * @param scope to look for in the scope property of the token
    * @return true if the scope is in the token scope
    */
   public boolean hasScope(String scope) {
      String tokenScope = getScope();
      if (tokenScope == null) { return false; }
      List<String> scopeList = Arrays.asList(tokenScope.split(" "));
      return scopeList.contains(scope);
   }

   /**
    * @return token id (uuid)
    */
   @Nullable public UUID getTokenId() {
      String jti = claims.getJti();
      return null == jti ? null : UUID.fromString(jti);
   }

   /**
    * Sets the token id for revocation and replay tracking. This should be unique for each token.
    * 
    * @param tokenId
    */
   public void setTokenId(@Nonnull UUID tokenId) {
      Preconditions.checkNotNull(tokenId);
      claims.setJti(tokenId.toString());
      clearSignature();
   }

   /**
    * @return system generated user id; null if the userId is null.
    */
   @Nullable public String getUserId() {
      return claims.getUser_id();
   }

   /**
    * Sets the user id.
    * 
    * @param userId may be null
    */
   public void setUserId(@Nullable String userId) {
      claims.setUser_id(userId);
      clearSignature();
   }

   /**
    * @return user name
    */
   @Nullable public String getUserName() {
      return StringUtils.substringBeforeLast(claims.getPrn(), "@");
   }

   /**
    * Updates the user name for the token in the principal.
    * 
    * @param userName to set the token to have
    */
   public void setUserName(@Nonnull String userName) {
      Preconditions.checkNotNull(userName);
      clearSignature();
      setPrincipal(getTenantId(), userName);
   }

   /**
    * @return tenant id
    */
   @Nullable public String getTenantId() {
      return StringUtils.substringAfterLast(claims.getPrn(), "@");
   }

   /**
    * Updates the tenant identification part of the principle for the token
    * 
    * @param tenantId to set the token to have
    */
   public void setTenantId(@Nonnull String tenantId) {
      Preconditions.checkNotNull(tenantId);
      clearSignature();
      setPrincipal(tenantId, getUserName());
   }

   /**
    * @return principal id (user@tenantId)
    */
   @Nullable public String getPrincipal() {
      return claims.getPrn();
   }

   /**
    * Updates the token principal from the formatted string in the form of <code>userName@tenantId</code>
    * 
    * @param principal formatted in the expectation form
    * 
    * @throws IllegalArgumentException when the principal doesn't contain the separator with text on both sides
    */
   public void setPrincipal(@Nonnull String principal) throws SuiteTokenFormatException {
      Preconditions.checkNotNull(principal);
      Preconditions.checkArgument(StringUtils.lastIndexOf(principal,
            SuiteTokenConfiguration.getPrnSep()) > 0);
      Preconditions.checkArgument(StringUtils.lastIndexOf(principal,
            SuiteTokenConfiguration.getPrnSep()) < principal.length() - 1);
      clearSignature();
      claims.setPrn(principal);
   }

   /**
    * Optional prn type.
    * 
    * @return prn type.
    */
   public String getPrincipalType() {
      return claims.getPrnType();
   }

   /**
    * Updates the optional prn type.
    * 
    * @param principalType null to clear the prn type
    */
   public void setPrincipalType(@Nullable String principalType) {
      claims.setPrnType(principalType);
   }

   /**
    * @return Domain of the token. Null if no domain was specified.
    */
   @Nullable public String getDomain() {
      return claims.getDomain();
   }

   /**
    * Set the domain of the token.
    * 
    * @param domain Domain to set for the token. Leave null to clear the domain.
    */
   public void setDomain(@Nullable String domain) {
      claims.setDomain(domain);
   }

   /**
    * @return email for the token.
    */
   public String getEmail() {
      return claims.getEml();
   }

   /**
    * Updates the email claim. Can be set to null.
    * 
    * @param email to set the email claim for the token
    */
   public void setEmail(String email) {
      claims.setEml(email);
      clearSignature();
   }

   /**
    * @return audience for the token.
    */
   public String getAudience() {
      return claims.getAud();
   }

   /**
    * Updates the audience claim.
    * 
    * @param audience to set the audience claim for the token
    */
   public void setAudience(String audience) {
      claims.setAud(audience);
      clearSignature();
   }

   /**
    * @return issuer for the token.
    */
   public String getIssuer() {
      return claims.getIss();
   }

   /**
    * Updates the issuer claim.
    * 
    * @param issuer to set the issuer claim for the token
    */
   public void setIssuer(String issuer) {
      claims.setIss(issuer);
      clearSignature();
   }

   /**
    * @return time in seconds of the issued authentication.
    */
   public long getAuthTime() {
      return claims.getAuth_time();
   }

   /**
    * Updates the new authentication time for the token.
    * 
    * @param authTime to set the token to have
    */
   public void setAuthTime(long authTime) {
      claims.setAuth_time(authTime);
      clearSignature();
   }

   /**
    * @return the auth context, or null if the authContext is null.
    */
   @Nullable public String getAuthContext() {
      return claims.getCtx();
   }

   /**
    * Sets the new context for the claim.
    * 
    * @param authContext to set. Can be null
    */
   public void setAuthContext(@Nullable String authContext) {
      claims.setCtx(authContext);
      clearSignature();
   }

   /**
    * @return the scope from the token, may be null if no scope was set.
    */
   @Nullable public String getScope() {
      return claims.getScp();
   }

   /**
    * Updates the scope to include the new scope. May not be null.
    * 
    * @param scope to set in the token
    */
   public void setScope(@Nonnull String scope) {
      Preconditions.checkNotNull(scope);
      claims.setScp(scope);
      clearSignature();
   }

   /**
    * @return client id, null if the clientId is null.
    */
   @Nullable public String getClientId() {
      return claims.getCid();
   }

   /**
    * Updates the client id for the token.
    * 
    * @param clientId to set the token to have
    */
   public void setClientId(@Nullable String clientId) {
      claims.setCid(clientId);
      clearSignature();
   }

   /**
    * @return device id, null if the deviceId is null.
    */
   @Nullable public String getDeviceId() {
      return claims.getDid();
   }

   /**
    * Updates the device id for the token.
    * 
    * @param deviceId to set the token to have
    */
   public void setDeviceId(@Nullable String deviceId) {
      claims.setDid(deviceId);
      clearSignature();
   }

   /**
    * @return the workspace uuid which uniquely identifies the user's workspace
    */
   @Nullable public String getWorkspaceId() {
      return claims.getWid();
   }

   /**
    * Sets the new workspace uuid which uniquely identifies the user's workspace
    * 
    * @param workspaceId
    */
   public void setWorkspaceId(@Nullable String workspaceId) {
      claims.setWid(workspaceId);
      clearSignature();
   }

   /**
    * @return idp id for the token.
    */
   @Nullable public String getIdpId() {
      return claims.getIdp();
   }

   /**
    * Updates the IdP claim. Can not be null.
    * 
    * @param idpId to set the idp claim for the token
    */
   public void setIdpId(@Nonnull String idpId) {
      Preconditions.checkNotNull(idpId);
      claims.setIdp(idpId);
      clearSignature();
   }


   /**
    * Blindly set the rules to any object.
    * 
    * @param rules
    */
   public void setRules(Object rules) {
      claims.setRules(rules);
      clearSignature();
   }

   /**
    * @return Object that represents the rules, otherwise null
    */
   @Nullable public Object getRules() {
      return claims.getRules();
   }

   /**
    * @return String representing parent id, otherwise null
    */
   @Nullable public String getParentId() {
      return claims.getPid();
   }

   /**
    * Sets the parent id.
    * Note: modifying parent id invalidates token signature, if any
    * @param parentId
    */
   public void setParentId(@Nullable String parentId) {
      claims.setPid(parentId);
      clearSignature();
   }

   /**
    * Non-production check to determine if this instance is initialized.
    * 
    * @return true if the class is initialized, false otherwise.
    */
   public static boolean isInitialized() {
      boolean rc = false;
      if (initialized && (null != initializedKeyStoreSource)) {
         if (validateOnly) {
            rc = StringUtils.equals(initializedKeyStoreSource,
                  SuiteTokenConfiguration.getPublicKeyUrl());
         }
         else if (SuiteTokenConfiguration.isAllowTestSigning()) {
            rc = StringUtils.equals(initializedKeyStoreSource, INMEM_SIGNING_KEY_SOURCE);
         }
      }
      return rc;
   }

   /**
    * Entry point for getting properties and setting up the faces offered by this class.
    * 
    * @param force If true, re-initialize
    */
   static void initializeKeyStore(boolean force) {
      initializeKeyStore(force, DO_NOT_BYPASS_KEY_DOWNLOAD);
   }

   
   /**
    * Entry point for getting properties and setting up the faces offered by this class.
    * 
    * @param force If true, re-initialize
    * @param bypassKeyDownload if true, skip downloading and checking the public key during keystore initialization
    */
   public static void initializeKeyStore(boolean force, boolean bypassKeyDownload) {
      if (!force && isInitialized()) { return; }
      synchronized (SuiteToken.class) {
         boolean newInitializedValue = false;

         log.info("Initializing keyStore for SuiteToken.");
         if (!force && isInitialized()) {
            log.info("Suite token already initialized.");
            return;
         }
         clearKeysInternal();

         // Set up the crypto provider
         SecurityProviderHelper.initializeSecurityProvider();
         if (StringUtils.isNotBlank(SuiteTokenConfiguration.getPublicKeyUrl())) {
            validateOnly = true;
            if (bypassKeyDownload) {
               /* Tenant public keys are not loaded here; they are fetched on demand
                * by addOrUpdateTenantPublicKey.
                */
               initializedKeyStoreSource = SuiteTokenConfiguration.getPublicKeyUrl();
               newInitializedValue = true;
            } else {
               JWK publicKeyJwk = loadTenantPublicKey(SuiteTokenConfiguration.getPublicKeyUrl(), null);
               if (null != publicKeyJwk) {
                  PublicKey publicKey = null;
                  try {
                     publicKey = createPublicKeyFromJwk(publicKeyJwk);
                  } catch (SuiteTokenException e) {
                     log.error("Initialization failed:", e);
                  }
                  if (null != publicKey) {
                     JWSAlgorithm alg = null;
                     try {
                        alg = fixJwsAlg(publicKeyJwk.getAlg());
                     } catch (SuiteTokenException e) {
                        log.error("Initialization failed:", e);
                     }
                     if (null != alg) {
                        initializedKeyStoreSource = SuiteTokenConfiguration.getPublicKeyUrl();
                        newInitializedValue = true;
                     }
                  }
               }
               else {
                  log.error("Initialization failed: Could not obtain public key from configured URL: "
                        + SuiteTokenConfiguration.getPublicKeyUrl());
               }
            }
         }
         else if (SuiteTokenConfiguration.isAllowTestSigning()) {
            // Only generate private and public keys if there is no configured public key URL and
            // test signing is allowed - generation is for the test case usage.
            try {
               if (loadKeystoreInternal()) {
                  initializedKeyStoreSource = INMEM_SIGNING_KEY_SOURCE;
                  newInitializedValue = true;
               }
               else {
                  log.error("Initialization failed: Could not load keys from configured keyStoreFile");
               }
            } catch (SuiteTokenException e) {
               log.error("Initialization failed: Could not load in-mem keys: ", e);
            }
         }
         else {
            log.error("No keystore file or URL specified.");
         }
         initialized = newInitializedValue;
         if (initialized) {
            log.info("Suite token has been initialized.");
         }
         else {
            log.info("Suite token failed to initialize.");
         }
      }
   }

   /**
    * Convert JSON public key to JWK object. Note a JSON object literal should
    * deserialize just fine.
    *
    * @param publicKey JSON form of the key
    * @return the JWK, or null if it could not be parsed
    */
   @Nullable public static JWK convertPublicKeyToJWK(@Nonnull String publicKey) {
      JWK jwk = null;
      try {
         jwk = jsonMapper.readValue(publicKey, JWK.class);
      }
      catch (IOException e) {
         log.error("Couldn't get suite token public key.", e);
      }

      return jwk;
   }

   /**
    * Handles converting the JWS algorithm name string to constant.
    *
    * @param alg set by JWK field
    * @return JWSAlgorithm
    */
   @VisibleForTesting
   static JWSAlgorithm fixJwsAlg(String alg) throws SuiteTokenException {
      try {
         if (RSA_ALG.equalsIgnoreCase(alg)) {
            return JWSAlgorithm.RS256;
         } else if (EC_ALG.equalsIgnoreCase(alg)) {
            return JWSAlgorithm.ES256;
         } else {
            return JWSAlgorithm.valueOf(alg);
         }
      } catch (IllegalArgumentException e) {
         throw new SuiteTokenException("Invalid JWS algorithm: " + alg);
      }
   }

   /**
    * Convenience container class to associate tenant public keys with their algorithms
    * and key ids in the internal cache.
    */
   static class TenantPublicKey {
      PublicKey publicKey;
      JWSAlgorithm alg;
      long kid;

      public TenantPublicKey(PublicKey publicKey, String alg, long kid) throws SuiteTokenException {
         this.publicKey = publicKey;
         this.alg = fixJwsAlg(alg);
         this.kid = kid;
      }
   }

   /**
    * Get and cache the public key for the associated tenant.
    *
    * @param tenant the tenant the key belongs to
    * @param publicKeyJwk the public key object (optional) - gets key from publicKeyUrl if null
    * @return the cached tenant public key
    * @throws SuiteTokenException
    */
   @Nonnull public static TenantPublicKey addOrUpdateTenantPublicKey(
           @Nonnull String tenant, @Nullable JWK publicKeyJwk) throws SuiteTokenException {
      initializeKeyStore(false);
      if (StringUtils.isBlank(SuiteTokenConfiguration.getPublicKeyUrl())) {
         throw new SuiteTokenException(
                 "Cannot add or update tenant public key when publicKeyUrl is not configured");
      }
      synchronized(SuiteToken.class) {
         if (null == publicKeyJwk) {
            publicKeyJwk =
                    loadTenantPublicKey(SuiteTokenConfiguration.getPublicKeyUrl(), tenant);
            if (null == publicKeyJwk) {
               throw new SuiteTokenException("Couldn't get public key from publicKeyUrl for : " + tenant);
            }
         }
         long publicKeyId;
         try {
            publicKeyId = Long.parseLong(publicKeyJwk.getKid(), 10);
         } catch (NumberFormatException e) {
            throw new SuiteTokenException("Tenant public key had invalid key id value: " + publicKeyJwk.getKid());
         }
         TenantPublicKey currentKey = tenantPublicKeys.get(tenant);
         if (null == currentKey
                 || currentKey.kid != publicKeyId
                 || !currentKey.alg.equals(fixJwsAlg(publicKeyJwk.getAlg()))) {
            currentKey = new TenantPublicKey(createPublicKeyFromJwk(publicKeyJwk),
                    publicKeyJwk.getAlg(), publicKeyId);
            tenantPublicKeys.put(tenant, currentKey);
         } else {
            log.debug("Tenant public key already cached: " + tenant + " (" + publicKeyId + ")");
         }
         return currentKey;
      }
   }

   /**
    * Generate a new public/private key pair for token signing.
    * 
    * @param type Type of key.
    * @param hashBits Bits to use in digest algorithm.
    * @param bits Length of the key.
    * @return true if the key was successfully generated. False otherwise.
    * @throws SuiteTokenException Either no valid type or key length in bits was provided.
    */
   private static boolean generateKey(KeyType type, Integer hashBits, Integer bits) throws SuiteTokenException
   {
      Preconditions.checkState(!validateOnly,
                               "Cannot generate Suite Token key when a public key URL is configured.");
      Preconditions.checkState(SuiteTokenConfiguration.isAllowTestSigning(),
                               "Cannot generate Suite Token key when test signing is not allowed.");
      String keyAlg;
      if (type == KeyType.SYMMETRIC) {
         throw new SuiteTokenException("Symmetric keys not supported.");
      }
      try {
         KeyPairGenerator keyGen;
         switch (defaultAsymmetricAlg) {
            case EC_ALG:
               ECGenParameterSpec ecSpec = new ECGenParameterSpec(EC_CURVE);
               keyAlg = StringUtils.replace(EC_SIG_ALG, "_HASH_BITS_", hashBits.toString());
               keyGen = KeyPairGenerator.getInstance(EC_ALG, provider);
               keyGen.initialize(ecSpec, srand);
               break;
            case RSA_ALG:
               keyAlg = StringUtils.replace(RSA_SIG_ALG, "_HASH_BITS_", hashBits.toString());
               keyGen = KeyPairGenerator.getInstance(RSA_ALG, provider);
               keyGen.initialize(bits, srand);
               break;
            default:
               throw new SuiteTokenException("Unknown asymmetric algorithm specified: " + defaultAsymmetricAlg);
         }
            
         KeyPair pair = keyGen.generateKeyPair();
         JWSAlgorithm jwsAlg = JWSHeader.lookupAlg(keyAlg.toUpperCase());
         privateKeys.put(jwsAlg, pair.getPrivate());
         publicKeys.put(jwsAlg, pair.getPublic());
         return true;
      }
      catch (FipsUnapprovedOperationError | NoSuchAlgorithmException
            | InvalidAlgorithmParameterException e) {
         throw new SuiteTokenException(e);
      }
   }

   @Nonnull
   private static KeySpec createRsaKeyspec(JWK publicKeyJwk) {
      return new RSAPublicKeySpec(new BigInteger(publicKeyJwk.getMod()),
            new BigInteger(publicKeyJwk.getExp()));
   }

   @Nonnull
   private static KeySpec createEcKeyspec(JWK publicKeyJwk) {
      ECPoint ecPoint = new ECPoint(new BigInteger(publicKeyJwk.getX()),
            new BigInteger(publicKeyJwk.getY()));
      ECParameterSpec spec = ECUtil.getECParameterSpec(SecurityProviderHelper.getJceProvider(), publicKeyJwk.getCrv());
      return new ECPublicKeySpec(ecPoint, spec);
   }

   @Nonnull
   private static PublicKey createPublicKeyFromJwk(JWK publicKeyJwk) throws SuiteTokenException {
      KeySpec keySpec;
      if (StringUtils.equalsIgnoreCase(RSA_ALG, publicKeyJwk.getAlg())) {
         keySpec = createRsaKeyspec(publicKeyJwk);
      } else if (StringUtils.equalsIgnoreCase(EC_ALG, publicKeyJwk.getAlg())) {
         keySpec = createEcKeyspec(publicKeyJwk);
      } else {
         throw new SuiteTokenException("Unsupported algorithm in JWK: " + publicKeyJwk.getAlg());
      }
      try {
         final KeyFactory rsaFactory = KeyFactory.getInstance(publicKeyJwk.getAlg(), provider);
         return rsaFactory.generatePublic(keySpec);
      } catch (NoSuchAlgorithmException e) {
         throw new SuiteTokenException("Could not parse suite token public key from JWK: bad algorithm " + publicKeyJwk.getAlg(),
               e);
      } catch (InvalidKeySpecException e) {
         throw new SuiteTokenException("Could not parse suite token public key from JWK: bad key spec.", e);
      }
   }

   /**
    * Checks the revoke status of the token if requested.
    * 
    * @param checkRevoked check the status.
    * @return true if checkRevoked is true and the token is revoked. Otherwise, false.
    */
   private boolean isRevoked(boolean checkRevoked) {
      return checkRevoked ? Boolean.TRUE.equals(isRevoked()) : false;
   }

   private boolean verifySignature(String content, byte[] sigBytes, String cipherAlg,
                                   PublicKey pubKey)
   {
      boolean verified = false;
      try {
         final Signature signer = Signature.getInstance(cipherAlg, provider);
         signer.initVerify(pubKey);
         signer.update(content.getBytes(SuiteTokenConfiguration.utf8Charset));
         verified = signer.verify(sigBytes);
      }
      catch (NoSuchAlgorithmException | InvalidKeyException | SignatureException e) {
         log.info("verifySignature (pubkey) failed : ", e);
      }
      return verified;
   }

   /**
    * Checks if this token was was signed properly.
    * 
    * @return true if the signature is valid. Note: validate any claims separately.
    * 
    */
   private boolean validateSignature() {
         initializeKeyStore(false);
         boolean verified = false;
         if (null != jwsHeader
            && StringUtils.isNotBlank(signature)) {
            byte[] sigBytes = Base64.decodeBase64(signature.getBytes(SuiteTokenConfiguration.utf8Charset));
            if (jwsHeader.isHmac()) {
               log.info("Symmetric signatures not supported");
            }
            else {
               if (StringUtils.isNotBlank(SuiteTokenConfiguration.getPublicKeyUrl())) {
                  verified = validateTenantSignature(getTenantId(), sigBytes);
               }
               else if (publicKeys.containsKey(jwsHeader.getAlg())) {
                     verified = verifySignature(signedContent, sigBytes,
                           jwsHeader.getCipherAlg(), publicKeys.get(jwsHeader.getAlg()));
               }
            }
         }
         return verified;
   }

   /**
    * Validate with tenant public key.
    *
    * Tenant public keys loaded from web service are cached. A key is loaded when none is cached or its
    * algorithm doesn't match the token. If verification with a cached key fails and the token was issued
    * at or after the key id, the key is reloaded and verification retried when the key id changed.
    *
    * @param tenant tenant ID as token principal
    * @param sigBytes actual signature bytes
    * @return true if signature is valid
    */
   private boolean validateTenantSignature(String tenant, byte[] sigBytes) {
      boolean fresh = false;
      TenantPublicKey tenantPublicKey;
      synchronized (SuiteToken.class) {
         tenantPublicKey = tenantPublicKeys.get(tenant);
      }
      if (null == tenantPublicKey
          || !tenantPublicKey.alg.equals(jwsHeader.getAlg())) {
         try {
            tenantPublicKey = addOrUpdateTenantPublicKey(tenant, null);
            fresh = true;
         } catch (SuiteTokenException e) {
            if (log.isDebugEnabled()) {
               log.debug("Couldn't get tenant public key for this token", e);
            }
            else {
               log.info("Couldn't get tenant public key for this token" + e);
            }
            return false;
         }
      }
      boolean verified = verifySignature(signedContent, sigBytes,
         jwsHeader.getCipherAlg(), tenantPublicKey.publicKey);
      if (!verified && !fresh) {
         long publicKeyId = tenantPublicKey.kid;
         if (getIssued() >= publicKeyId) {
            try {
               tenantPublicKey = addOrUpdateTenantPublicKey(tenant, null);
            } catch (SuiteTokenException e) {
               log.error("Couldn't update tenant public key for this token", e);
               return false;
            }
            if (publicKeyId != tenantPublicKey.kid) {
               verified = verifySignature(signedContent, sigBytes,
                  jwsHeader.getCipherAlg(), tenantPublicKey.publicKey);
            }
         }
      }
      return verified;
   }

   /**
    * Generates an in-memory key pair when no private keys are present.
    */
   private static boolean loadKeystoreInternal() throws SuiteTokenException {
      boolean rc = true;
      if (privateKeys.isEmpty()) {
         rc = generateKey(KeyType.ASYMMETRIC, HASH_BIT_SIZE, ASYMMETRIC_KEY_SIZE);
      }
      return rc;
   }
   
   /**
    * Get the public JWK from the tenant
    * 
    * @param publicKeyRestUrl URL of the public key service
    * @param tenant ID for public key, may be null
    * @param type class to deserialize the key into
    * @return the public key, or null if it could not be obtained
    */
   public static <T> T getPublicKey(String publicKeyRestUrl, String tenant, Class<T> type) {
      T jwk = null;
      try {
         String publicKey = publicKeyUrlLoader.getPublicKey(publicKeyRestUrl, tenant);
         if (StringUtils.isNotBlank(publicKey)) {
            jwk = jsonMapper.readValue(publicKey, type);
         } else {
            log.error("Received blank response getting public key for tenant.");
         }
      }
      catch (IOException e) {
         log.error("Couldn't get suite token public key from tenant.", e);
      }
      return jwk;
   }

   @VisibleForTesting
   static JWK loadTenantPublicKey(String publicKeyRestUrl, String tenant) {
      return getPublicKey(publicKeyRestUrl, tenant, JWK.class);
   }

   @VisibleForTesting
   static void setPublicKeyUrlLoader(@Nonnull PublicKeyUrlLoader loader) {
      Preconditions.checkNotNull(loader);
      publicKeyUrlLoader = loader;
   }

   /**
    * Utility class for encapsulating the WS call results
    */
   @VisibleForTesting
   static class PublicKeyUrlLoader {
      /**
       * Load the public key
       *
       * @param url URL of the public key service
       * @param tenant optional tenant ID if not merely supplied in query params
       * @return the public key string, or null on a bad response
       */
      @Nullable
      String getPublicKey(@Nonnull String url, @Nullable String tenant) throws IOException {
         String publicKeyString = null;
         RequestBuilder requestBuilder = RequestBuilder.get(url)
         .addHeader("Accept", "application/json");
         
         if(!URLEncodedUtils.parse(requestBuilder.getUri(), "UTF-8").contains(publicKeyQueryParam)){
            requestBuilder.addParameter(publicKeyQueryParam);
         }
         
         if (null != tenant) {
            requestBuilder.addParameter("tenant", tenant);
         }
         
         HttpUriRequest httpMethod = requestBuilder.build();
         HttpResponse response = null;
         try {
            response = getHttpClient().execute(httpMethod);
            int responseCode = response.getStatusLine().getStatusCode();
            if (responseCode == 200) {
               publicKeyString = EntityUtils.toString(response.getEntity(), SuiteTokenConfiguration.utf8Charset);
            }
            else {
               log.error("Received bad response code getting public key for tenant: " + responseCode);
            }
         } finally {
            // Always consume entity to ensure connection is released.
            if (response != null && response.getEntity() != null) {
               EntityUtils.consumeQuietly(response.getEntity());
            }
         }
         return publicKeyString;
      }
   }

   @Nonnull private byte[] asymmSig() throws SuiteTokenException {
      try {
         final PrivateKey pKey = privateKeys.get(jwsHeader.getAlg());
         final Signature signer = Signature.getInstance(jwsHeader.getCipherAlg(), provider);
         signer.initSign(pKey);
         signer.update(signedContent.getBytes(SuiteTokenConfiguration.utf8Charset));
         byte[] sigBytes = signer.sign();
         if (null == sigBytes) { throw new SuiteTokenException("Sign Failed"); }
         return sigBytes;
      }
      catch (NoSuchAlgorithmException | InvalidKeyException | SignatureException e) {
         throw new SuiteTokenException(e);
      }
   }

   private static void clearKeysInternal() {
      initialized = false;
      publicKeys.clear();
      privateKeys.clear();
      tenantPublicKeys.clear();
      validateOnly = false;
      initializedKeyStoreSource = null;
   }

   /**
    * Clears out all the internal settings and keys.
    */
   protected static void clearKeys() {
      synchronized (SuiteToken.class) {
         clearKeysInternal();
      }
   }

   /**
    * Set principal based on user name and tenant.
    */
   private void setPrincipal(String tenantId, String userName) {
      claims.setPrn(userName + SuiteTokenConfiguration.getPrnSep() + tenantId);
   }

   @VisibleForTesting
   static void setDefaultAsymmetricAlg(String alg) throws SuiteTokenException {
      if (StringUtils.equals(alg, RSA_ALG) || StringUtils.equals(alg, EC_ALG)) {
         defaultAsymmetricAlg = alg;
      } else {
         throw new SuiteTokenException("Invalid Algorithm: " + alg);
      }
   }

   static String getDefaultAsymmetricAlg() {
      return defaultAsymmetricAlg;
   }

   public JWSAlgorithm getDefaultJWSAlgorithm() {
      // Tokens use the system default asymmetric algorithm.
      return getDefaultAsymmetricJWSAlgorithm();
   }

   public static JWSAlgorithm getDefaultAsymmetricJWSAlgorithm() {
      switch (defaultAsymmetricAlg) {
         case EC_ALG:
            return JWSAlgorithm.ES256;
         case RSA_ALG:
         default:
            return JWSAlgorithm.RS256;
      }
   }

   @VisibleForTesting
   static HttpClient getHttpClient() {
      if (null == httpClient || SuiteTokenConfiguration.isHttpClientConfigUpdated()) {
         SuiteTokenConfiguration.resetHttpClientConfigUpdated();
         httpClient = buildHttpClient(SuiteTokenConfiguration.isTrustAllSslCerts(),
               SuiteTokenConfiguration.isAllowLocalhost());
      }
      return httpClient;
   }

   @VisibleForTesting
   static void setHttpClient(HttpClient httpClient) {
      SuiteToken.httpClient = httpClient;
      SuiteTokenConfiguration.resetHttpClientConfigUpdated();
   }

   private static SSLConnectionSocketFactory getSocketFactory(boolean trustAllCerts, boolean allowLocalHost) {
      SSLContext context;
      try {
         if (trustAllCerts) {
            context = SSLContextBuilder.create()
                  .setSecureRandom(srand)
                  .useProtocol("TLS")
                  .loadTrustMaterial(new TrustStrategy() {
                     public boolean isTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
                        return true;
                     }
                  })
                  .build();
         } else {
            context = SSLContext.getDefault();
         }

      } catch (KeyStoreException | NoSuchAlgorithmException | KeyManagementException e) {
         // Should never happen.
         throw new SecurityException("This should never occur: ", e);
      }

      return new SSLConnectionSocketFactory(context, allowLocalHost ? LOCALHOST_TOLERANT_STRICT_VERIFIER :
            new DefaultHostnameVerifier());
   }

   private static HttpClient buildHttpClient(boolean trustAllCerts, boolean allowLocalhost) {
      Registry<ConnectionSocketFactory> socketFactoryRegistry = RegistryBuilder.<ConnectionSocketFactory>create()
            .register("http", new PlainConnectionSocketFactory())
            .register("https", getSocketFactory(trustAllCerts, allowLocalhost))
            .build();
      PoolingHttpClientConnectionManager poolingHttpClientConnectionManager = new PoolingHttpClientConnectionManager(socketFactoryRegistry);
      poolingHttpClientConnectionManager.setMaxTotal(MAX_HTTP_CONNECTIONS);
      poolingHttpClientConnectionManager.setDefaultMaxPerRoute(MAX_HTTP_CONNECTIONS);
      RequestConfig requestConfig = RequestConfig.custom()
            .setSocketTimeout(RESPONSE_TIMEOUT)
            .setConnectTimeout(CONNECTION_TIMEOUT).build();
      return HttpClientBuilder.create()
            .useSystemProperties()
            .disableRedirectHandling()
            .disableCookieManagement()
            .setDefaultRequestConfig(requestConfig)
            .setConnectionManager(poolingHttpClientConnectionManager)
            .setRetryHandler(new DefaultHttpRequestRetryHandler(3, false))
            .build();
   }


   // Accepts "localhost" without further checks; all other hosts go through
   // the default hostname verification.
   private static final HostnameVerifier LOCALHOST_TOLERANT_STRICT_VERIFIER = new HostnameVerifier() {
      @Override
      public boolean verify(String host, SSLSession sslSession) {
         return "localhost".equalsIgnoreCase(host) || new DefaultHostnameVerifier().verify(host, sslSession);
      }
   };

   /**
    * Key store source name used when the signing keys are generated in memory.
    */
   private static final String INMEM_SIGNING_KEY_SOURCE = "inmem-keystore";

   @Override
   public String asString() {
      try {
         return super.asString();
      } catch (JWTException e) {
         throw new SuiteTokenException("Failed to serialize toke as jwt string.", e);
      }
   }
}
