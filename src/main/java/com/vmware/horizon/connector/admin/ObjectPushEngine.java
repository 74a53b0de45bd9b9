package com.vmware.horizon.connector.admin;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;
import com.vmware.horizon.common.tenant.utils.TenantUrlUtils;
import com.vmware.horizon.connector.admin.service.TokenGenerationService;
import com.vmware.horizon.connector.exception.ErrorList;
import com.vmware.horizon.connector.exception.PushEngineException;
import com.vmware.horizon.connector.model.TenantStateId;
import com.vmware.horizon.connector.utils.RestClient;
import com.vmware.horizon.connector.utils.SyncOperation;
import com.vmware.horizon.directory.BaseException;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;

/**
 * Base class for 'push engines'. Push engines are responsible for sending REST requests to Horizon
 * of a specific 'object' type.<T> defines the generic object type to be managed by this push engine.
 */
public abstract class ObjectPushEngine<T> {
  @Autowired
  protected StateService stateService;

  @Autowired
  private RestClient restClient;

  @Autowired
  protected ObjectMapper objectMapper;

  @Autowired
  protected TokenGenerationService tokenGenerationService;

  @Autowired
  protected TenantUrlUtils tenantUrlUtils;

  public static final String UTF8_ENC = "UTF-8";

  private static final Logger logger = LoggerFactory.getLogger(ObjectPushEngine.class);

  // ---------------------------------------------------------------------------------------------
  // Protected methods
  // ---------------------------------------------------------------------------------------------

  /**
   * Gets the API path targeted by the push engine.
   */
  @Nonnull
  protected abstract String getApiPath();

  /**
   * Gets the query parameters for the forming the request.
   */
  @Nullable
  protected abstract List<NameValuePair> getQueryParams();

  /**
   * Attempt to create the specified object of T type in Horizon.
   *
   * @param newHorizonObject New object to be created in Horizon.
   * @param contentType Content Type for Http Request.
   * @param mediaType Media Type for Http Request
   */
  protected final JSONObject createInHorizon(@Nonnull final TenantStateId tenantStateId,
      @Nonnull T newHorizonObject, @Nonnull String suiteToken, @Nonnull String contentType,
      @Nonnull String mediaType, @Nullable String pathVariable) throws PushEngineException {
    // Preconditions throws NullPointerException, not PushEngineException. A null argument
    // therefore fails before any token refresh or network call.
    checkNotNull(getApiPath(), suiteToken, newHorizonObject, contentType, mediaType);

    return execute(tenantStateId, newHorizonObject, HttpMethod.POST, contentType, mediaType,
        suiteToken, pathVariable, null);
  }

  /**
   * Attempt to update the specified object of T type in Horizon.
   *
   * @param horizonObject Object in Horizon to be updated.
   * @param contentType Content Type for Http Request.
   * @param mediaType Media Type for Http Request
   */
  protected final JSONObject updateInHorizon(@Nonnull final TenantStateId tenantStateId,
      @Nonnull T horizonObject, @Nonnull String suiteToken, @Nonnull String contentType,
      @Nonnull String mediaType, @Nullable String pathVariable, @Nullable String eTag)
      throws PushEngineException {
    // Same null rule as create. The eTag stays optional and is passed through to the REST client.
    checkNotNull(getApiPath(), suiteToken, horizonObject, contentType, mediaType);
    return execute(tenantStateId, horizonObject, HttpMethod.PUT, contentType, mediaType,
        suiteToken, pathVariable, eTag);
  }

  /**
   * Attempt to remove the specified object of T type from Horizon.
   *
   * @param horizonObject Object to be removed from Horizon.
   * @param contentType Content for Http Request.
   * @param mediaType Media Type for Http Request.
   */
  protected final JSONObject deleteFromHorizon(@Nonnull final TenantStateId tenantStateId,
      @Nullable T horizonObject, @Nonnull String suiteToken, @Nonnull String contentType,
      @Nonnull String mediaType, @Nullable String pathVariable) throws PushEngineException {
    // The object is not checked because a delete may carry no body. In that case sendRequest sends
    // null request data.
    checkNotNull(getApiPath(), suiteToken, contentType, mediaType);
    return execute(tenantStateId, horizonObject, HttpMethod.DELETE, contentType, mediaType,
        suiteToken, pathVariable, null);
  }

