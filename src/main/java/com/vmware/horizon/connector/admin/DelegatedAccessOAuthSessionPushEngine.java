/*
 * Exchanges a delegated-access OAuth2 access token for a user session at Horizon's oauth2/session
 * endpoint. postDelegatedAccessOAuthSession gets the tenant's suite token and POSTs the
 * DelegatedAccessOAuthSession through the inherited createInHorizon. It then checks for a 200 code
 * and reads the body as a DelegatedAccessOAuthResponse, the same response type the access-token
 * engine returns.
 */
package com.vmware.horizon.connector.admin;

import com.vmware.horizon.connector.exception.HorizonException;
import com.vmware.horizon.connector.exception.PushEngineException;
import com.vmware.horizon.connector.model.TenantStateId;
import com.vmware.horizon.directory.BaseException;
import com.vmware.horizon.restapi.manager.media.auth.DelegatedAccessOAuthResponse;
import com.vmware.horizon.restapi.manager.media.auth.DelegatedAccessOAuthSession;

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
public class DelegatedAccessOAuthSessionPushEngine extends ObjectPushEngine<DelegatedAccessOAuthSession> {
  private static final Logger logger =
      LoggerFactory.getLogger(DelegatedAccessOAuthSessionPushEngine.class);
  public static final String OAUTH2_SESSION_API_PATH = "jersey/manager/api/delegatedaccess/oauth2/session";

  public DelegatedAccessOAuthResponse postDelegatedAccessOAuthSession(@Nonnull final TenantStateId tenantStateId,
      @Nonnull DelegatedAccessOAuthSession delegatedAccessOAuthSession)
      throws PushEngineException, HorizonException {
    // The suite token is fetched on each call; createInHorizon may replace it through
    // refreshTokenIfNeeded before the request goes out.
    String suiteToken = tokenGenerationService.getSuiteToken(tenantStateId);
    // With a null path variable, the URL is the tenant's service API URL, a slash if it lacks one,
    // then OAUTH2_SESSION_API_PATH.
    JSONObject result =
        createInHorizon(tenantStateId, delegatedAccessOAuthSession, suiteToken, this.getContentType(),
            this.getMediaType(), null);
    // Only the status code is logged; the body carries session tokens.
    logger.info("DelegatedAccessOAuthSession push result code : " + result.optInt("code"));
    // Any code other than 200 throws failedToObtainSessionFromAccessToken. The access token text
    // is kept out of that exception's message.
    checkRESTAPIReturnCodes(result, BaseException.ExceptionType.failedToObtainSessionFromAccessToken,
        "Failed to obtain user session using access token", "Access token: [not shown]");
    // Reached only on a 200 code. A missing "body" key raises JSONException and an unmappable body
    // raises IOException; both are wrapped as PushEngineException.
    try {
      String responseBody = result.getString("body");
      DelegatedAccessOAuthResponse delegatedAccessOAuthResponse =
          objectMapper.readValue(responseBody, DelegatedAccessOAuthResponse.class);
      return delegatedAccessOAuthResponse;
    } catch(JSONException | IOException e) {
      throw new PushEngineException("Could not de-serialize json into UserSession.",
          e, BaseException.ExceptionType.failedToObtainAccessToken);
    }
  }

  @Nonnull
  @Override
  public String getApiPath() {
    return OAUTH2_SESSION_API_PATH;
  }

  /**
   * Null leaves the request URL without a query string.
   */
  @Nullable
  @Override
  public List<NameValuePair> getQueryParams() {
    return null;
  }

  /**
   * Sent as the request's content type; the reply is expected in the media type below, which the
   * access-token engine also uses.
   */
  @Nonnull
  public String getContentType() {
    return "application/vnd.vmware.horizon.manager.delegatedAccessOAuthSession+json";
  }

  @Nonnull
  public String getMediaType() {
    return "application/vnd.vmware.horizon.manager.delegatedAccessOAuthResponse+json";
  }
}
