/*
 * Fetches delegated-access data from the Horizon service API for a tenant: a SAML auth request, a
 * claimed one-time token (OTA), and OAuth2 client activation details. Each public method first
 * gets a suite token for the tenant from tokenGenerationService. It then builds a request URL from
 * the tenant's service API base, a fixed path and query parameters, and passes both to the
 * inherited getObjectFromHorizon with the expected response class and two media types.
 * MalformedURLException, PullEngineException and HorizonException are rewrapped as a
 * PullEngineException with a method-specific type, while IOException and URISyntaxException from
 * URL building reach the caller unchanged.
 */
package com.vmware.horizon.pullengine;

import com.vmware.horizon.api.v2.rest.oauth2.OAuth2ClientActivationDetails;
import com.vmware.horizon.connector.exception.HorizonException;
import com.vmware.horizon.connector.exception.PullEngineException;
import com.vmware.horizon.connector.model.TenantStateId;
import com.vmware.horizon.directory.BaseException;
import com.vmware.horizon.engine.ObjectPullEngine;
import com.vmware.horizon.restapi.manager.media.auth.DelegatedAccess;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.springframework.stereotype.Component;

@Component
public class AuthRedirectPullEngine extends ObjectPullEngine {
   
    // the saml auth api path
	public static final String AUTH_API_PATH = "jersey/manager/api/delegatedaccess/saml";
	/**
	 * These paths are relative; stateService.getServiceApiUrl resolves each against the tenant's
	 * service API base before the URL builders below add query parameters.
	 */
	public static final String OTA_PATH = "jersey/manager/api/delegatedaccess/ota";
	public static final String ACTIVATE_PATH = "jersey/manager/api/delegatedaccess/oauth2/activate";
   
	@Nonnull
	public DelegatedAccess getAuthRequest(@Nonnull TenantStateId tenantStateId, @Nonnull DelegatedAccess delegatedAccessInput ) throws PullEngineException, IOException, URISyntaxException {
		try {
			// The token is fetched on every call rather than kept on the engine, and it is sent
			// with the request built below.
			String identitySuiteGenericToken = tokenGenerationService.getSuiteToken(tenantStateId);
			DelegatedAccess authRequest = super.getObjectFromHorizon(tenantStateId, getAuthRequestUrl(tenantStateId, delegatedAccessInput), 
																			identitySuiteGenericToken, DelegatedAccess.class, "application/json", "application/vnd.vmware.horizon.manager.delegatedAccess+json");
			return authRequest;
		}catch (MalformedURLException | PullEngineException | HorizonException e) {
			throw new PullEngineException("Could not get auth request from Horizon", e,
										  BaseException.ExceptionType.failedToGetAuthRequest);
		}
	}
	
	@Nonnull
	public DelegatedAccess claimOTA(@Nonnull TenantStateId tenantStateId, @Nonnull DelegatedAccess delegatedAccessInput) throws PullEngineException, IOException, URISyntaxException {
		try {
			String identitySuiteGenericToken = tokenGenerationService.getSuiteToken(tenantStateId);
			// This follows the same flow as getAuthRequest, but the URL targets OTA_PATH and
			// carries the ota value instead of userStoreDomain.
			DelegatedAccess claimedToken = super.getObjectFromHorizon(tenantStateId, getClaimOTAUrl(tenantStateId, delegatedAccessInput),
																		identitySuiteGenericToken, DelegatedAccess.class, "application/json", "application/vnd.vmware.horizon.manager.delegatedAccess+json");
			return claimedToken;
		}catch (MalformedURLException | PullEngineException | HorizonException e) {
			throw new PullEngineException("Could not claim OTA from Identity Manager", e,
										  BaseException.ExceptionType.failedToClaimOTA);
		}
	}
	
	@Nonnull
	public OAuth2ClientActivationDetails activateClient(@Nonnull TenantStateId tenantStateId, @Nonnull String activationCode) throws PullEngineException, IOException, URISyntaxException {
		try {
			String identitySuiteGenericToken = tokenGenerationService.getSuiteToken(tenantStateId);
			// Activation uses its own response class and media type, and the activation code is
			// the only query parameter.
			OAuth2ClientActivationDetails clientActivationDetails = super.getObjectFromHorizon(tenantStateId, getActivateUrl(tenantStateId, activationCode),
																								identitySuiteGenericToken, OAuth2ClientActivationDetails.class, 
																								"application/json", "application/vnd.vmware.horizon.manager.clientactivationdetails+json");
			return clientActivationDetails;
		}catch (MalformedURLException | PullEngineException | HorizonException e) {
			throw new PullEngineException("Could not activate the OAuth2 client", e,
										  BaseException.ExceptionType.failedtoactivateclient);
		}
	}
	