  /**
   * The API request method for REST communication with Horizon. Accepts a MOL url, a method and the
   * Horizon object, which is serialized to JSON when present.
   *
   * @param molUrl URL to the specific MOL service to be acted upon.
   * @param horizonObject Object in Horizon to be act upon.
   * @param requestMethod The method to be called out to Horizon.
   * @param contentType Mime Type of the content to be sent to Horizon.
   * @param mediaType The media type as expected from Horizon.
   * @param pathVariable Optional Path variable. Can be null.
   * @param suiteToken VMW support authorization token to be sent to the API for validation. Can be
   *        null.
   * @return JSONObject value returned by the API.
   */
  // TODO: Expect Exceptions to be thrown rather than test resultant return code.
  @Nonnull
  protected final JSONObject sendRequest(@Nonnull final String molUrl,
      @Nonnull final T horizonObject, @Nonnull final HttpMethod requestMethod,
      @Nonnull final String contentType, @Nonnull final String mediaType,
      @Nullable final String suiteToken, @Nullable final String pathVariable,
      @Nullable final String eTag) throws PushEngineException {
    // Builds molUrl + "/" + apiPath, plus "/" + pathVariable when present. For example, molUrl
    // "base", path "jersey/manager/api/sync/bulk" and pathVariable "42" give
    // "base/jersey/manager/api/sync/bulk/42". A trailing slash on molUrl is not doubled.
    StringBuilder requestUrlBuilder = new StringBuilder(molUrl);
    if(!StringUtils.endsWith(molUrl, "/")) {
      requestUrlBuilder.append("/");
    }
    requestUrlBuilder.append(getApiPath());
    // A blank path variable ("" or only spaces) is skipped, so no empty segment is added.
    if(StringUtils.isNotBlank(pathVariable)) {
      requestUrlBuilder.append("/");
      requestUrlBuilder.append(pathVariable);
    }

    //
    // First get the base query parameters from the subclass.
    //
    final List<NameValuePair> queryParams = getQueryParams();

    // A null or empty list adds no "?". Otherwise the pairs are URL-encoded in UTF-8 and joined
    // with "&".
    if((queryParams != null) && (queryParams.size() != 0)) {
      requestUrlBuilder.append("?").append(URLEncodedUtils.format(queryParams, UTF8_ENC));
    }
    String requestData = null;
    // A null object sends no body rather than the JSON text "null".
    if(horizonObject != null) {
      try {
        requestData = objectMapper.writeValueAsString(horizonObject);
      } catch(JsonProcessingException e) {
        logger.error("Error occurred in converting the resource to JSON.", e);
        throw new PushEngineException("Error occurred in converting the resource to JSON.", e,
            BaseException.ExceptionType.couldNotSendRESTRequest);
      }
    }
    JSONObject result;
    // Any exception from the client, checked or unchecked, becomes couldNotSendRESTRequest. The
    // HTTP status is not checked here; it is left in the result's "code".
    try {
      result = restClient.sendRequestBase(requestUrlBuilder.toString(), requestData, contentType,
          mediaType, requestMethod.name(), eTag, suiteToken);
    } catch(Exception e) {
      logger.error("Could not send REST request to Horizon.", e);
      throw new PushEngineException("Could not send REST request to Horizon.", e,
          BaseException.ExceptionType.couldNotSendRESTRequest);
    }

    // With the guard, the URL and the full result, whose body can hold tokens, are only formatted
    // at debug level.
    if(logger.isDebugEnabled()) {
      logger.debug("Executed method : {} for url : {}", requestMethod.toString(),
          requestUrlBuilder.toString());
      logger.debug("The returned result : {}", result);
    }
    return result;
  }

