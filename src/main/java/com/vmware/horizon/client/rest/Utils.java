/*
 * Sends JSON-oriented HTTP requests over one shared pooled client, returns each response as a
 * JSONObject keyed by the RESPONSE_* constants, and maps response bodies onto REST entity classes.
 * Callers build a URL with getOutboundRequestURL or getOAuth2OutboundRequestURL, then call
 * sendRequest or sendOAuth2Request, both of which funnel into sendRequestBase. A signed 200
 * response can be checked by doVerifySignature against a certificate held by the shared Api
 * instance, which is fetched again once through doGetSigningCert on a mismatch. The static
 * initializer builds the client before any request runs, and setupHttpClient can later replace it.
 * Converters pick a concrete class from a type, profile or success field.
 */
package com.vmware.horizon.client.rest;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.Preconditions;
import com.norrolio.saas.exception.MyOneLoginSignatureException;
import com.vmware.horizon.client.rest.Exception.PreconditionException;
import com.vmware.horizon.common.api.components.entitlements.ResourceType;
import com.vmware.horizon.common.client.utils.AllExceptionsHttpRequestRetryHandler;
import com.vmware.horizon.common.tenant.utils.TenantRequestUtils;
import com.vmware.horizon.pki.util.CertUtilities;
import com.vmware.horizon.rest.entity.AppBlastAgent;
import com.vmware.horizon.rest.entity.AppBlastAgentResourceDetails;
import com.vmware.horizon.rest.entity.Application;
import com.vmware.horizon.rest.entity.DataResourceDetails;
import com.vmware.horizon.rest.entity.EntitlementDefinition;
import com.vmware.horizon.rest.entity.GroupEntitlement;
import com.vmware.horizon.rest.entity.IdentityProvider;
import com.vmware.horizon.rest.entity.InternalIdentityProvider;
import com.vmware.horizon.rest.entity.ModuleAvailabilityRESTResponse;
import com.vmware.horizon.rest.entity.OAuth2AccessToken;
import com.vmware.horizon.rest.entity.OpenIdIdentityProvider;
import com.vmware.horizon.rest.entity.RESTResponse;
import com.vmware.horizon.rest.entity.ReferredMobileApplicationResourceDetails;
import com.vmware.horizon.rest.entity.ResourceDetails;
import com.vmware.horizon.rest.entity.ResourceEntitlement;
import com.vmware.horizon.rest.entity.SaaSResourceDetails;
import com.vmware.horizon.rest.entity.SaasApplication;
import com.vmware.horizon.rest.entity.SamlIdentityProvider;
import com.vmware.horizon.rest.entity.ThinAppPackage;
import com.vmware.horizon.rest.entity.ThinAppPackageResourceDetails;
import com.vmware.horizon.rest.entity.UserDeviceStatusRESTResponse;
import com.vmware.horizon.rest.entity.UserDevicesRESTResponse;
import com.vmware.horizon.rest.entity.UserEntitlement;
import com.vmware.horizon.rest.entity.UserEntitlementByTypeRESTResponse;
import com.vmware.horizon.rest.entity.UserInfoRESTResponse;
import com.vmware.horizon.rest.entity.UserResourceType;
import com.vmware.horizon.rest.entity.UserResourcesRESTResponse;
import com.vmware.horizon.rest.entity.UserSession;
import com.vmware.horizon.rest.entity.ViewApp;
import com.vmware.horizon.rest.entity.ViewAppResourceDetails;
import com.vmware.horizon.rest.entity.ViewPool;
import com.vmware.horizon.rest.entity.ViewPoolResourceDetails;
import com.vmware.horizon.rest.entity.XenApp;
import com.vmware.horizon.rest.entity.XenAppDeliveryGroup;
import com.vmware.horizon.rest.entity.XenAppDeliveryGroupResourceDetails;
import com.vmware.horizon.rest.entity.XenAppResourceDetails;
import com.vmware.horizon.security.SecurityProviderHelper;
import com.vmware.horizon.security.utils.SSLUtils;
import com.vmware.horizon.ssl.SSLConst;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.net.ssl.SSLContext;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.Hex;
import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.methods.RequestBuilder;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.ssl.SSLContextBuilder;
import org.apache.http.util.EntityUtils;
import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contains Utility methods
 *
 */
public class Utils {

    private static Logger logger = Logger.getLogger(Utils.class);

    public static final String asciiEnc = "US-ASCII";
    public static final String utf8Enc = "UTF-8";
    /**
     * Prefix of the session-token Authorization header. It is also the map key sendRequestBase
     * looks for when deciding whether a 401 may be retried after reauthentication, so the value
     * 'HZN ' with a token 'abc' goes out as 'HZN abc'.
     */
    public static final String HORIZON_AUTH_HEADER = "HZN ";

    /**
     * Charset forms of the two encoding names; the string forms are what the getBytes, URLEncoder
     * and EntityUtils calls below take.
     */
    public static final Charset asciiCharset = Charset.forName(asciiEnc);
    public static final Charset utf8Charset = Charset.forName(utf8Enc);

    static {
        if (asciiCharset == null)
            throw new RuntimeException(" This system doesn't have support for " + asciiEnc + " charset!");
        if (utf8Charset == null)
            throw new RuntimeException(" This system doesn't have support for " + utf8Enc + " charset!");
    }

    /**
     * Shared instance that holds the signing certificate for each server URL and performs
     * reauthentication after a 401; verifySignatureWithFetchAndRetry writes a certificate it
     * fetched again back into it.
     */
    private static Api api = new Api();

    /**
     * One Jackson mapper shared by every converter here and reachable by callers, so any change to
     * its configuration affects all of them.
     */
    public static ObjectMapper jsonMapper = new ObjectMapper();
    //Add sha algorithm which supports against signature requirement
    public static final List<String> SIGNING_ALGORITHMS = new ArrayList<String>() {{
        // JCA signature names accepted from a Content-Signature header. sendRequestBase drops the
        // signature for any other algorithm, so the response then looks unsigned and
        // doVerifySignature skips it. The list is an anonymous mutable ArrayList, so additions at
        // runtime change what is accepted.
        add("SHA1withRSA");
        add("SHA256withRSA");
        add("SHA384withRSA");
        add("SHA512withRSA");
        add("SHA256withECDSA");
        add("SHA384withECDSA");
        add("SHA512withECDSA");
    }};

