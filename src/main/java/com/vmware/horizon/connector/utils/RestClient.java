package com.vmware.horizon.connector.utils;

import com.google.common.base.Preconditions;
import com.vmware.horizon.client.rest.IApi;
import com.vmware.horizon.common.client.utils.AllExceptionsHttpRequestRetryHandler;
import com.vmware.horizon.rest.entity.UserSession;
import com.vmware.horizon.security.utils.SSLUtils;

import java.io.IOException;
import java.net.URISyntaxException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;
import org.apache.http.HttpHeaders;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

/**
 * Sends HTTP requests and returns each reply as a JSONObject keyed by the RESPONSE_* constants.
 * Error status codes do not throw; only request setup or transport failures do.
 */
@Component
public class RestClient {

    @Qualifier("connectorMessages")
    @Autowired
    private Messages messages;

    @Autowired
    private IApi api;

    private static final Logger logger = LoggerFactory.getLogger(RestClient.class);

    /**
     * A Content-Signature header is exposed under "sig" only when its algorithm matches one of
     * these names exactly, case included.
     */
    public static final List<String> SIGNING_ALGORITHMS = new ArrayList<String>() {{
    	this.add("SHA1withRSA");
    	this.add("SHA256withRSA");
    	this.add("SHA384withRSA");
    	this.add("SHA512withRSA");
    	this.add("SHA256withECDSA");
    	this.add("SHA384withECDSA");
    	this.add("SHA512withECDSA");
    }};

    /**
     * A null PEM makes getHttpClient build the default client.
     */
    private static final String NULL_PEM_CERT = null;

    private static final List<Header> NULL_OVERRIDDING_HEADERS = null;

    private static final List<NameValuePair> NULL_QUERY_PARAMS = null;
    /**
     * Allows one reauthentication after a 401. The retry call passes the negation of this flag, so
     * a second 401 does not trigger another one.
     */
    private static final boolean RE_AUTH_FOR_AUTH_ERROR_ENABLED = true;

    /**
     * Keys of the returned JSONObject. Callers such as EntitlementPushClient read "code" and
     * "body".
     */
    public static final String RESPONSE_CODE = "code";
    public static final String RESPONSE_BODY = "body";
    public static final String RESPONSE_ETAG = "etag";
    public static final String RESPONSE_SIGNATURE = "sig";
    public static final String RESPONSE_LOCATION = "loc";

    public static final String AUTHORIZATION = "Authorization";
    /**
     * The trailing space matters: callers pass the bare token and the header becomes "Bearer
     * <token>".
     */
    public static final String BEARER_AUTHORIZATION_HEADER_PREFIX = "Bearer ";
    private static final SSLUtils sslUtils = new SSLUtils();

    /**
     * Sends a request to the specified URL using the specified HTTP method.
     *
     * @param outboundRequestURL  URL to send request
     * @param requestData         request data in JSON format
     * @param acceptHeader        type of response expected
     * @param contentType         type of content in request body
     * @param method              HTTP method (GET, PUT, DELETE, POST)
     * @param eTag                ETag information if necessary
     *
     * @return JSON formated response with fields:
     *         "code" - response code
     *         "body" - (optional) response body data
     *         "etag" - (optional) ETag for added entity in POST data
     * @throws Exception Thrown if request execution fails
     */

    public JSONObject sendRequestBase(@Nonnull String outboundRequestURL,
                                      @Nullable String requestData,
                                      @Nullable String contentType,
                                      @Nonnull String acceptHeader,
                                      @Nonnull String method,
                                      @Nullable String eTag,
                                      @Nullable String authorizationHeader) throws Exception {
        // Defaults: no query parameters, no overriding headers, reauthentication enabled and no
        // PEM certificate.
        return sendRequestBase(outboundRequestURL, requestData, contentType, acceptHeader, method, eTag, authorizationHeader, NULL_QUERY_PARAMS, NULL_OVERRIDDING_HEADERS, RE_AUTH_FOR_AUTH_ERROR_ENABLED);
    }

    public JSONObject sendRequestBase(@Nonnull String outboundRequestURL,
                                      @Nullable String requestData,
                                      @Nullable String contentType,
                                      @Nonnull String acceptHeader,
                                      @Nonnull String method,
                                      @Nullable String eTag,
                                      @Nullable String authorizationHeader,
                                      @Nonnull String pemCert) throws Exception {
        // A blank pemCert is treated like no certificate by getHttpClient.
        return sendRequestBase(outboundRequestURL, requestData, contentType, acceptHeader, method, eTag, authorizationHeader, NULL_QUERY_PARAMS, NULL_OVERRIDDING_HEADERS, RE_AUTH_FOR_AUTH_ERROR_ENABLED, pemCert);
    }

