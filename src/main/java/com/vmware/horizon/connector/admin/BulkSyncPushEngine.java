package com.vmware.horizon.connector.admin;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.vmware.horizon.connector.exception.PushEngineException;
import com.vmware.horizon.connector.model.TenantStateId;
import com.vmware.horizon.directory.BaseException;
import com.vmware.horizon.restapi.manager.media.sync.bulk.BulkSyncRequest;
import com.vmware.horizon.restapi.manager.media.sync.bulk.BulkSyncResponse;

import java.io.IOException;
import java.util.List;

import javax.annotation.Nonnull;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.stereotype.Component;

/**
 * This class is responsible to pushing BulkSyncRequests to horizon.
 */
@Component
public class BulkSyncPushEngine extends ObjectPushEngine<BulkSyncRequest> {
  /**
   * Appended to the service API URL after a slash. No path variable or query string is added to
   * it.
   */
  private static final String BULK_SYNC_PATH = "jersey/manager/api/sync/bulk";

  /**
   * This method is responsible for pushing the BulkSyncRequest to horizon.
   *
   * @return BulkSyncResponse If the post of BulkSyncRequest is successful returns the response from
   * the horizon post.
   * @throws PushEngineException If syncing of User or Group fails
   */
  public BulkSyncResponse pushBulkSyncRequest(@Nonnull final TenantStateId tenantStateId,
      @Nonnull BulkSyncRequest bulkSyncRequest, @Nonnull String suiteToken)
      throws PushEngineException {
    // Sent as a POST with no path variable. The given suite token may be swapped for a refreshed
    // one before sending.
    JSONObject result = createInHorizon(tenantStateId, bulkSyncRequest, suiteToken,
        this.getContentType(), this.getMediaType(), null);
    try {
      // getInt and getString throw JSONException when "code" or "body" is missing, and that is
      // reported below as a de-serialization failure.
      int statusCode = result.getInt("code");
      String responseBody = result.getString("body");
      // Only 200 counts as success, so a 201 or 204 also throws here.
      if(statusCode != 200) {
        String errorMsg = "Could not bulk push Users, Groups. Received Response Code: " + statusCode
            + " and Response body: " + responseBody;
        throw new PushEngineException(errorMsg, statusCode, BaseException.ExceptionType.couldNotPushUserGroup);
      }
      return objectMapper.readValue(responseBody, BulkSyncResponse.class);
    } catch(JsonParseException | JsonMappingException | JSONException e) {
      throw new PushEngineException("Could not de-serialize json into BulkSyncResponse.", e,
          BaseException.ExceptionType.couldNotPushUserGroup);
    } catch(IOException e) {
      throw new PushEngineException("Could not de-serialize json into BulkSyncResponse.", e,
          BaseException.ExceptionType.couldNotPushUserGroup);
    }
  }


  /**
   * Gets the API path targeted by the push engine.
   */
  @Nonnull
  @Override
  public String getApiPath() {
    return BULK_SYNC_PATH;
  }

  /**
   * Gets the query parameters for the forming the request.
   */
  @Override
  public List<NameValuePair> getQueryParams() {
    // Null makes sendRequest leave the query string off the URL.
    return null;
  }

  /**
   * Gets the content type for bulk sync methods.
   */
  @Nonnull
  public String getContentType() {
    return "application/vnd.vmware.horizon.manager.bulk.sync.request+json";
  }

  /**
   * Gets the media type to be used for the post.
   */
  @Nonnull
  public String getMediaType() {
    return "application/vnd.vmware.horizon.manager.bulk.sync.response+json";
  }

}