    /**
     * Keys of the JSONObject that sendRequestBase returns: code is always set, while body, etag,
     * sig, sigalg and loc appear only for the status codes that fill them.
     */
    public static final String RESPONSE_CODE = "code";
    public static final String RESPONSE_BODY = "body";
    public static final String RESPONSE_ETAG = "etag";
    public static final String RESPONSE_SIGNATURE = "sig";
    public static final String RESPONSE_SIGNATURE_ALGORITHM = "sigalg";
    /**
     * Same key string as RESPONSE_BODY.
     */
    public static final String BODY = "body";
    public static final String RESPONSE_LOCATION = "loc";

    /**
     * Field names that convertToEntitlementDefinition reads from an entitlement response body.
     */
    public static final String USER_ENTITLEMENTS = "userEntitlements";
    public static final String GROUP_ENTITLEMENTS = "groupEntitlements";
    public static final String EXTERNAL = "external";

    /**
     * Compared with the token type ignoring case; when they match, 'Bearer ' plus the access token
     * becomes the Authorization header.
     */
    public static final String BEARER = "Bearer"; // OAuth2 Bearer Authorization scheme

    /**
     * Path root for OAuth2 calls. It has no leading slash, and prepForAppend inserts one when the
     * base URL lacks a trailing slash.
     */
    public static final String OAUTH2_ROOT = "API/1.0/oauth2";

    public static final String ERRORS = "errors";
    /**
     * Optional message field of a REST response; the deserializers below pass null when it is
     * absent or JSON null.
     */
    public static final String MESSAGE = "message";

    // In milliseconds
    public static final int RESPONSE_TIMEOUT = 5 * 60 * 1000;
    // In milliseconds
    public static final int CONNECTION_TIMEOUT = 3 * 1000;

    // There are many different API's we could be calling into.
    // This is the root necessary to reach the versioned /REST/ API directly from the server URL.
    public static String apiRoot = "/API/1.0/REST";

    // Setup the HttpClient
    private static CloseableHttpClient httpClient;

    static {
        // Runs once at class load, after the fields above are set, so the shared client exists
        // before any static request method can be called. A failure to install the security
        // provider is only logged, and the class still loads.
        setupHttpClient(100, 100);
        try {
            SecurityProviderHelper.initializeSecurityProvider();
        } catch (Exception e) {
            logger.error("static: " + e.getMessage(), e);
        }
    }

    /**
     * Replaces the shared client with a new pooled one. The method is synchronized, so two
     * concurrent rebuilds cannot both read the same previous client and leave one of the new
     * clients unclosed. A limit of zero or below leaves the pool's library default for that limit
     * in place.
     */
    public static synchronized void setupHttpClient(int maxConnections, int maxConnectionsPerRoute) {
        SSLContext sslContext = null;
        try {
            // A TLS context with default key and trust material. If it cannot be built, the error
            // is logged and the system socket factory is used instead, so setup does not stop
            // here.
            sslContext = SSLContextBuilder.create().useProtocol("TLS").build();
        } catch (KeyManagementException | NoSuchAlgorithmException e) {
            logger.error("Failed to create SSL Context: " + e.getMessage());
        }
        SSLConnectionSocketFactory sslConnectionSocketFactory;
        if (sslContext != null) {
            sslConnectionSocketFactory = SSLUtils.getSystemSocketFactory(sslContext,
                    SSLUtils.LOCALHOST_TOLERANT_STRICT_VERIFIER);
        } else {
            sslConnectionSocketFactory = SSLConnectionSocketFactory.getSystemSocketFactory();
        }

        Registry<ConnectionSocketFactory> socketFactoryRegistry = null;
        // http uses a plain socket factory and https the factory chosen above; the pool opens
        // connections only for these two schemes.
        socketFactoryRegistry = RegistryBuilder.<ConnectionSocketFactory>create()
                .register(SSLConst.HTTP, PlainConnectionSocketFactory.getSocketFactory())
                .register(SSLConst.HTTPS, sslConnectionSocketFactory)
                .build();

        PoolingHttpClientConnectionManager poolingHttpClientConnectionManager =
                new PoolingHttpClientConnectionManager(socketFactoryRegistry);

        if (maxConnections > 0) {
            poolingHttpClientConnectionManager.setMaxTotal(maxConnections);
        }

        if (maxConnectionsPerRoute > 0) {
            poolingHttpClientConnectionManager.setDefaultMaxPerRoute(maxConnectionsPerRoute);
        }

        // The connect timeout is 3 seconds and the socket read timeout is 5 minutes (300000 ms).
        // They apply to every request that does not set its own config.
        RequestConfig requestConfig = RequestConfig.custom()
                .setConnectTimeout(CONNECTION_TIMEOUT)
                .setSocketTimeout(RESPONSE_TIMEOUT)
                .build();

        // The old client is kept until the new one is assigned, so httpClient never points at a
        // closed client; closing it afterwards releases its pool.
        CloseableHttpClient previousClient = httpClient;
        // Redirects are off, so a 302 reaches sendRequestBase, which returns its Location under
        // loc. Cookies are off, and system properties supply the proxy settings.
        httpClient = HttpClientBuilder.create()
                .setDefaultRequestConfig(requestConfig)
                .setSSLSocketFactory(sslConnectionSocketFactory)
                .setConnectionManager(poolingHttpClientConnectionManager)
                .setRetryHandler(new AllExceptionsHttpRequestRetryHandler())
                .disableRedirectHandling()
                .disableCookieManagement()
                .useSystemProperties() // read proxy settings
                .build();
        if (previousClient != null) {
            try {
                previousClient.close();
            } catch (IOException e) {
                logger.warn("Failed to close previous HttpClient: " + e.getMessage(), e);
            }
        }
    }