    /**
     * Sends a request to the specified URL using the specified HTTP method.
     *
     * @param outboundRequestURL URL to send request
     * @param requestData        request data in JSON format
     * @param contentType        type of content in request body
     * @param acceptHeader       type of response expected
     * @param method             HTTP method (GET, PUT, DELETE, POST)
     * @param eTag               ETag information if necessary
     * @param queryParams        Query parameters as {@link NameValuePair}
     * @param overridingHeaders  Custom headers
     * @param reAuthForAuthError Whether to reauthenticate once when the access token is rejected
     * @return JSON formated response with fields:
     *         "code" - response code
     *         "body" - (optional) response body data
     *         "etag" - (optional) ETag for added entity in POST data
     * @throws Exception Thrown if request execution fails
     */

    public JSONObject sendRequestBase(@Nonnull String outboundRequestURL,
                                      @Nullable String requestData,
                                      @Nullable String contentType,
                                      @Nonnull String acceptHeader,
                                      @Nonnull String method,
                                      @Nullable String eTag,
                                      @Nullable String authorizationHeader,
                                      @Nullable List<NameValuePair> queryParams,
                                      @Nullable List<Header> overridingHeaders,
                                      boolean reAuthForAuthError) throws Exception {
        return sendRequestBase(outboundRequestURL, requestData, contentType, acceptHeader, method, eTag, authorizationHeader, queryParams, overridingHeaders, reAuthForAuthError, NULL_PEM_CERT);
    }

    private JSONObject sendRequestBase(@Nonnull String outboundRequestURL,
                                      @Nullable String requestData,
                                      @Nullable String contentType,
                                      @Nonnull String acceptHeader,
                                      @Nonnull String method,
                                      @Nullable String eTag,
                                      @Nullable String authorizationHeader,
                                      @Nullable List<NameValuePair> queryParams,
                                      @Nullable List<Header> overridingHeaders,
                                      boolean reAuthForAuthError,
                                      @Nullable String pemCert) throws Exception {

        Preconditions.checkNotNull(outboundRequestURL, "outboundRequestUrl can not be empty.");
        Preconditions.checkNotNull(method, "Http method can not be empty.");

        // URIBuilder appends the parameters. A URL it cannot parse is sent unchanged without them.
        if (queryParams != null) {
            outboundRequestURL = addQueryParamsToUrl(outboundRequestURL, queryParams);
        }

        // The log line leaves out the request body and the authorization token.
        String logMessageApiCall = "sendRequestBase (" + outboundRequestURL + ", ..., " + contentType + ", "
                                   + method + ", " + eTag + ", ...)";
        logger.info("BEGIN " + logMessageApiCall);

        HttpRequestBase request;
        // Matching is exact and case-sensitive, so "get" is rejected as an invalid method.
        if ("GET".equals(method)) {
            request = new HttpGet(outboundRequestURL);

        } else if ("POST".equals(method)) {
            request = new HttpPost(outboundRequestURL);

        } else if ("DELETE".equals(method)) {
            request = new HttpDelete(outboundRequestURL);

        } else if ("PUT".equals(method)) {
            request = new HttpPut(outboundRequestURL);

        } else {
            // This is thrown before the try, so it is not wrapped with the "Request failed"
            // prefix.
            throw new Exception("Invalid method: " + method);
        }

        // A new client is built for each request and closed when the request completes.
        try (CloseableHttpClient httpClient = getHttpClient(pemCert)) {

            request.addHeader(HttpHeaders.ACCEPT, acceptHeader);
            request.addHeader(HttpHeaders.ACCEPT_LANGUAGE, messages.getLocale().toString());

            // A blank token adds no Authorization header and also rules out the reauthentication
            // below.
            if (StringUtils.isNotBlank(authorizationHeader)) {
                request.addHeader(HttpHeaders.AUTHORIZATION, BEARER_AUTHORIZATION_HEADER_PREFIX + authorizationHeader);
            }

            if (eTag != null) {
                // A matching resource then answers 304, which returns with an empty body.
                request.addHeader(HttpHeaders.IF_NONE_MATCH, eTag);
            }

            if (overridingHeaders != null) {
                for (Header header : overridingHeaders) {
                    // setHeader replaces same-named headers added above, such as Accept or
                    // Authorization. Content-Type is added after this loop and is not affected.
                    request.setHeader(header);
                }
            }

            if (requestData != null) {
                // The body is always encoded as UTF-8, and the charset is appended to the caller's
                // type, e.g. "application/json; charset=UTF-8".
                request.addHeader(HttpHeaders.CONTENT_TYPE, contentType + "; charset=" + "UTF-8");
                StringEntity requestBody = new StringEntity(requestData, IApi.utf8Charset);
                if (request instanceof HttpPost) {
                    ((HttpPost)request).setEntity(requestBody);
                } else if (request instanceof HttpPut) {
                    ((HttpPut)request).setEntity(requestBody);
                } else {
                    // Only POST and PUT may carry a body. GET or DELETE with data fails here, and
                    // the catch wraps it as "Request failed: Cannot have requestData with GET".
                    throw new Exception("Cannot have requestData with " + method);
                }
            }

            JSONObject results = new JSONObject();
            HttpResponse httpResponse = httpClient.execute(request);
            int responseCode = httpResponse.getStatusLine().getStatusCode();
            // "code" is present in every result once a response arrives.
            results.put(RESPONSE_CODE, responseCode);

            // if this is a NO_CONTENT response, return now since there will be no body
            if (responseCode == HttpStatus.SC_NO_CONTENT || responseCode == HttpStatus.SC_NOT_MODIFIED) {
                // The empty string lets callers read "body" without a null check.
                results.put(RESPONSE_BODY, "");
                return results;
            } else if (responseCode == HttpStatus.SC_UNAUTHORIZED) {
                // re-auth once and then pass the error to the caller as we have already retried
                if (reAuthForAuthError && StringUtils.isNotBlank(authorizationHeader)) {
                    logger.info("Unauthorized Access token. Reauthenticating to generate new Access Token.");
                    UserSession newSession = api.reauthenticateAndStoreToken(authorizationHeader);
                    if (newSession != null) {
                        return sendRequestBase(outboundRequestURL, requestData, contentType, acceptHeader, method, eTag, newSession.getSessionToken(), queryParams, overridingHeaders, !RE_AUTH_FOR_AUTH_ERROR_ENABLED, pemCert);
                    }
                }
            } else if (responseCode == HttpStatus.SC_CREATED) {
                // read the response headers to get etag and location of the created resource
                results.put(RESPONSE_ETAG, getResponseHeader(httpResponse, HttpHeaders.ETAG));
                // A 201 also falls through to read the body below.
                results.put(RESPONSE_LOCATION, getResponseHeader(httpResponse, HttpHeaders.LOCATION));
            } else if (responseCode == HttpStatus.SC_MOVED_TEMPORARILY) {
                // redirects return only the location, without reading a body
                results.put(RESPONSE_LOCATION, getResponseHeader(httpResponse, HttpHeaders.LOCATION));
                // The 302 result holds only the code and, if the header exists, the location. The
                // body is not read.
                return results;
            } else if (responseCode == HttpStatus.SC_SERVICE_UNAVAILABLE) {
                results.put(RESPONSE_BODY, "Response Timed out. Please try again.");
                return results;
            } else if (responseCode == HttpStatus.SC_OK) {
                // org.json's put with a null value removes the key, so a missing header leaves no
                // "etag" or "Authorization" entry.
                results.put(RESPONSE_ETAG, getResponseHeader(httpResponse, HttpHeaders.ETAG));
                results.put(AUTHORIZATION, getResponseHeader(httpResponse, AUTHORIZATION));

                String signature = getResponseHeader(httpResponse, "Content-Signature");
                // For "algorithm=SHA256withRSA signature=abc" this yields "SHA256withRSA", and
                // "sig" becomes "abc". Without a space after the algorithm, or without the header,
                // the result is null and no "sig" is stored.
                String algorithm = StringUtils.substringBetween(signature, "algorithm=", " ");
                if (algorithm != null && SIGNING_ALGORITHMS.contains(algorithm)) {
                    signature= StringUtils.substringAfter(signature, "signature=");
                    results.put(RESPONSE_SIGNATURE, signature);
                }
            }

            // read in response body into the result JSON object
            results.put(RESPONSE_BODY, EntityUtils.toString(httpResponse.getEntity()));

            return results;

        } catch (Exception e) {
            // Every failure inside the try is rethrown with a "Request failed: " prefix and the
            // original kept as its cause.
            logger.info("Request failed: " + e.getMessage(), e);
            throw new Exception("Request failed: " + e.getMessage(), e);
        } finally {
            // END is logged on every exit from the try, including early returns and exceptions.
            logger.info("END   " + logMessageApiCall);
        }
    }

