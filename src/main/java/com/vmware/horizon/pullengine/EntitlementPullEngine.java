/*
 * Fetches the entitlement definition of one resource from the Horizon admin REST API. The resource
 * UUID is encoded and appended to the entitlements path, resolved against the tenant's service API
 * URL, and then fetched with the caller's suite token. URL and fetch failures are both rewrapped
 * as couldNotPullEntitlementFromHorizon, carrying the UUID.
 */
package com.vmware.horizon.pullengine;

import com.google.common.base.Preconditions;
import com.vmware.horizon.connector.admin.StateService;
import com.vmware.horizon.connector.exception.PullEngineException;
import com.vmware.horizon.connector.model.TenantStateId;
import com.vmware.horizon.directory.BaseException;
import com.vmware.horizon.engine.ObjectPullEngine;
import com.vmware.horizon.rest.entity.EntitlementDefinition;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;

import javax.annotation.Nonnull;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.util.UriUtils;

@Component
public class EntitlementPullEngine extends ObjectPullEngine {

	@Autowired
	private StateService stateService;
	
	private static final String ENTITLEMENT_URL = "API/1.0/REST/admin/entitlements/";
	private static final String UTF_8 = "UTF-8";

	/**
	 * @param tenantStateId
	 * @param resourceUuid
	 * @param suiteToken
	 * @return - entitlement definition for a resource
	 * @throws PullEngineException 
	 */
	@Nonnull
	public EntitlementDefinition getEntitlementDefinitionForResource(@Nonnull TenantStateId tenantStateId, @Nonnull String resourceUuid, @Nonnull String suiteToken) throws PullEngineException {
		
		// Null arguments fail fast with NullPointerException before any URL work begins.
		Preconditions.checkNotNull(resourceUuid);
		Preconditions.checkNotNull(suiteToken);
		Preconditions.checkNotNull(tenantStateId);
		String requestUrl;
		try {
			// The UUID is encoded with query-parameter rules and then used as the last path
			// segment of the request URL.
			String encodedResourceUuid = UriUtils.encodeQueryParam(resourceUuid, UTF_8);
			requestUrl = stateService.getServiceApiUrl(tenantStateId, ENTITLEMENT_URL + encodedResourceUuid);
		} catch (MalformedURLException e) {
			throw new PullEngineException("Could not retrieve required entitlement from Horizon for resource : " + resourceUuid, e,
										  BaseException.ExceptionType.couldNotPullEntitlementFromHorizon, resourceUuid);
		} 
		// The fetch sits in its own try, separate from URL building; requestUrl is always set here
		// because the first catch throws.
		try {
			return super.getObjectFromHorizon(tenantStateId, requestUrl, suiteToken, EntitlementDefinition.class, "application/json", "application/json");
		} catch (PullEngineException e) {
			throw new PullEngineException("Could not retrieve required entitlement from Horizon for resource : " + resourceUuid, e, 
										  BaseException.ExceptionType.couldNotPullEntitlementFromHorizon, resourceUuid);
		}
	}
}