    /**
     * Fetches the PEM signing certificate from /auth/cert with no session token and parses it. A
     * 503 gets its own message, and any other non-200 code raises an exception naming the code. If
     * the response is signed, the body is checked against the key of the very certificate it
     * carries, and a mismatch raises a signature exception with code 500.
     */
    public static X509Certificate doGetSigningCert(String serverUrl) throws Exception {
        String apiEndpoint = "/auth/cert";
        String outboundRequestURL = getOutboundRequestURL(serverUrl, apiEndpoint);
        JSONObject response = sendRequest(outboundRequestURL, null, "application/x-www-form-urlencoded", "GET", null, null);
        if (response.getInt("code") != 200) {
            if (response.getInt("code") == 503) {
                throw new Exception("Response Timed out. Please try again.");
            }
            throw new Exception("/auth/cert returned responseCode " + response.getInt("code"));
        }
        // A 200 with no entity has no body key, and get then throws JSONException.
        String signingCert = (String) response.get("body");

        X509Certificate certificate = CertUtilities.parsePemCertificate(signingCert);
        // isNull is true when sig is absent. sendRequestBase leaves it out whenever the
        // Content-Signature header is missing, cannot be parsed, or names an algorithm outside
        // SIGNING_ALGORITHMS.
        if (!response.isNull("sig")) {
            String responseBody = (String) response.get("body");
            String responseSignature = (String) response.get("sig");
            if (!Utils.verifySignature(responseBody, responseSignature,
                    response.getString(RESPONSE_SIGNATURE_ALGORITHM), certificate)) {
                throw new MyOneLoginSignatureException(500, "Signature verification failed");
            }
        }

        return certificate;
    }

    /**
     * If there is a signature, verify the signature.
     *
     * @param response
     * @throws JSONException
     * @throws MyOneLoginSignatureException
     */
    public static void doVerifySignature(String serverUrl, JSONObject response)
            throws JSONException, MyOneLoginSignatureException {
        // Unsigned responses pass without a check. A signed one must still hold a body;
        // sendRequestBase always stores sigalg alongside sig, so the getString for it finds a
        // value.
        if (response.isNull("sig")) {
            return;
        }
        String responseBody = (String) response.get("body");
        String responseSignature = (String) response.get("sig");

        try {
            // Any failure, including a fetch error or a second mismatch, is logged and rethrown as
            // a signature exception with code 500 and the cause's message.
            verifySignatureWithFetchAndRetry(
                    serverUrl,
                    responseBody,
                    responseSignature,
                    response.getString(RESPONSE_SIGNATURE_ALGORITHM),
                    api.getApiSigningCertificate(serverUrl));
        } catch (Exception e) {
            logger.error("Unable to verify signature:" + e.getMessage(), e);
            throw new MyOneLoginSignatureException(500, e.getMessage()); // 500 - client side runtime error
        }
    }

    /**
     * Adds the session-token header only when sessionToken is not blank, and only then can a 401
     * trigger one reauthentication and retry in sendRequestBase. A blank token sends no
     * Authorization header at all.
     */
    public static JSONObject sendRequest(@Nonnull String outboundRequestURL,
                                         @Nullable String requestData, @Nonnull String contentType,
                                         @Nonnull String method, @Nullable String sessionToken,
                                         @Nullable String eTag) throws Exception {
        // A fresh mutable map, because sendRequestBase may replace the token in it after
        // reauthentication.
        Map<String, String> authorizationHeader = new HashMap<>();
        if (StringUtils.isNotBlank(sessionToken)) {
            authorizationHeader.put(HORIZON_AUTH_HEADER, sessionToken);
        }
        return sendRequestBase(outboundRequestURL, requestData, contentType, method, eTag,
                authorizationHeader, true);
    }

    /**
     * Sends a request with OAuth2 credentials. A present access token wins over client
     * credentials, and an expired token fails before any network call. A token whose type is not
     * Bearer sends no Authorization header and does not fall back to the client id and secret. The
     * map never holds the session-token key, so a 401 comes back without a retry.
     */
    static JSONObject sendOAuth2Request(@Nonnull String outboundRequestURL,
                                        @Nullable String requestData, @Nonnull String contentType,
                                        @Nonnull String method, @Nullable String eTag,
                                        @Nullable String clientId, @Nullable String clientSecret,
                                        @Nullable OAuth2AccessToken accessToken) throws Exception {
        Map<String, String> authorizationHeader = new HashMap<>();
        // With no token, both id and secret must be non-blank: id 'id' and secret 'secret' become
        // 'Basic ' plus the unchunked base64 of 'id:secret', that is 'Basic aWQ6c2VjcmV0'.
        if (accessToken != null) {
            if (accessToken.isExpired()) {
                throw new Exception("Access Token is expired.");
            }
            if (BEARER.equalsIgnoreCase(accessToken.getToken_type())) {
                // "Bearer OAuth2Token"
                authorizationHeader.put(BEARER + ' ', accessToken.getAccess_token());
            }
        } else if (StringUtils.isNotBlank(clientId) && StringUtils.isNotBlank(clientSecret)) {
            // "Basic base64encode(userName:password)"
            authorizationHeader.put("Basic ", new String(Base64.encodeBase64((clientId + ":" + clientSecret).getBytes(Utils.utf8Enc), false), Utils.utf8Enc));
        }

        return sendRequestBase(outboundRequestURL, requestData, contentType, method, eTag,
                authorizationHeader, true);
    }