    /**
     * A non-blank PEM builds the client from the supplied certificates; otherwise the default
     * client is built.
     */
    private CloseableHttpClient getHttpClient(@Nullable String pemCerts) throws KeyManagementException, NoSuchAlgorithmException, IOException {
        if (StringUtils.isNotBlank(pemCerts)) {
            return sslUtils.createHttpClientWithLocalHostVerifierAndRetryHandler(new AllExceptionsHttpRequestRetryHandler(), pemCerts);
        } else {
            return  SSLUtils.createHttpClientWithLocalHostVerifierAndRetryHandler(new AllExceptionsHttpRequestRetryHandler());
        }
    }

    /**
     * Extracts the named header from the supplied {@link HttpResponse} and returns its value.
     *
     * @param response The response from which to extract the header
     * @param headerName The name of the header to extract
     *
     * @return The value of the header specified
     */

    private static @Nullable String getResponseHeader(@Nonnull HttpResponse response, @Nonnull String headerName) {

        // Only the first header with this name is used.
        Header header = response.getFirstHeader(headerName);
        if (header != null) {
            return header.getValue();
        } else {
            return null;
        }
    }

    private String addQueryParamsToUrl(@Nonnull String url, @Nonnull List<NameValuePair> queryParams) {
        try {
            URIBuilder uriBuilder = new URIBuilder(url);
            uriBuilder.addParameters(queryParams);
            return uriBuilder.build().toString() ;
        } catch (URISyntaxException e) {
            // The URL is returned as it was, so the query parameters are dropped.
            return url;
        }
    }
}
