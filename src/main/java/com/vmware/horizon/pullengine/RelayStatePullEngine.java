/*
 * Resolves a relay state string into a RelayState object by querying the Identity Manager relay
 * state API. getRelayState gets a suite token and builds the request URL with getRelayStateUrl,
 * then fetches through the inherited getObjectFromHorizon. The tokenGenerationService and
 * stateService it uses are not declared in this class, so they come from the superclass.
 * MalformedURLException, PullEngineException and HorizonException are rewrapped with the
 * failedToGetRelayState type. A URISyntaxException from building the URI is not caught and escapes
 * as declared.
 */
package com.vmware.horizon.pullengine;

import com.vmware.horizon.connector.exception.HorizonException;
import com.vmware.horizon.connector.exception.PullEngineException;
import com.vmware.horizon.connector.model.TenantStateId;
import com.vmware.horizon.directory.BaseException;
import com.vmware.horizon.engine.ObjectPullEngine;
import com.vmware.horizon.restapi.manager.media.auth.RelayState;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.springframework.stereotype.Component;

@Component
public class RelayStatePullEngine extends ObjectPullEngine {
	
	/**
	 * The trailing slash becomes part of the path that getRelayStateUrl copies into the final URI.
	 */
	public static final String RELAYSTATE_API_PATH = "jersey/manager/api/relaystate/";
	
	public @Nonnull RelayState getRelayState(@Nonnull TenantStateId tenantStateId, @Nonnull String relayStateStr) 
			throws PullEngineException, IOException, URISyntaxException {
		try {
			String tokenStr = tokenGenerationService.getSuiteToken(tenantStateId);
			RelayState relayState = super.getObjectFromHorizon(
					tenantStateId,
					getRelayStateUrl(tenantStateId, relayStateStr), 
					tokenStr, 
					RelayState.class, 
					"application/json", 
					"application/vnd.vmware.horizon.manager.relaystate+json"
			);

			return relayState;
		}
		catch (MalformedURLException | PullEngineException | HorizonException e) {
			throw new PullEngineException("Could not get relay state information from Identity Manager service", e, BaseException.ExceptionType.failedToGetRelayState);
		}
	}
	
	/**
	 * Rebuilds the service API URL from only its protocol, host, port and path, then attaches
	 * relayState as a form-encoded query. Any query or fragment already present on the service URL
	 * is therefore dropped.
	 */
	private String getRelayStateUrl(@Nonnull TenantStateId tenantStateId, @Nonnull String relayStateStr) throws MalformedURLException, URISyntaxException {
		URL relayStateServiceApiUrl;
			relayStateServiceApiUrl = new URL(stateService.getServiceApiUrl(tenantStateId, RELAYSTATE_API_PATH));
		List<NameValuePair> queryParams = new ArrayList<NameValuePair>();
		// The relay state value is passed raw and is only encoded by URLEncodedUtils.format below,
		// so callers must not pre-encode it.
		queryParams.add(new BasicNameValuePair("relayState", relayStateStr));
		
		// The form encoding turns relay state "a b&c" into the query "relayState=a+b%26c", keeping
		// it a single parameter.
		URI relayStateUri = URIUtils.createURI(relayStateServiceApiUrl.getProtocol(), relayStateServiceApiUrl.getHost(), 
				relayStateServiceApiUrl.getPort(), relayStateServiceApiUrl.getPath(), URLEncodedUtils.format(queryParams, "UTF-8"), null);
		
		return relayStateUri.toString();
	}
}