    /**
     * Validates the inputs, builds the request, runs it on the shared client and folds the status,
     * selected headers and body into a JSONObject. 204 and 304 give an empty body, 302 gives only
     * loc, and 503 gives a fixed message as its body. 201 adds etag and loc, 200 adds etag and, if
     * signed, sig and sigalg, and other codes keep code and body. Any failure during execution or
     * reading is rethrown with 'Request failed: ' in front.
     */
    static JSONObject sendRequestBase(@Nonnull String outboundRequestURL, // Includes full URL to fetch
                                      @Nullable String requestData, // Data to send with POST requests
                                      @Nonnull String contentType, // http content-type (ex: application/json)
                                      @Nonnull String method, // http method (ex: GET, POST)
                                      @Nullable String eTag, // For if-none-match: etag caching header
                                      @Nullable Map<String, String> authorizationHeader, // Authorization header
                                      boolean reAuthForAuthError // retry after 401 auth error
    ) throws Exception {
        // A blank URL, content type or method fails with PreconditionException before anything is
        // logged or sent.
        stringNotEmptyOrBlankPrecondition(outboundRequestURL, "outboundRequestUrl");
        stringNotEmptyOrBlankPrecondition(contentType, "contentType");
        stringNotEmptyOrBlankPrecondition(method, "Http method");

        // The log line leaves out the request data and the authorization map.
        final String logMessageApiCall =
                "sendRequestBase (" + outboundRequestURL + ", ..., " + contentType + ", " + method + ", " + eTag + ", ...)";
        logger.info("BEGIN " + logMessageApiCall); // not really that useful but at least we can see calls w/out deeper logging

        // Setup the HTTP Headers
        RequestBuilder requestBuilder = RequestBuilder.create(method)
                .setUri(outboundRequestURL)
                .addHeader("Accept", "application/json");

        // in case baseUrl is the localhost workaround, add the tenant header
        if ("localhost".equals(requestBuilder.getUri().getHost())) {
            // For a localhost URL the tenant id is taken from the URL path, and when one is found
            // it is sent as x-tenant-id.
            String tenantId = TenantRequestUtils.getTenantIdFromPath(requestBuilder.getUri().getPath());
            if (tenantId != null) {
                requestBuilder = requestBuilder.addHeader("x-tenant-id", tenantId);
            }
        }

        if (requestBuilder == null) {
            throw new Exception("Invalid method: " + method);
        }

        // Each map entry becomes its own Authorization header of key plus value, so 'HZN ' with
        // 'abc' gives 'HZN abc'. Both send methods put at most one entry in the map.
        if (authorizationHeader != null && !authorizationHeader.isEmpty()) {
            for (Map.Entry<String, String> entry : authorizationHeader.entrySet()) {
                requestBuilder.addHeader("Authorization", entry.getKey() + entry.getValue());
            }
        }
        // The etag is sent unchanged in If-None-Match. A 304 answer comes back with an empty body.
        if (eTag != null) {
            // eTags are "strong" by default
            requestBuilder.addHeader("If-None-Match", eTag);
        }

        // The body is encoded as UTF-8, and the given content type gets a UTF-8 charset parameter.
        // With no data, no entity is attached.
        if (requestData != null) {
            requestBuilder.setEntity(new StringEntity(requestData,
                    ContentType.create(contentType, utf8Enc)));
        }

        HttpUriRequest httpUriRequest = requestBuilder.build();

        JSONObject results = new JSONObject();

        // try-with-resources closes the response, returning its connection to the pool, on every
        // path including the early returns.
        try (CloseableHttpResponse httpResponse = httpClient.execute(httpUriRequest)) {
            int responseCode = httpResponse.getStatusLine().getStatusCode();
            results.put(RESPONSE_CODE, responseCode);

            // No-content and not-modified replies get an empty body string so callers can read
            // body without a missing-key error; consumeQuietly drains any entity first.
            if (responseCode == HttpStatus.SC_NO_CONTENT
                    || responseCode == HttpStatus.SC_NOT_MODIFIED) {
                results.put(RESPONSE_BODY, "");
                EntityUtils.consumeQuietly(httpResponse.getEntity());
                return results;
            } else if (responseCode == HttpStatus.SC_UNAUTHORIZED) { // 401 Error, retry after re-auth
                // If header is null or empty do not reauth because it is an API key case.
                if (reAuthForAuthError && authorizationHeader != null && authorizationHeader.containsKey(HORIZON_AUTH_HEADER)) {
                    // Only the first attempt may reauthenticate: the retry passes false, so a
                    // second 401 falls through and is returned with its body. If reauthentication
                    // returns null, the 401 falls through the same way. The new token is written
                    // into the caller's map before the retry.
                    logger.info("Unauthorized Access token. Reauthenticating to generate new Access Token.");

                    // TODO: Handle different authentication types that may also require refreshing
                    String authToken = authorizationHeader.get(HORIZON_AUTH_HEADER);

                    // Reauthenticate and retry request
                    UserSession newSession = api.reauthenticateAndStoreToken(authToken);
                    if (newSession != null) {
                        authorizationHeader.put(HORIZON_AUTH_HEADER, newSession.getSessionToken());
                        return sendRequestBase(outboundRequestURL, requestData, contentType, method, eTag, authorizationHeader, false);
                    }
                }
            } else if (responseCode == HttpStatus.SC_CREATED) {
                // A 201 keeps the ETag and Location headers, then falls through to read the body.
                // A missing header leaves its key out, since org.json's put with a null value
                // removes the key.
                results.put(RESPONSE_ETAG, getHeader(httpResponse, "ETag"));
                results.put(RESPONSE_LOCATION, getHeader(httpResponse, "Location"));
            } else if (responseCode == HttpStatus.SC_MOVED_TEMPORARILY) {
                // A 302 is returned without a body; the client does not follow redirects, so the
                // caller reads loc itself.
                results.put(RESPONSE_LOCATION, getHeader(httpResponse, "Location"));
                EntityUtils.consumeQuietly(httpResponse.getEntity());
                return results;
            } else if (responseCode == HttpStatus.SC_SERVICE_UNAVAILABLE) {
                // The 503 body is replaced by a fixed message that doGetSigningCert and other
                // callers can show; the real entity is drained and discarded.
                results.put(RESPONSE_BODY, "Response Timed out. Please try again.");
                EntityUtils.consumeQuietly(httpResponse.getEntity());
                return results;
            } else if (responseCode == HttpStatus.SC_OK) {
                results.put(RESPONSE_ETAG, getHeader(httpResponse, "ETag"));

                // Only return signature if hashing algorithm has signing support; support includes hash.
                String sigHeader = getHeader(httpResponse, "Content-Signature");
                // The header is parsed by position. For 'algorithm=SHA256withRSA signature=0a1b',
                // the algorithm is the text between 'algorithm=' and the next space
                // (SHA256withRSA), and the signature is everything after 'signature=' (0a1b). With
                // no header, or no space after the algorithm, algorithm is null and no signature
                // is stored.
                String algorithm = StringUtils.substringBetween(sigHeader, "algorithm=", " ");
                if (algorithm != null && SIGNING_ALGORITHMS.contains(algorithm)) {
                    String signature = StringUtils.substringAfter(sigHeader, "signature=");
                    results.put(RESPONSE_SIGNATURE, signature);
                    results.put(RESPONSE_SIGNATURE_ALGORITHM, algorithm);
                }
            }

            // Every code that did not return early, 401 included, reaches here. The body is read
            // as UTF-8, and an absent entity leaves body out.
            HttpEntity responseEntity = httpResponse.getEntity();
            if (responseEntity != null) {
                results.put(RESPONSE_BODY, EntityUtils.toString(responseEntity, Utils.utf8Enc));
            }
        } catch (Exception e) {
            // Any exception here, including one already wrapped by a retry call, gets a new
            // 'Request failed: ' wrapper, so nested messages can repeat that prefix.
            logger.warn("Request failed: " + e.getMessage(), e);
            throw new Exception("Request failed: " + e.getMessage(), e);
        } finally {
            // END is logged on success and failure alike, pairing each BEGIN line.
            logger.info("END   " + logMessageApiCall);
        }
        return results;
    }

