/*
 * Fetches a tenant's modules list from the Horizon service API. getModules resolves
 * jersey/manager/api/modules against the tenant's service API URL through getModulesUrl, then
 * fetches it with the caller's suite token, deserializing through a TypeReference for Modules.
 * URL-building and fetch failures are both wrapped as couldNotPullModulesFromHorizon.
 */
package com.vmware.horizon.pullengine;

import com.fasterxml.jackson.core.type.TypeReference;
import com.google.common.base.Preconditions;
import com.vmware.horizon.connector.admin.StateService;
import com.vmware.horizon.connector.exception.PullEngineException;
import com.vmware.horizon.connector.model.TenantStateId;
import com.vmware.horizon.directory.BaseException;
import com.vmware.horizon.engine.ObjectPullEngine;
import com.vmware.horizon.restapi.manager.media.module.Modules;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;

import javax.annotation.Nonnull;

import org.apache.http.client.utils.URIUtils;
import org.springframework.beans.factory.annotation.Autowired;

public class ModulePullEngine extends ObjectPullEngine {

	public static final String MODULES_URL = "modules";
	
	@Autowired
	private StateService stateService;
	
	/**
	 * @param tenantStateId
	 * @param suiteToken
	 * @return modules of the tenant
	 * @throws PullEngineException 
	 */
	@Nonnull
	public Modules getModules(@Nonnull TenantStateId tenantStateId, @Nonnull String suiteToken) throws PullEngineException {        		
		// Only suiteToken is checked, so a null token fails with NullPointerException before any
		// request is made.
		Preconditions.checkNotNull(suiteToken);

		String requestUrl;
		try {
			requestUrl = getModulesUrl(stateService.getServiceApiUrl(tenantStateId));
		} catch (MalformedURLException e) {
			throw new PullEngineException("Could not prepare URL to pull modules from Horizon", e,
										  BaseException.ExceptionType.couldNotPullModulesFromHorizon);
		} catch (URISyntaxException e) {
			throw new PullEngineException("Could not prepare URL to pull modules from Horizon", e,
										  BaseException.ExceptionType.couldNotPullModulesFromHorizon);
		}
		
		try {
			// The result is cast to Modules, which matches the type reference built by
			// getModulesTypeReference.
			return (Modules) super.getObjectFromHorizon(tenantStateId, requestUrl, getModulesTypeReference(), suiteToken, "application/json", 
											  "application/vnd.vmware.horizon.manager.modules+json");
		} catch (PullEngineException e) {
			throw new PullEngineException("Could not pull modules from Horizon", e,
										  BaseException.ExceptionType.couldNotPullModulesFromHorizon);
		}
	} 
	
	@Nonnull
	protected String getModulesUrl(@Nonnull String molUrl) throws URISyntaxException, MalformedURLException {
		Preconditions.checkNotNull(molUrl);
		String modulesPath = new StringBuilder("jersey/manager/api/").append(MODULES_URL).toString();
		URL baseUrl = tenantUrlUtils.pathJoinUrl(molUrl, modulesPath);
		
		// Only protocol, host, port and path are kept, so any query or fragment of the joined URL
		// is dropped and none is added.
		return URIUtils.createURI(baseUrl.getProtocol(), 
				  baseUrl.getHost(), 
				  baseUrl.getPort(), 
				  baseUrl.getPath(), 
				  null, null).toString();
	}
	
	@Nonnull
	private TypeReference getModulesTypeReference() {
		// A new anonymous subclass is created on each call and keeps Modules as the generic
		// argument at runtime for deserialization.
		return new TypeReference<Modules>() {};
	}
}
