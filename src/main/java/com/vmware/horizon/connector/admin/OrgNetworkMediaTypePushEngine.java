/*
 * Sends an updated Org Network to Horizon and turns the reply into either success or a
 * PushEngineException. updateOrgNetworkWithClientAccessURL gets a suite token for the tenant and
 * calls the inherited updateInHorizon with this class's content and media types and the network's
 * uuid. It then logs the reply and passes it to checkResult. The static strings supply the API
 * path and the header types, and getQueryParams supplies no query parameters.
 */
package com.vmware.horizon.connector.admin;

import com.google.common.base.Preconditions;
import com.vmware.horizon.connector.admin.service.TokenGenerationService;
import com.vmware.horizon.connector.exception.HorizonException;
import com.vmware.horizon.connector.exception.PushEngineException;
import com.vmware.horizon.connector.model.TenantStateId;
import com.vmware.horizon.connector.utils.SyncOperation;
import com.vmware.horizon.directory.BaseException;
import com.vmware.horizon.restapi.manager.media.orgnetwork.OrgNetwork;

import java.util.List;

import javax.annotation.Nonnull;

import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * This class is used to push an Org Network to Horizon.
 *
 */
@Component
public class OrgNetworkMediaTypePushEngine extends ObjectPushEngine<OrgNetwork> {

   private static final Logger logger = LoggerFactory.getLogger(
         OrgNetworkMediaTypePushEngine.class);

   private static final String orgNetworksApiPath = "jersey/manager/api/orgnetworks";
   private static final String content_type = "application/vnd.vmware.horizon.manager.orgnetwork+json";
   private static final String media_type = "application/vnd.vmware.horizon.manager.orgnetwork+json";

   @Autowired
   private TokenGenerationService tokenGenerationService;

   public OrgNetworkMediaTypePushEngine() {
   }

   @SuppressWarnings("unchecked")
   public void updateOrgNetworkWithClientAccessURL(@Nonnull TenantStateId tenantStateId,
                                                   @Nonnull OrgNetwork orgNetwork)
         throws HorizonException, PushEngineException {
      Preconditions.checkNotNull(orgNetwork);
      // A new token is requested on every call, because this class keeps none between calls.
      String suiteToken = tokenGenerationService.getSuiteToken(tenantStateId);
      // The last argument is null, so no extra value goes with the update.
      JSONObject result =  updateInHorizon(tenantStateId, orgNetwork, suiteToken, this.getContentType(),
                                           this.getMediaType(), String.valueOf(orgNetwork.getUuid()),
                                           null);
      logger.info("Org Network update in Horizon result : " + result);
      // The reply is logged before it is checked, so the raw reply reaches the log even when
      // checkResult then throws.
      checkResult(result, SyncOperation.UPDATE);
  }

   /**
    * Only a code of exactly 200 passes, so a 201 or 204 reply also throws. A reply without an
    * integer "code" field makes getInt throw JSONException. That is wrapped with the same
    * exception type, so a missing code and a non-200 code both end as failedToUpdateOrgNetwork.
    */
   private void checkResult(JSONObject result, SyncOperation operation) throws PushEngineException {
      try {
         int statusCode = result.getInt("code");
         if (HttpStatus.SC_OK != statusCode) {
            throw new PushEngineException(
                  "Failed to "+operation.name()+" Org networks in Horizon.",
                  null, BaseException.ExceptionType.failedToUpdateOrgNetwork);
         }
      } catch (JSONException e) {
         throw new PushEngineException(
               "Failed to " + operation.name() + " Org Network in Horizon.",
               e, BaseException.ExceptionType.failedToUpdateOrgNetwork);
      }
   }

   @Override
   public String getApiPath() {
      return orgNetworksApiPath;
   }

   @Override
   public List<NameValuePair> getQueryParams(){
      // Null here means the request carries no query parameters.
      return null;
   }

   @Nonnull
   public String getContentType(){
      return content_type;
   }

   @Nonnull
   public String getMediaType(){
      return media_type;
   }


}
