/*
 * Checks whether the Horizon service answers its health endpoint for a tenant, returning true when
 * the fetch succeeds and false when it throws PullEngineException.
 */
package com.vmware.horizon.pullengine;

import com.vmware.horizon.connector.exception.PullEngineException;
import com.vmware.horizon.connector.model.TenantStateId;
import com.vmware.horizon.engine.ObjectPullEngine;
import com.vmware.horizon.restapi.manager.media.HealthRoot;

import java.net.MalformedURLException;

import javax.annotation.Nonnull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class HealthCheckClient extends ObjectPullEngine {
   
	public static final String  HEALTH_CHECK_URL = "jersey/manager/api/health";
	private static final Logger logger = LoggerFactory.getLogger(HealthCheckClient.class);

   /**
   * This method check the health of Horizon service .
   * @param tenantStateId
   * @return health status of horizon service
   * @throws MalformedURLException
   */
	@Nonnull
	public boolean getStatus(TenantStateId tenantStateId) throws MalformedURLException {
		String healthCheckURL = "";
		try {
			healthCheckURL =(stateService.getServiceApiUrl(tenantStateId, HEALTH_CHECK_URL));
			// No token is passed and the HealthRoot result is discarded, since only whether the
			// call throws matters. A MalformedURLException from URL resolution propagates instead
			// of producing false.
			super.getObjectFromHorizon(tenantStateId, healthCheckURL, null, HealthRoot.class, null,
					                          "application/vnd.vmware.horizon.manager.health+json");
			return true;
		} catch (PullEngineException e) {
			logger.error("Error while checking the health of horizon service", e);
			return false;
		}
	}

}
