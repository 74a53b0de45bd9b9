/*
 * Reads a single tenant configuration parameter from the Horizon service API at the tenant
 * settings path plus the parameter name. getStatus returns the raw response body as a String,
 * while getTenantConfigParameterValue deserializes a ConfigParameter and returns its value. Both
 * take a caller-supplied suite token, log a PullEngineException at info level and rethrow it
 * wrapped with the parameter name attached. MalformedURLException is not caught and reaches the
 * caller.
 */
package com.vmware.horizon.pullengine;

import com.vmware.horizon.connector.exception.PullEngineException;
import com.vmware.horizon.connector.model.TenantStateId;
import com.vmware.horizon.directory.BaseException;
import com.vmware.horizon.engine.ObjectPullEngine;
import com.vmware.horizon.tenant.rest.media.ConfigParameter;

import java.net.MalformedURLException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class CheckConfigParameterStatusClient extends ObjectPullEngine {
   
	/**
	 * The path ends in a slash so the parameter name can be appended directly; for example, name
	 * foo gives jersey/manager/api/tenants/settings/foo. The name is appended without encoding.
	 */
	public static final String  SYSTEM_CONFIG_PARAMETER_PATH = "jersey/manager/api/tenants/settings/";
	public static final String MEDIA_TYPE =  "application/vnd.vmware.horizon.manager.tenants.tenant.config+json";
	private static final Logger logger = LoggerFactory.getLogger(CheckConfigParameterStatusClient.class);

   /**
   * This method fetches the status of config parameter from Horizon service APIs.
   * @param tenantStateId
   * @param configParameterName name of the config parameter
   * @param suiteToken
   * @return status of the config parameter on horizon
   * @throws MalformedURLException
   */
	@Nonnull
	public String getStatus(TenantStateId tenantStateId, String configParameterName, String suiteToken) throws MalformedURLException, PullEngineException {
		String configParameterStatusUrl = "";
		try {
			configParameterStatusUrl =(stateService.getServiceApiUrl(tenantStateId, SYSTEM_CONFIG_PARAMETER_PATH + configParameterName));
			// No content type is passed and application/json is the requested media type, so the
			// body comes back unparsed as a String.
			return super.getObjectFromHorizon(tenantStateId, configParameterStatusUrl, suiteToken, String.class, null,
					                          "application/json");
		} catch (PullEngineException e) {
			logger.info("Error occurred while checking the status of " + configParameterName +" on horizon service"  + " - " + e.getMessage());
			throw new PullEngineException("Error while checking the status of " + configParameterName +" on horizon service", e,
			BaseException.ExceptionType.couldNotPullModulesFromHorizon, configParameterName);
		}
	}
	
	@Nullable
	public String getTenantConfigParameterValue(TenantStateId tenantStateId, String configParameterName, String suiteToken) throws MalformedURLException, PullEngineException {
		String configParameterStatusUrl = "";
		try {
			configParameterStatusUrl =(stateService.getServiceApiUrl(tenantStateId, SYSTEM_CONFIG_PARAMETER_PATH + configParameterName));
			// The tenant config media type lets the body map to ConfigParameter, and only its
			// value is returned, which may be null as the annotation allows.
			ConfigParameter parameter = super.getObjectFromHorizon(tenantStateId, configParameterStatusUrl, suiteToken, ConfigParameter.class, null,
		                          MEDIA_TYPE);
			return parameter.getValue();
		} catch (PullEngineException e) {
			logger.info("Error occurred while checking the status of " + configParameterName +" on horizon service"  + " - " + e.getMessage());
			throw new PullEngineException("Error while checking the status of " + configParameterName +" on horizon service", e,
			BaseException.ExceptionType.couldNotPullModulesFromHorizon, configParameterName);
		}
	}
}
