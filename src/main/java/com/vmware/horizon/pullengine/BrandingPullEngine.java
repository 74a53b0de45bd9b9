/*
 * Loads a tenant's branding settings from the Horizon service API by resolving the branding path
 * against the tenant's service API URL and fetching it with a suite token through the inherited
 * getObjectFromHorizon. A PullEngineException, HorizonException or MalformedURLException raised
 * anywhere along the way is rewrapped as couldNotPullBrandingConfig.
 */
package com.vmware.horizon.pullengine;

import com.vmware.horizon.connector.admin.StateService;
import com.vmware.horizon.connector.admin.service.TokenGenerationService;
import com.vmware.horizon.connector.exception.HorizonException;
import com.vmware.horizon.connector.exception.PullEngineException;
import com.vmware.horizon.connector.model.TenantStateId;
import com.vmware.horizon.directory.BaseException;
import com.vmware.horizon.engine.ObjectPullEngine;
import com.vmware.horizon.restapi.manager.media.branding.Branding;

import java.net.MalformedURLException;

import javax.annotation.Nonnull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class BrandingPullEngine extends ObjectPullEngine {
   
    private static final Logger logger = LoggerFactory.getLogger(BrandingPullEngine.class);
    
    /**
     * The path is relative to the tenant's service API URL, and CONTENT_TYPE and MEDIA_TYPE are
     * the two media-type arguments passed with the fetch.
     */
    public static final String  BRANDING_API_PATH = "jersey/manager/api/branding";
    public static final String  MEDIA_TYPE = "application/vnd.vmware.horizon.manager.branding+json";
    public static final String  CONTENT_TYPE = "application/json";
   
    @Autowired
    private TokenGenerationService tokenGenerationService;
    
    @Autowired
    private StateService stateService;
   
   /**
   * fetches the branding details from Horizon service APIs.
   * @param tenantStateId
   * @return Branding object containing the tenant branding settings
   * @throws PullEngineException
   */
	@Nonnull
	public Branding getBrandingSettings(TenantStateId tenantStateId) throws PullEngineException {
		String brandingUrl = null;
		Branding brandingObject = null;
		try {
			// Token lookup, URL resolution and fetch share one try block, so a failure in any of
			// them yields the same wrapped exception; on success the fetched object is returned
			// as-is.
			String identitySuiteGenericToken = tokenGenerationService.getSuiteToken(tenantStateId);
			brandingUrl = stateService.getServiceApiUrl(tenantStateId, BRANDING_API_PATH);
			brandingObject = super.getObjectFromHorizon(tenantStateId, brandingUrl, identitySuiteGenericToken, Branding.class, CONTENT_TYPE, MEDIA_TYPE);
			return brandingObject;
		} catch (PullEngineException | HorizonException | MalformedURLException e) {
			throw new PullEngineException("Could not retrieve branding configuration from Horizon", e, BaseException.ExceptionType.couldNotPullBrandingConfig);
		}
	}
}