    @Nullable
    private static String getHeader(@Nonnull HttpResponse response, @Nonnull String headerName) {
        // Only the first header of that name is used; the result is null when it is absent.
        Header header = response.getFirstHeader(headerName);
        if (header != null) {
            return header.getValue();
        }
        return null;
    }

    /**
     * Checks a hex-encoded signature over the UTF-8 bytes of content, using the certificate's
     * public key and the named algorithm through the configured JCE provider. Null content,
     * signature or certificate throws NullPointerException from the checks. Every later failure,
     * such as an unknown or null algorithm or a non-hex signature, is logged and reported as
     * false, the same result as a signature that does not match.
     */
    private static boolean verifySignature(@Nonnull String content, @Nonnull String signature,
                                           @Nonnull String algorithm, @Nonnull X509Certificate cert) {
        Preconditions.checkNotNull(content);
        Preconditions.checkNotNull(signature);
        Preconditions.checkNotNull(cert);

        try {
            PublicKey pubKey = cert.getPublicKey();
            Signature sig = Signature.getInstance(algorithm, SecurityProviderHelper.getJceProvider());
            sig.initVerify(pubKey);
            sig.update(content.getBytes(Utils.utf8Enc));
            // Hex decoding needs an even number of hex digits; for example '0a1b' gives the two
            // bytes 0x0a and 0x1b.
            byte[] sigBytes = Hex.decodeHex(signature.toCharArray());
            return sig.verify(sigBytes);
        } catch (Exception e) {
            logger.error("Unable to verify signature:" + e.getMessage(), e);
        }
        return false;
    }

    /**
     * Verify the signature, on verification failure, fetch the certificate again and then retry verification.
     * If we would detect same public key again, we would just fail the verification.
     *
     * @param content
     * @param signature
     * @param algorithm the algorithm named in the response's Content-Signature header
     * @param cert
     */
    public static void verifySignatureWithFetchAndRetry(@Nonnull String serverUrl, @Nonnull String content, @Nonnull String signature, @Nonnull String algorithm, @Nonnull X509Certificate cert) throws MyOneLoginSignatureException {
        // The given certificate is tried first, and only if that fails is the certificate fetched
        // again from the server, at the cost of a network call. Returning normally means one of
        // the two checks passed.
        if (!verifySignature(content, signature, algorithm, cert)) {
            try {
                // doGetSigningCert checks the fetched certificate against its own response
                // signature, and any fetch failure lands in the catch below.
                X509Certificate freshlyFetchedCertificate = doGetSigningCert(serverUrl);
                // Only a certificate that verifies this content replaces the stored one for the
                // server URL; a failed check leaves the stored certificate unchanged.
                if (!verifySignature(content, signature, algorithm, freshlyFetchedCertificate)) {
                    throw new MyOneLoginSignatureException(500, "Invalid Signature");
                }
                // Successful fetch and verify, update our API signing certificate.
                api.setApiSigningCertificate(serverUrl, freshlyFetchedCertificate);
            } catch (Exception e) {
                // The inner 'Invalid Signature' exception is caught here too and rethrown with its
                // message, so callers see a single signature exception with code 500.
                logger.error("Unable to verify signature after fetch and retry:" + e.getMessage(), e);
                throw new MyOneLoginSignatureException(500, e.getMessage());
            }
        }
    }


    /**
     * If the userSession has a null serverUrl or sessionToken, abort.
     *
     * @param userSession
     * @throws PreconditionException
     */
    static void sessionPreconditions(UserSession userSession) throws PreconditionException {
        // A null session throws NullPointerException from Guava, while a blank server URL or token
        // throws PreconditionException.
        Preconditions.checkNotNull(userSession);
        stringNotEmptyOrBlankPrecondition(userSession.getServerUrl(), "serverUrl");
        stringNotEmptyOrBlankPrecondition(userSession.getSessionToken(), "sessionToken");
    }

    static void accessTokenPreconditions(OAuth2AccessToken accessToken) throws PreconditionException{
        // The token must be non-null, have a non-blank value and type, and not be expired; the
        // expiry check runs last.
        Preconditions.checkNotNull(accessToken);
        stringNotEmptyOrBlankPrecondition(accessToken.getAccess_token(), "access_token");
        stringNotEmptyOrBlankPrecondition(accessToken.getToken_type(), "token_type");
        if( accessToken.isExpired())
            throw new PreconditionException("OAuth2 Access Token is expired");
    }

