/*
 * Obtains a delegated-access OAuth2 access token for a tenant by POSTing a DelegatedAccessOAuth
 * request to Horizon. postDelegatedAccessOAuth fetches the tenant's suite token and hands it to
 * the inherited createInHorizon. That method may refresh the token and builds the URL from the
 * tenant's service API URL plus this engine's path. The returned code is then checked and the body
 * mapped onto DelegatedAccessOAuthResponse.
 */
package com.vmware.horizon.connector.admin;

import com.vmware.horizon.connector.exception.HorizonException;
import com.vmware.horizon.connector.exception.PushEngineException;
import com.vmware.horizon.connector.model.TenantStateId;
import com.vmware.horizon.directory.BaseException;
import com.vmware.horizon.restapi.manager.media.auth.DelegatedAccessOAuth;
import com.vmware.horizon.restapi.manager.media.auth.DelegatedAccessOAuthResponse;

import java.io.IOException;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class DelegatedAccessOAuthPushEngine extends ObjectPushEngine<DelegatedAccessOAuth> {
  private static final Logger logger =
      LoggerFactory.getLogger(DelegatedAccessOAuthPushEngine.class);
  public static final String OAUTH2_TOKEN_API_PATH = "jersey/manager/api/delegatedaccess/oauth2/token";

  public DelegatedAccessOAuthResponse postDelegatedAccessOAuth(@Nonnull final TenantStateId tenantStateId,
      @Nonnull DelegatedAccessOAuth delegatedAccessOAuth) throws PushEngineException, HorizonException {
    // A suite token is taken from the token service on each call; createInHorizon then passes it
    // through refreshTokenIfNeeded before sending.
    String suiteToken = tokenGenerationService.getSuiteToken(tenantStateId);
    JSONObject result =
        createInHorizon(tenantStateId, delegatedAccessOAuth, suiteToken, this.getContentType(),
            this.getMediaType(), null);
    // Only the status code is logged; the body carries the access token.
    logger.info("DelegatedAccessOAuth push result code : " + result.optInt("code"));
    // Any code other than 200 throws failedToObtainAccessToken, with the server's ErrorList
    // attached when the body parses as one; no extra exception message is passed here.
    checkRESTAPIReturnCodes(result, BaseException.ExceptionType.failedToObtainAccessToken,
        "Failed to obtain OAuth2 Access Token", null);
    try {
      String responseBody = result.getString("body");
      DelegatedAccessOAuthResponse delegatedAccessOAuthResponse =
          objectMapper.readValue(responseBody, DelegatedAccessOAuthResponse.class);
      return delegatedAccessOAuthResponse;
    } catch(JSONException | IOException e) {
      throw new PushEngineException("Could not de-serialize json into DelegatedAccessOAuthResponse.",
          e, BaseException.ExceptionType.failedToObtainAccessToken);
    }
  }

  @Nonnull
  @Override
  public String getApiPath() {
    return OAUTH2_TOKEN_API_PATH;
  }

  /**
   * Null means sendRequest appends no query string to the request URL.
   */
  @Nullable
  @Override
  public List<NameValuePair> getQueryParams() {
    return null;
  }


  @Nonnull
  public String getContentType() {
    return "application/vnd.vmware.horizon.manager.delegatedAccessOAuth+json";
  }

  @Nonnull
  public String getMediaType() {
    return "application/vnd.vmware.horizon.manager.delegatedAccessOAuthResponse+json";
  }
}