  /**
   * Accepts 200, 201 and 204. For SyncOperation.DELETE any status is accepted and nothing is
   * thrown.
   */
  protected void checkRestAPIReturnCodes(@Nonnull final JSONObject result,
      @Nonnull final SyncOperation operation, @Nonnull final BaseException.ExceptionType exceptionType,
      @Nonnull final String exceptionMessage) throws PushEngineException {
    try {
      int statusCode = result.getInt("code");
      if(HttpStatus.SC_OK == statusCode || HttpStatus.SC_CREATED == statusCode
          || SyncOperation.DELETE == operation || HttpStatus.SC_NO_CONTENT == statusCode) {
        return;
      }
      throw new PushEngineException("Failed to perform operation: " + operation.name()
          + ". Exception Message: " + exceptionMessage, null, exceptionType);
    } catch(JSONException e) {
      throw new PushEngineException("Failed to perform operation: " + operation.name(), e,
          exceptionType);
    }
  }

  /**
   * Only 200 passes. Otherwise the error body is parsed into an ErrorList where possible and
   * attached before throwing.
   */
  protected void checkRESTAPIReturnCodes(@Nonnull final JSONObject result,
      @Nonnull final BaseException.ExceptionType exceptionType, @Nonnull final String errorMsgToLog,
      @Nullable final String exceptionMessage) throws PushEngineException {
    try {
      int statusCode = result.getInt("code");
      if(statusCode == HttpStatus.SC_OK) {
        return; // success, request returns
      } else {
        PushEngineException pushEngineException =
            new PushEngineException(errorMsgToLog, null, exceptionType, exceptionMessage);
        // A missing body raises JSONException, which replaces the prepared exception with a
        // de-serialization one.
        String errorBody = result.getString("body");
        try {
          ErrorList errorList = objectMapper.readValue(errorBody, ErrorList.class);
          pushEngineException.setErrorList(errorList);
        } catch(Exception e) {
          logger.error("Error parsing json", e);
        }
        logger.error(String.format("Exception in REST call. Error code: %s : Error body: %s",
            statusCode, errorBody));
        throw pushEngineException;
      }
    } catch(JSONException e) {
      throw new PushEngineException("Could not de-serialize json", e, exceptionType);
    }
  }

  // ---------------------------------------------------------------------------------------------
  // Private methods
  // ---------------------------------------------------------------------------------------------
  private void checkNotNull(Object... args) {
    // Checks the arguments in order and stops at the first null. The exception does not say which
    // argument it was.
    for (Object obj : args) {
      Preconditions.checkNotNull(obj);
    }
  }

  private JSONObject execute(TenantStateId tenantStateId, T horizonObject,
      HttpMethod requestMethod, String contentType, String mediaType, String suiteToken,
      String pathVariable, String eTag) throws PushEngineException {
    try {
      // The caller's token goes through refreshTokenIfNeeded before each request, and the returned
      // value is the one sent.
      suiteToken = tokenGenerationService.refreshTokenIfNeeded(tenantStateId, suiteToken);
      final String molUrlStr = stateService.getServiceApiUrl(tenantStateId);
      return sendRequest(molUrlStr, horizonObject, requestMethod, contentType, mediaType,
          suiteToken, pathVariable, eTag);
    } catch(Exception e) {
      logger.error("Could not sync resource to Horizon.", e);
      throw new PushEngineException("Could not sync resource to Horizon.", e,
          BaseException.ExceptionType.couldNotSyncResource);
    }
  }

  @VisibleForTesting
  public void setTestDependencies(ObjectMapper objectMapper) {
    this.objectMapper = objectMapper;
  }
  /**
   * Only logs and never throws. Any status other than 204, including 200, is logged as an error
   * with the body appended to errorMsg.
   */
  protected void checkResult(JSONObject result, String errorMsg){
    try {
      final int statusCode = result.getInt("code");
      if (HttpStatus.SC_NO_CONTENT!=statusCode){
        logger.error(errorMsg + result.get("body"));
      }
    } catch (JSONException e) {
      logger.error(errorMsg, e);
    }
  }
}