    /**
     * trim strips leading and trailing characters up to and including space, so '  ' or a lone tab
     * counts as empty. Null and blank values get different messages.
     */
    static void stringNotEmptyOrBlankPrecondition(String value, String name) throws PreconditionException {
        if (value == null)
            throw new PreconditionException(name + " cannot be null");
        if (value.trim().length() == 0)
            throw new PreconditionException(name + " cannot be empty");
    }

    /**
     * Returns the url without parameters.
     * @param baseUrl The horizon adminApp server baseUrl.
     * @param apiMethod Example: areas/{areaId}.</br>
     *                  The parameters, if any, must be embedded in this string prior to this function.</br>
     *                  It will do the trailing slash logic transparently.
     * @return The URL as a string.
     * @throws UnsupportedEncodingException
     */
    static String getOutboundRequestURL(String baseUrl, String apiMethod) throws UnsupportedEncodingException {
        // Builds a URL under apiRoot with no query string.
        return getOutboundRequestURL(baseUrl, apiMethod, null);
    }

    /**
     * Uses OAUTH2_ROOT in place of apiRoot, and adds no query parameters.
     */
    static String getOAuth2OutboundRequestURL(String baseUrl, String apiMethod) throws UnsupportedEncodingException {
        return getOutboundRequestURLBase(baseUrl, apiMethod, null, OAUTH2_ROOT);
    }

    /**
     * Returns the url with the parameters.
     * @param baseUrl The horizon adminApp server baseUrl.
     * @param apiMethod Example: areas/{areaId}.</br>
     *                  The parameters, if any, must be embedded in this string prior to this function.</br>
     *                  It will do the trailing slash logic transparently.
     * @param params Map whose values will be URL encoded.  Null if no parameter.
     * @return The URL as a string.
     * @throws UnsupportedEncodingException
     */
    static String getOutboundRequestURL(String baseUrl, String apiMethod, Map<String, String> params) throws UnsupportedEncodingException {
        // apiRoot is a non-final static read at call time, so a change to it affects every later
        // URL built here.
        return getOutboundRequestURLBase(baseUrl, apiMethod, params, apiRoot);
    }

    /*
     * TODO: Server side calls encodeTemplateParam() on the parts of the REST path that are template-driven.
     * Meaning in the following example, the {areaId} variable would need to be url encoded.
     *
     * http://server/API/1.0/REST/areas/{areaId}
     *
     * We have to be careful about any client using debugging tools like tcpmon where the path may come out
     * in a url encoded format.
     * For now I don't see a need to have special logic for the variables in the url.
     */
    /**
     * Returns the url with the parameters and the specified root path.
     * @param baseUrl The horizon server baseUrl.
     * @param apiMethod Example: areas/{areaId}.</br>
     *                  The parameters, if any, must be embedded in this string prior to this function.</br>
     *                  It will do the trailing slash logic transparently.
     * @param params Map whose values will be URL encoded.  Null if no parameter.
     * @param pathRoot The path immediately prepended to the api call. Ex: "API/1.0/REST".
     * @return
     * @throws UnsupportedEncodingException
     */
    static String getOutboundRequestURLBase(@Nonnull String baseUrl, @Nonnull String apiMethod, @Nullable Map<String, String> params, @Nonnull String pathRoot) throws UnsupportedEncodingException {
        // baseUrl must be non-empty, because prepForAppend reads its last character.
        StringBuilder url = new StringBuilder(baseUrl);

        url.append(prepForAppend(url, pathRoot))
                .append(prepForAppend(url, apiMethod));

        if (params != null) {
            StringBuilder data = new StringBuilder();

            for (Map.Entry<String, String> param : params.entrySet()) {
                // Only values are URL-encoded, with spaces becoming '+', while keys are appended
                // raw: a key q with value 'a b' yields '?q=a+b'. The first parameter gets '?',
                // each later one '&', and the parameters follow the map's iteration order. A null
                // value makes URLEncoder throw.
                String value = URLEncoder.encode(param.getValue(), Utils.utf8Enc);

                String pfx = (data.length() == 0) ? "?" : "&";
                data.append(pfx);
                data.append(param.getKey());
                data.append("=");
                data.append(value);
            }
            url.append(data.toString());
        }

        return url.toString();
    }

    /**
     * Convert to REST Response which is either {@link com.vmware.horizon.rest.entity.UserInfoRESTResponse} or
     * {@link RESTResponse}.
     *
     * @param responseObj
     * @return
     * @throws Exception
     */
    static RESTResponse convertToUserInfoResponse(JSONObject responseObj) throws Exception {
        // A false success maps the whole object onto the base RESTResponse, and a true one maps it
        // onto UserInfoRESTResponse. A missing or non-boolean success field throws JSONException.
        RESTResponse response;

        if (!responseObj.getBoolean("success")) {
            response = jsonMapper.readValue(responseObj.toString(), RESTResponse.class);
        } else {
            response = jsonMapper.readValue(responseObj.toString(), UserInfoRESTResponse.class);
        }

        return response;
    }

    static IdentityProvider convertToIdp(JSONObject obj) throws Exception {
        IdentityProvider idp = null;
        // The profile is matched ignoring case, and both SAML profiles map onto the same SAML
        // provider class. A missing profile throws JSONException, and an unknown one throws a
        // plain Exception.
        String profile = obj.getString("profile");
        if ("SAML11_POST".equalsIgnoreCase(profile)) {
            idp = jsonMapper.readValue(obj.toString(), SamlIdentityProvider.class);
        } else if ("SAML20_POST".equalsIgnoreCase(profile)) {
            idp = jsonMapper.readValue(obj.toString(), SamlIdentityProvider.class);
        } else if ("Horizon".equalsIgnoreCase(profile)) {
            idp = jsonMapper.readValue(obj.toString(), InternalIdentityProvider.class);
        } else if ("OpenID".equalsIgnoreCase(profile)) {
            idp = jsonMapper.readValue(obj.toString(), OpenIdIdentityProvider.class);
        } else {
            throw new Exception("Unknown profile: " + profile);
        }
        return idp;
    }