	/**
	 * this function will return the URL to the SAML auth api to get auth redirect url
	 * @param tenantStateId
	 * @param delegatedAccessInput
	 * @throws MalformedURLException
	 * @throws URISyntaxException 
	 */
    private String getAuthRequestUrl(@Nonnull TenantStateId tenantStateId, @Nonnull DelegatedAccess delegatedAccessInput) throws MalformedURLException, URISyntaxException {
        // Only the protocol, host, port and path of this URL are used below, so any query or
        // fragment in the resolved base URL is dropped and replaced by the parameters built here.
        URL baseUrl = new URL(stateService.getServiceApiUrl(tenantStateId, AUTH_API_PATH));
        List<NameValuePair> queryParams = new ArrayList<NameValuePair>();

        // requestIp is always added, while the next two parameters are added only when they are
        // not null, empty or whitespace.
        queryParams.add(new BasicNameValuePair("requestIp", delegatedAccessInput.getIpAddress()));

        if (StringUtils.isNotBlank(delegatedAccessInput.getRelayState())) {
          queryParams.add(new BasicNameValuePair("relayState", delegatedAccessInput.getRelayState()));
        }

        if (StringUtils.isNotBlank(delegatedAccessInput.getUserStore())) {
          queryParams.add(new BasicNameValuePair("userStoreDomain", delegatedAccessInput.getUserStore()));
        }
        
        return URIUtils.createURI(baseUrl.getProtocol(), 
                				  baseUrl.getHost(), 
                				  baseUrl.getPort(), 
                				  baseUrl.getPath(), 
                			URLEncodedUtils.format(queryParams, "UTF-8"), null).toString();
    }
    
    /**
     * Method to get the URL for Claim OTA REST API
     * 
     * @param tenantStateId
     * @param delegatedAccessInput
     * @throws MalformedURLException
     * @throws URISyntaxException
     */
	private String getClaimOTAUrl(@Nonnull TenantStateId tenantStateId, 
								  	    @Nonnull DelegatedAccess delegatedAccessInput) throws MalformedURLException, URISyntaxException {
        // The URL is built the same way as in getAuthRequestUrl, and the base URL's own query and
        // fragment are discarded.
        URL baseUrl = new URL(stateService.getServiceApiUrl(tenantStateId, OTA_PATH));
        List<NameValuePair> queryParams = new ArrayList<NameValuePair>();

        queryParams.add(new BasicNameValuePair("requestIp", delegatedAccessInput.getIpAddress()));

        if (StringUtils.isNotBlank(delegatedAccessInput.getRelayState())) {
          queryParams.add(new BasicNameValuePair("relayState", delegatedAccessInput.getRelayState()));
        }

        // A blank ota is left out rather than sent empty, so the request then carries only
        // requestIp and possibly relayState.
        if (StringUtils.isNotBlank(delegatedAccessInput.getOta())) {
          queryParams.add(new BasicNameValuePair("ota", delegatedAccessInput.getOta()));
        }
        
        return URIUtils.createURI(baseUrl.getProtocol(), 
				  baseUrl.getHost(), 
				  baseUrl.getPort(), 
				  baseUrl.getPath(), 
			URLEncodedUtils.format(queryParams, "UTF-8"), null).toString();
	}
	
	/**
	 * Method to get the URL for OAuth2 client activation REST API
	 * 
	 * @param tenantStateId
	 * @param code
	 * @throws MalformedURLException
	 * @throws URISyntaxException
	 */
	private String getActivateUrl(@Nonnull TenantStateId tenantStateId, 
								  	    @Nonnull String code) throws MalformedURLException, URISyntaxException {
    	URL baseUrl = new URL(stateService.getServiceApiUrl(tenantStateId, ACTIVATE_PATH));
    	List<NameValuePair> queryParams = new ArrayList<NameValuePair>();
    	
    	// The code is added without a blank check; for example, code x1 yields the query
    	// activationCode=x1 on the activate path.
    	queryParams.add(new BasicNameValuePair("activationCode", code));

    	return URIUtils.createURI(baseUrl.getProtocol(), 
    							  baseUrl.getHost(), 
    							  baseUrl.getPort(), 
    							  baseUrl.getPath(), 
    						URLEncodedUtils.format(queryParams, "UTF-8"), null).toString();
	}
}
