package com.vmware.horizon.connector.admin;

import com.vmware.horizon.connector.exception.PushEngineException;
import com.vmware.horizon.connector.model.TenantStateId;
import com.vmware.horizon.directory.BaseException;

import java.util.List;

import javax.annotation.Nonnull;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * This class is responsible to pushing User domains to horizon.
 */
@Component
public class DomainPushEngine extends ObjectPushEngine<List<String>> {

  private static final String USERSTORE_DOMAIN_PATH = "jersey/manager/api/userstores/self/domains";

  private static final Logger logger = LoggerFactory.getLogger(DomainPushEngine.class);

  /**
   * This is responsible for pushing domains info. If the userstore does not accept this client
   * (404) it logs and continues; any other non-200 response fails.
   */
  public void pushDomainsInfo(@Nonnull TenantStateId tenantStateId, @Nonnull String suiteToken,
      @Nonnull List<String> domains) throws PushEngineException {

    // Sent as a PUT with no path variable and no eTag. The whole domain list is serialized as the
    // body.
    JSONObject result = updateInHorizon(tenantStateId, domains, suiteToken,
        this.getContentType(), this.getMediaType(), null, null);

    try {
      // A missing "code" or "body" raises JSONException, which is rethrown as couldNotPushDomains.
      int statusCode = result.getInt("code");
      String responseBody = result.getString("body");
      // A 404 is a normal outcome: the method returns without error and no domains are stored.
      if(statusCode == 404) {
        logger.info("Not a sync client for the Userstore. Skip adding the domains. : " + responseBody);
      } else  if(statusCode != 200) {
        String errorMsg = "Could not update userstore" + statusCode
            + " and Response body: " + responseBody;
        throw new PushEngineException(errorMsg, null, BaseException.ExceptionType.couldNotPushDomains);
      }
    } catch(JSONException e) {
      throw new PushEngineException("Could not de-serialize json into Domain response.", e,
          BaseException.ExceptionType.couldNotPushDomains);
    }
  }

  /**
   * Gets the API path targeted by the push engine.
   */
  @Nonnull
  @Override
  public String getApiPath() {
    return USERSTORE_DOMAIN_PATH;
  }

  /**
   * Gets the query parameters for the forming the request.
   */
  @Override
  public List<NameValuePair> getQueryParams() {
    return null;
  }

  /**
   * Gets the content type for userstore domain methods.
   */
  @Nonnull
  public String getContentType() {
    return "application/vnd.vmware.horizon.manager.userstore+json";
  }

  /**
   * Gets the media type for userstore domain methods.
   */
  @Nonnull
  public String getMediaType() {
    // Request and response share one media type.
    return "application/vnd.vmware.horizon.manager.userstore+json";
  }

}