    static List<ResourceDetails> convertToResources(String appsStr) throws Exception {
        List<ResourceDetails> apps = new ArrayList<>();
        // Null, empty or whitespace-only input yields an empty list rather than a parse error.
        if (StringUtils.isBlank(appsStr)) {
            return apps;
        }

        JSONArray jsonList = new JSONArray(appsStr);

        for (int i = 0; i < jsonList.length(); i++) {
            // Every array element must be a JSON object, or the cast fails. The list keeps the
            // array order.
            JSONObject obj = (JSONObject) jsonList.get(i);
            ResourceDetails app = convertToResourceDetails(obj);
            apps.add(app);
        }
        return apps;
    }


    static ResourceDetails convertToResourceDetails(JSONObject obj) throws Exception {
        ResourceDetails app = null;
        // Types are compared ignoring case against each class's TYPE constant or a literal, and a
        // view pool resource is matched through ViewPool.TYPE. An unknown type throws, so one bad
        // element fails the whole convertToResources call.
        String type = obj.getString("type");
        if (ThinAppPackageResourceDetails.TYPE.equalsIgnoreCase(type)) {
            app = jsonMapper.readValue(obj.toString(), ThinAppPackageResourceDetails.class);
        } else if (SaaSResourceDetails.TYPE.equalsIgnoreCase(type)) {
            app = jsonMapper.readValue(obj.toString(), SaaSResourceDetails.class);
        } else if (ViewPool.TYPE.equalsIgnoreCase(type)) {
            app = jsonMapper.readValue(obj.toString(), ViewPoolResourceDetails.class);
        } else if (ViewApp.TYPE.equalsIgnoreCase(type)) {
            app = jsonMapper.readValue(obj.toString(), ViewAppResourceDetails.class);
        } else if (AppBlastAgentResourceDetails.TYPE.equalsIgnoreCase(type)) {
            app = jsonMapper.readValue(obj.toString(), AppBlastAgentResourceDetails.class);
        } else if (DataResourceDetails.TYPE.equalsIgnoreCase(type)) {
            app = jsonMapper.readValue(obj.toString(), DataResourceDetails.class);
        } else if ("REFERRED_MOBILE_APP".equalsIgnoreCase(type)) {
            app = jsonMapper.readValue(obj.toString(), ReferredMobileApplicationResourceDetails.class);
        } else if ("XenApp".equalsIgnoreCase(type)) {
            app = jsonMapper.readValue(obj.toString(), XenAppResourceDetails.class);
        } else if ("XenAppDeliveryGroup".equalsIgnoreCase(type)) {
            app = jsonMapper.readValue(obj.toString(), XenAppDeliveryGroupResourceDetails.class);
        } else {
            throw new Exception("Unknown type: " + type);
        }
        return app;
    }

    static Application convertToApp(JSONObject obj) throws Exception {
        Application app = null;
        // The TYPE constants are matched ignoring case, but the XenApp and XenAppDeliveryGroup
        // literals must match case exactly, unlike in convertToResourceDetails. Referred mobile
        // apps and data resources have no branch here, so they end in the unknown-type exception.
        String type = obj.getString("type");
        if (ThinAppPackage.TYPE.equalsIgnoreCase(type)) {
            app = jsonMapper.readValue(obj.toString(), ThinAppPackage.class);
        } else if (SaasApplication.TYPE.equalsIgnoreCase(type)) {
            app = jsonMapper.readValue(obj.toString(), SaasApplication.class);
        } else if (ViewPool.TYPE.equalsIgnoreCase(type)) {
            app = jsonMapper.readValue(obj.toString(), ViewPool.class);
        } else if (ViewApp.TYPE.equalsIgnoreCase(type)) {
            app = jsonMapper.readValue(obj.toString(), ViewApp.class);
        } else if (AppBlastAgent.TYPE.equalsIgnoreCase(type)) {
            app = jsonMapper.readValue(obj.toString(), AppBlastAgent.class);
        } else if ("XenApp".equals(type)) {
            app = jsonMapper.readValue(obj.toString(), XenApp.class);
        } else if ("XenAppDeliveryGroup".equals(type)) {
            app = jsonMapper.readValue(obj.toString(), XenAppDeliveryGroup.class);
        } else {
            throw new Exception("Unknown type: " + type);
        }
        return app;
    }

    static EntitlementDefinition convertToEntitlementDefinition(String responseBody) throws Exception {
        // The body must hold external, userEntitlements and groupEntitlements, or JSONException is
        // thrown.
        JSONObject bodyObj = new JSONObject(responseBody);

        Boolean external = bodyObj.getBoolean(EXTERNAL);
        // Both lists are read as strings and parsed again as JSON arrays, and each element goes
        // through Jackson separately; entitlements keep their array order.
        String userBody = bodyObj.getString(USER_ENTITLEMENTS);
        String groupBody = bodyObj.getString(GROUP_ENTITLEMENTS);

        JSONArray userList = new JSONArray(userBody);
        JSONArray groupList = new JSONArray(groupBody);

        List<UserEntitlement> userEntitlements = new ArrayList<>();
        List<GroupEntitlement> groupEntitlements = new ArrayList<>();

        for (int i = 0; i < userList.length(); i++) {
            JSONObject obj = (JSONObject) userList.get(i);
            UserEntitlement entitlement = jsonMapper.readValue(obj.toString(), UserEntitlement.class);
            userEntitlements.add(entitlement);
        }

        for (int i = 0; i < groupList.length(); i++) {
            JSONObject obj = (JSONObject) groupList.get(i);
            GroupEntitlement entitlement = jsonMapper.readValue(obj.toString(), GroupEntitlement.class);
            groupEntitlements.add(entitlement);
        }

        EntitlementDefinition entitlements = new EntitlementDefinition(
                userEntitlements, groupEntitlements, external);

        return entitlements;
    }

    /**
     * Serialize the OAuth2 Access Token in JSON format.
     * @param accessToken {@link OAuth2AccessToken} to be serialized
     * @return JSON formatted {@link OAuth2AccessToken}
     * @throws Exception
     */
    public static String serializeOAuth2AccessToken(@Nonnull OAuth2AccessToken accessToken) throws Exception{
        // Null, blank or expired tokens are refused before Jackson writes the token.
        accessTokenPreconditions(accessToken);
        return jsonMapper.writeValueAsString(accessToken);
    }

