/*
 * Pulls the tenant's organization resiliency connector configuration from Horizon.
 * getOrgResiliencyConfig gets a suite token and builds the request URL from the MOL URL in the
 * tenant's state, adding the API path with the tenant filled in as the tenantId query value. It
 * then fetches a ResiliencyConfiguration through the inherited getObjectFromHorizon. Every checked
 * failure along the way, including one from token generation, is rethrown as a single
 * PullEngineException of type couldNotPullResiliencyConfig.
 */
package com.vmware.horizon.pullengine;

import com.vmware.horizon.connector.admin.StateService;
import com.vmware.horizon.connector.admin.service.TokenGenerationService;
import com.vmware.horizon.connector.exception.HorizonException;
import com.vmware.horizon.connector.exception.PullEngineException;
import com.vmware.horizon.connector.model.TenantStateId;
import com.vmware.horizon.directory.BaseException;
import com.vmware.horizon.engine.ObjectPullEngine;
import com.vmware.vidm.common.resiliency.config.ResiliencyConfiguration;

import java.net.MalformedURLException;

import javax.annotation.Nonnull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class OrgResiliencyConfigurationPullEngine extends ObjectPullEngine {
   private final static Logger logger = LoggerFactory.getLogger(OrgResiliencyConfigurationPullEngine.class);
   /**
    * String.format fills %s with the tenant, so tenant "acme" yields
    * "jersey/manager/api/tenants/settings/orgResiliencyConnectorConfiguration?tenantId=acme".
    */
   public static final String ORG_RESILIENCY_CONFIG_API_PATH = "jersey/manager/api/tenants/settings/orgResiliencyConnectorConfiguration?tenantId=%s";
   public static final String MEDIA_TYPE = "application/vnd.vmware.horizon.manager.resiliencyconfig+json";
   public static final String CONTENT_TYPE = "application/json";

   @Autowired
   private TokenGenerationService tokenGenerationService;

   @Autowired
   private StateService stateService;

   @Nonnull
   public ResiliencyConfiguration getOrgResiliencyConfig(TenantStateId tenantStateId) throws PullEngineException
   {
      String resiliencyConfigUrl = null;
      ResiliencyConfiguration resiliencyConfig = null;
      try {
         String accessToken = tokenGenerationService.getSuiteToken(tenantStateId);
         // Unlike the other pull engines here, the base comes from the state's MOL URL rather than
         // getServiceApiUrl, joined by pathJoinStrict from tenantUrlUtils.
         resiliencyConfigUrl = tenantUrlUtils.pathJoinStrict(stateService.getState(tenantStateId).getMol().getUrl(), String.format(ORG_RESILIENCY_CONFIG_API_PATH, tenantStateId.getTenant()));
         resiliencyConfig = super.getObjectFromHorizon(tenantStateId, resiliencyConfigUrl, accessToken, ResiliencyConfiguration.class, CONTENT_TYPE, MEDIA_TYPE);
      } catch (MalformedURLException | PullEngineException | HorizonException e) {
         StringBuilder msg = new StringBuilder("Could not retrieve orgResiliencyConfiguration from Horizon");
         // The caught exception is kept as the cause, so a PullEngineException from the fetch ends
         // up nested inside the new one.
         throw new PullEngineException(msg.toString(), e, BaseException.ExceptionType.couldNotPullResiliencyConfig);
      }
      return resiliencyConfig;
   }
}
