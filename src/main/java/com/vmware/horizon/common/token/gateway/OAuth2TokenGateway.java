/*
 * Requests OAuth2 access tokens with the client-credentials grant by POSTing a form to a token
 * endpoint resolved against an auth server URL, authenticating with an HTTP Basic header. The
 * private request method builds a fresh HTTP client per call and returns the parsed JSON body only
 * on status 200, otherwise throwing TokenGateWayException. The JsonNode entry point lets that
 * exception propagate, while the two String entry points catch it, log it, return null, and
 * otherwise return just the access_token field.
 */
package com.vmware.horizon.common.token.gateway;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.annotations.VisibleForTesting;
import com.norrolio.saas.action.api.GlobalConfigService;
import com.norrolio.tacsag.common.Const;
import com.vmware.horizon.common.utils.HorizonPropertyHolder;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.codec.binary.Base64;
import org.apache.http.Consts;
import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.message.BasicNameValuePair;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Component;

@Component
public class OAuth2TokenGateway {
	/**
	 * Name of the JSON field read from the token response body.
	 */
	public static final String ACCESS_TOKEN = "access_token";
	static final String OAUTH_TOKEN_API_PATH = "/SAAS/API/1.0/oauth2/token"; 
	
	private static final String GRANT_TYPE = "grant_type";
	private static final String CLIENT_CREDENTIALS = "client_credentials";
	private static final Logger log = Logger.getLogger(OAuth2TokenGateway.class);
	/**
	 * Null makes getGenericHttpClient build a client with the builder's default request settings.
	 */
	private static final RequestConfig DEFAULT_REQUEST_CONFIG = null;
	
	@Autowired
	private HorizonPropertyHolder horizonPropertyHolder;
	@Autowired
	private GlobalConfigService globalConfigService;
	
	@Nonnull
	public JsonNode getServiceAccessTokenForClient(
			@Nonnull String authServerUrl,
			@Nonnull String clientId,
			@Nonnull String clientSecret) {
		// Uses the fixed token path; failures surface as TokenGateWayException rather than as
		// null.
		return getAccessTokenForClient(authServerUrl, OAUTH_TOKEN_API_PATH, clientId, clientSecret, DEFAULT_REQUEST_CONFIG);
	}

	@Nullable
	public String getAccessTokenForOAuth2Client(
			@Nonnull String authServerUrl,
			@Nonnull String clientId,
			@Nonnull String clientSecret) {
		try {
			JsonNode node = getServiceAccessTokenForClient(authServerUrl, clientId, clientSecret);
			
			return extractAccessTokenFromJsonNode(node);
		} catch (TokenGateWayException e) {
			log.error("Failed to get access token for client - " + clientId + " because of exception: " + e.getMessage(), e);
			
			return null;
		}
	}
	
	/**
	 * Overload for callers that need another token path or custom timeouts; a null requestConfig
	 * means default client settings.
	 */
	@Nullable
	public String getAccessTokenForOAuth2Client(
			@Nonnull String authServerUrl,
			@Nonnull String tokenApiPath,
			@Nonnull String clientId,
			@Nonnull String clientSecret,
			@Nullable RequestConfig requestConfig) {
		try {
			JsonNode node = getAccessTokenForClient(authServerUrl, tokenApiPath, clientId, clientSecret, requestConfig);
			
			return extractAccessTokenFromJsonNode(node);
		} catch (TokenGateWayException e) {
			log.error("Failed to get access token for client - " + clientId + " because of exception: " + e.getMessage(), e);
			
			return null;
		}
	}
	
	@Nullable
	private JsonNode getAccessTokenForClient(
			@Nonnull String authServerUrl,
			@Nonnull String oauthTokenApiPath,
			@Nonnull String clientId,
			@Nonnull String clientSecret,
			@Nullable RequestConfig requestConfig) {
		// The client is closed when this block exits, so the response body has to be read inside
		// it.
		try (CloseableHttpClient httpClient = getGenericHttpClient(requestConfig)) {
			HttpPost httpPost = new HttpPost(getTokenEndpoint(authServerUrl, oauthTokenApiPath));
			httpPost.setHeader("Authorization", getBasicHeader(clientId, clientSecret));
			// Sends the single form field grant_type=client_credentials encoded as UTF-8; the
			// client identity travels only in the Authorization header.
			List<BasicNameValuePair> params = Collections.singletonList(new BasicNameValuePair(GRANT_TYPE, CLIENT_CREDENTIALS));
			httpPost.setEntity(new UrlEncodedFormEntity(params, Consts.UTF_8));
			
			HttpResponse httpResponse = httpClient.execute(httpPost);
			// Only exactly 200 counts as success; any other code, including other 2xx codes, falls
			// through to the error logs and the throw at the end.
			if (HttpStatus.OK.equals(HttpStatus.valueOf(httpResponse.getStatusLine().getStatusCode()))) {
				JsonNode token = new ObjectMapper().readValue(httpResponse.getEntity().getContent(), JsonNode.class);
				if (token != null) {
					return token;
				} else {
					// A null parse result is not returned; control falls through to the status
					// logs and the exception below.
					log.error("The oauth2 token could not be returned");
				}
			}
			log.error("The oauth2 token could not be returned, http response: " + httpResponse.getStatusLine().getStatusCode());
			log.error("http error message: " + httpResponse.getStatusLine().getReasonPhrase());
		} catch (URISyntaxException | IOException e) {
			log.error("Could not obtain the access token for client: " + clientId, e);
			// I/O and malformed-URL failures keep their cause, while non-200 responses reach the
			// cause-less throw after this block.
			throw new TokenGateWayException(e);
		}
		
		throw new TokenGateWayException();
	}

	private String extractAccessTokenFromJsonNode(JsonNode node) {
		// Returns the text of the access_token field, or null when no node was given.
		return node != null ? node.get(ACCESS_TOKEN).asText() : null;
	}

	private String getTokenEndpoint(@Nonnull String authServerUrl, @Nonnull String oauthTokenApiPath) throws URISyntaxException {
		return new URI(authServerUrl).resolve(oauthTokenApiPath).toString();
	}

	private String getBasicHeader(@Nonnull String clientId, @Nonnull String clientSecret) {
		// Encodes "clientId:clientSecret" as unchunked Base64 so no line breaks enter the header;
		// for example id "a" and secret "b" give "Basic YTpi".
		return "Basic " + new String(Base64.encodeBase64((clientId + ":" + clientSecret).getBytes(Const.defaultCharset), false), Const.defaultCharset);
	}

	@VisibleForTesting
	CloseableHttpClient getGenericHttpClient(RequestConfig requestConfig){
		if (requestConfig != null) {
			return HttpClientBuilder.create().useSystemProperties().setDefaultRequestConfig(requestConfig).build();
		}

		return HttpClientBuilder.create().useSystemProperties().build();
	}

}