    /**
     * De-Serialize the JSON formatted OAuth2 Access Token to {@link OAuth2AccessToken}
     * @param accessTokenStr JSON formatted {@link OAuth2AccessToken}
     * @return {@link OAuth2AccessToken} built from accessTokenStr
     * @throws Exception
     */
    public static OAuth2AccessToken deSerializeOAuth2AccessToken(@Nonnull String accessTokenStr) throws Exception{
        // Only a null or blank string is refused; unlike serialization, expiry is not checked
        // here.
        stringNotEmptyOrBlankPrecondition(accessTokenStr, "access_token");
        return jsonMapper.readValue(accessTokenStr, OAuth2AccessToken.class);
    }

    static RESTResponse convertToUserDevices(JSONObject responseObj) throws Exception {
        // success must be present. A false value yields the base RESTResponse, and a true one
        // yields the device-list type.
        boolean success = responseObj.getBoolean("success");

        if (!success) {
            return jsonMapper.readValue(responseObj.toString(), RESTResponse.class);
        }

        return jsonMapper.readValue(responseObj.toString(), UserDevicesRESTResponse.class);
    }

    static RESTResponse convertToUserDeviceStatus(JSONObject responseObj) throws Exception {
        // Same success switch as convertToUserDevices, with the device-status type on success.
        boolean success = responseObj.getBoolean("success");

        if (!success) {
            return jsonMapper.readValue(responseObj.toString(), RESTResponse.class);
        }

        return jsonMapper.readValue(responseObj.toString(), UserDeviceStatusRESTResponse.class);
    }

    /**
     * Parses the body once with org.json to read success. A failed response goes to Jackson as the
     * base type, while a successful one is built by hand so its resources array goes through the
     * per-type dispatch in convertToResources. status and count are required, and message is null
     * when absent or JSON null.
     */
    public static RESTResponse deSerializeUserResourcesRESTResponse(@Nonnull String responseBody) throws Exception {
        JSONObject response = new JSONObject(responseBody);
        boolean success = response.getBoolean("success");

        if (!success) {
            return jsonMapper.readValue(responseBody, RESTResponse.class);
        }

        return new UserResourcesRESTResponse(success, response.getInt("status"),
                                             !response.isNull(MESSAGE) ? response.getString(MESSAGE) : null,
                                             convertToResources(response.getString("resources")),
                                             response.getInt("count"));
    }

    public static RESTResponse deSerializeModuleAvailabilityRESTResponse(@Nonnull String responseBody) throws Exception {
        // On success the availabilities field is read with optString, which gives an empty string
        // when the field is missing. That string is handed to Jackson as a map from ResourceType
        // to Boolean.
        JSONObject response = new JSONObject(responseBody);
        boolean success = response.getBoolean("success");

        if (!success) {
            return jsonMapper.readValue(responseBody, RESTResponse.class);
        }

        return new ModuleAvailabilityRESTResponse(success, response.getInt("status"),
                                                  !response.isNull(MESSAGE) ? response.getString(MESSAGE) : null,
                                                  Utils.jsonMapper.<Map<ResourceType, Boolean>>readValue(
                                                          response.optString("availabilities"),
                                                          new TypeReference<Map<ResourceType, Boolean>>() {
                                                          }));
    }

    /**
     * Follows the same success switch. On success the entitlements field is required, and Jackson
     * reads it as a map from string keys to ResourceEntitlement.
     */
    public static RESTResponse deSerializeEntitlementByTypeRESTResponse(@Nonnull String responseBody) throws Exception {
        JSONObject response = new JSONObject(responseBody);
        boolean success = response.getBoolean("success");

        if (!success) {
            return jsonMapper.readValue(responseBody, RESTResponse.class);
        }

        return new UserEntitlementByTypeRESTResponse(
                success, response.getInt("status"),
                !response.isNull(MESSAGE) ? response.getString(MESSAGE) : null,
                Utils.jsonMapper.<Map<String, ResourceEntitlement>>readValue(
                        response.getString("entitlements"), new TypeReference<Map<String, ResourceEntitlement>>() {
                        }));
    }

    /**
     * Use this when constructing a url that will be sent as get/post data.
     * Most Java methods of URL encoding default to ASCII while Tomcat uses UTF-8.
     * @param url
     * @return
     * @throws UnsupportedEncodingException
     */
    public static String tomcatEncode(String url) throws UnsupportedEncodingException {
        // URLEncoder turns spaces into '+', and replacing '+' with '%20' afterwards turns 'a b/c'
        // into 'a%20b%2Fc'. A literal plus in the input was already encoded as '%2B', so the
        // replacement does not touch it.
        String encodedUrl = URLEncoder.encode(url, Utils.utf8Enc);
        encodedUrl = encodedUrl.replace("+", "%20");
        return encodedUrl;
    }
    public static HttpClient getHttpClient() {
       // Returns whichever client is current; a reference kept across a setupHttpClient call
       // points at the closed previous client.
       return httpClient;
    }

    private static String prepForAppend(@Nonnull StringBuilder path, @Nonnull String pathToAppend) {
        // Both arguments must be non-null, and path must also be non-empty, since its last
        // character is read below.
        Preconditions.checkNotNull(path);
        Preconditions.checkNotNull(pathToAppend);

        boolean pathEndsWithSlash = path.charAt(path.length() - 1) == '/';
        boolean pathToAppendStartsWithSlash = pathToAppend.startsWith("/");

        // If they both have it, return the version with one stripped out.
        if (pathEndsWithSlash && pathToAppendStartsWithSlash) {
            return pathToAppend.substring(1);
        }

        // If they both don't have it, add the trailing slash to path.
        if ((!pathEndsWithSlash && !pathToAppendStartsWithSlash)) {
            return "/" + pathToAppend;
        }

        // Otherwise just return pathToAppend as is.
        return pathToAppend;
    }
}
