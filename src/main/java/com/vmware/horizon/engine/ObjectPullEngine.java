package com.vmware.horizon.engine;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;
import com.vmware.horizon.common.api.token.SuiteTokenException;
import com.vmware.horizon.common.tenant.utils.TenantUrlUtils;
import com.vmware.horizon.connector.admin.StateService;
import com.vmware.horizon.connector.admin.service.TokenGenerationService;
import com.vmware.horizon.connector.exception.ErrorList;
import com.vmware.horizon.connector.exception.HorizonException;
import com.vmware.horizon.connector.exception.PullEngineException;
import com.vmware.horizon.connector.model.TenantStateId;
import com.vmware.horizon.connector.utils.RestClient;
import com.vmware.horizon.directory.BaseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;
import org.apache.http.HttpHeaders;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;
import org.springframework.stereotype.Component;

@Component
public class ObjectPullEngine {

    public static final String CONTENT_TYPE = "application/json";
    public static final String UTF8_ENC = "UTF-8";

    /**
     * We do not need the suiteToken header in many of our cases and this constant represents that
     */
    private static final String BLANK_SUITE_TOKEN = "";
    private static final String HORIZON_SERVICE_CONTEXT = "/SAAS/";
    private static final String DEFAULT_ERROR_MESSAGE = "Could not retrieve required object from Horizon";
    private static final String OPEN_BRACE = "[";
    private static final String CLOSE_BRACE = "]";
    private static final Logger logger = LoggerFactory.getLogger(ObjectPullEngine.class);

    @Autowired
    private RestClient restClient;

    /**
     * Shared by every call on this component. Replace it only through setupDependenciesForTest.
     */
    protected ObjectMapper objectMapper;
    @Autowired
    protected TokenGenerationService tokenGenerationService;

    @Autowired
    protected StateService stateService;

    @Autowired
    protected TenantUrlUtils tenantUrlUtils;

    public ObjectPullEngine() {
        // Nulls are left out when serializing, and output is indented. Unknown properties in
        // Horizon responses are ignored, so new server fields do not break deserialization.
        objectMapper = new ObjectMapper();
        objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        objectMapper.configure(SerializationFeature.INDENT_OUTPUT, true);
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    /**
     * Simply sends a get request for the provided pull url and return object of type <T>
     *
     * @param pullUrl     The pull url
     * @param suiteToken  The suite token for authorization
     * @param contentType The content type
     * @param mediaType   The media type
     * @param clazz       The class of object being pulled and returned
     * @param <T>         Return type is generic including List<Object>
     * @return The object pulled from horizon
     */
    @Nonnull
    public <T> T getObjectFromHorizon(@Nonnull TenantStateId tenantStateId,
                                      @Nonnull String pullUrl,
                                      @Nullable String suiteToken,
                                      @Nonnull Class<T> clazz,
                                      @Nullable String contentType,
                                      @Nonnull String mediaType) throws PullEngineException {

        // The response is fetched first and interpreted separately in processResult. Status
        // handling therefore lives in one place for the Class-based GET.
        JSONObject result = getResult(tenantStateId, pullUrl, suiteToken, contentType, mediaType);

        return processResult(pullUrl, clazz, result);
    }

    @Nonnull
    public <T> T getObjectFromHorizonForResourceSyncProfile(@Nonnull TenantStateId tenantStateId,
                                      @Nonnull String pullUrl,
                                      @Nonnull TypeReference typeReference,
                                      @Nonnull String suiteToken,
                                      @Nullable String contentType,
                                      @Nonnull String mediaType,
                                      @Nullable Integer profileId) throws PullEngineException {
        // Same as the TypeReference GET, but it also sends profileId as a query parameter when one
        // is given.
        return getObjectFromHorizon(
                tenantStateId, pullUrl, typeReference, suiteToken, contentType, mediaType, profileId);
    }

    /**
     * REST call to Horizon that just does a GET.
     *
     * @param pullUrl       The pull url
     * @param suiteToken    The suite token for auth
     * @param contentType   The content type
     * @param mediaType     The media type
     * @param typeReference The TypeReference for marshalling
     * @param <T>           Return type is generic including List<Object>
     * @return The object retrieved from the REST call
     */
    @Nonnull
    public <T> T getObjectFromHorizon(@Nonnull TenantStateId tenantStateId,
                                      @Nonnull String pullUrl,
                                      @Nonnull TypeReference typeReference,
                                      @Nonnull String suiteToken,
                                      @Nullable String contentType,
                                      @Nonnull String mediaType) throws PullEngineException {
        // Delegates with no profile id, so no query parameters are added.
        return getObjectFromHorizon(
                tenantStateId, pullUrl, typeReference, suiteToken, contentType, mediaType, null);
    }

    /**
     * Call Horizon suite service using "POST", which are mainly used for our JSON filters and search.
     *
     * @param pullUrl       The pull url
     * @param suiteToken    The alphanumeric authentication token
     * @param requestData   The object describing the sort and search criteria for the query
     * @param contentType   The content type
     * @param mediaType     The media type
     * @param typeReference This is so that we are able to then marshal the response using Jackson
     * @param <T>           Return type is generic including List<Object>
     * @return The T object with its filtered attributes
     */
    @Nonnull
    public <T> T getObjectFromHorizonUsingPost(@Nonnull TenantStateId tenantStateId,
                                               @Nonnull String pullUrl,
                                               @Nonnull String requestData,
                                               @Nullable String contentType,
                                               @Nonnull String mediaType,
                                               @Nonnull String suiteToken,
                                               @Nonnull TypeReference typeReference) throws PullEngineException {
        // Delegates with no query parameters and no overriding headers.
        return getObjectFromHorizonUsingPost(tenantStateId, pullUrl, requestData, contentType, mediaType, suiteToken,
                typeReference, null, null);
    }

    /**
     * Call Horizon suite service using "POST", which are mainly used for our JSON filters and search.
     *
     * @param pullUrl           The pull url
     * @param suiteToken        The alphanumeric authentication token
     * @param requestData       The object describing the sort and search criteria for the query
     * @param contentType       The content type
     * @param mediaType         The media type
     * @param typeReference     This is so that we are able to then marshal the response using Jackson
     * @param queryParams       Querystring params
     * @param overridingHeaders Headers that will override default headers
     * @param <T>               Return type is generic including List<Object>
     * @return The T object with its filtered attributes
     */
    @Nonnull
    public <T> T getObjectFromHorizonUsingPost(@Nonnull TenantStateId tenantStateId,
                                               @Nonnull String pullUrl,
                                               @Nonnull String requestData,
                                               @Nullable String contentType,
                                               @Nonnull String mediaType,
                                               @Nonnull String suiteToken,
                                               @Nonnull TypeReference typeReference,
                                               @Nullable List<NameValuePair> queryParams,
                                               @Nullable List<Header> overridingHeaders) throws PullEngineException {
        Preconditions.checkNotNull(pullUrl);
        Preconditions.checkNotNull(suiteToken);
        try {
            // The token is refreshed before the request, so an expired token is replaced rather
            // than sent. Later uses in this method see the refreshed value.
            suiteToken = tokenGenerationService.refreshTokenIfNeeded(tenantStateId, suiteToken);
            JSONObject responseJson =
                    restClient.sendRequestBase(pullUrl, requestData, contentType, mediaType, HttpMethod.POST.name(), null,
                            suiteToken, queryParams, overridingHeaders, true);

            return parseObjectsFromSearchResultsJson(responseJson, typeReference);
        } catch (final Exception e) {
            throw new PullEngineException(DEFAULT_ERROR_MESSAGE, e,
                    BaseException.ExceptionType.couldNotPullObjectFromHorizon);
        }
    }

    /**
     * Call Horizon suite service using "POST", which are mainly used for our JSON filters and search.
     * This method does not make use of the suite token.
     *
     * @param pullUrl           The pull url
     * @param requestData       The object describing the sort and search criteria for the query
     * @param contentType       The content type
     * @param mediaType         The media type
     * @param typeReference     This is so that we are able to then marshal the response using Jackson
     * @param queryParams       Querystring params
     * @param overridingHeaders Headers that will override default headers
     * @param <T>               Return type is generic including List<Object>
     * @return The T object with its filtered attributes
     */
    @Nonnull
    public <T> T getObjectFromHorizonUsingPost(@Nonnull String pullUrl,
                                               @Nonnull String requestData,
                                               @Nullable String contentType,
                                               @Nonnull String mediaType,
                                               @Nonnull TypeReference typeReference,
                                               @Nullable List<NameValuePair> queryParams,
                                               @Nullable List<Header> overridingHeaders) throws PullEngineException {
        Preconditions.checkNotNull(pullUrl);
        try {
            // This overload takes no tenant and does no token refresh. It sends the blank token
            // constant instead.
            JSONObject responseJson =
                    restClient.sendRequestBase(pullUrl, requestData, contentType, mediaType, HttpMethod.POST.name(), null,
                            BLANK_SUITE_TOKEN, queryParams, overridingHeaders, true);
            return parseObjectsFromSearchResultsJson(responseJson, typeReference);
        } catch (final Exception e) {
            throw new PullEngineException(DEFAULT_ERROR_MESSAGE, e,
                    BaseException.ExceptionType.couldNotPullObjectFromHorizon);
        }

    }

    /**
     * This method helps to extract error message from the response JSON object returned by the Suite.
     *
     * @param result JSONObject - Response JSON
     * @return String - Aggregated error messages from the ErrorList.
     */
    @VisibleForTesting
    String getStringFromServiceResponse(JSONObject result) {
        // Returns null when there is no result, the body is blank, the body has no errors, or it
        // cannot be read as an ErrorList. Callers must then fall back to their own message.
        if (result != null && StringUtils.isNotBlank(result.getString("body"))) {
            String responseBody = result.getString("body");
            if (StringUtils.isNotBlank(responseBody)) {
                ErrorList errorList;
                if (logger.isDebugEnabled()) {
                    // The full response body is written to the log only at debug level.
                    logger.debug("responseBody from horizon service :-" + responseBody);
                }
                try {
                    errorList = objectMapper.readValue(responseBody, ErrorList.class);
                    List<com.vmware.horizon.connector.exception.Error> errors;
                    if (errorList != null && CollectionUtils.isNotEmpty(errors = errorList.getErrors())) {
                        StringBuilder errorMessagesFromService = new StringBuilder();
                        // Errors are joined with no separator. Each parameter is appended as
                        // "[key-value]" after a dot, in the map's iteration order. For example,
                        // message "Invalid filter" with {field=name} gives "Invalid
                        // filter.[field-name]".
                        for (com.vmware.horizon.connector.exception.Error error :  errors) {
                            errorMessagesFromService.append(error.getMessage());
                            if (MapUtils.isNotEmpty(error.getParameters())) {
                                errorMessagesFromService.append(".");
                                for (Map.Entry<String, String> entry : error.getParameters().entrySet()) {
                                    errorMessagesFromService.append(OPEN_BRACE);
                                    errorMessagesFromService.append(entry.getKey()).append("-").append(entry.getValue());
                                    errorMessagesFromService.append(CLOSE_BRACE);
                                }
                            }
                        }
                        return errorMessagesFromService.toString();
                    }
                } catch (IOException e) {
                    logger.warn("Unable to parse the error response from Horizon" + e.getMessage());
                }
            }
        }
        return null;
    }

    /**
     * Checks the return code of a search service call and unmarshals its body into Java objects
     *
     * @param searchResults The results of the search service call
     * @param typeReference The TypeReference for marshalling
     * @param <T>           Return type is generic including List<Object>
     * @return return The T object with its filtered attributes
     */
    private <T> T parseObjectsFromSearchResultsJson(@Nonnull JSONObject searchResults,
                                                    @Nonnull TypeReference typeReference) throws PullEngineException {

        if (logger.isDebugEnabled()) {
            logger.debug("The returned result : {}", searchResults);
        }

        // The status check comes first so that a failed call with no body is rejected before
        // parsing is tried.
        checkReturnCodes(searchResults);

        String responseBody = null;
        T objects;
        try {
            responseBody = searchResults.getString("body");
            // Unchecked cast: the caller's T must match what typeReference describes, or a
            // ClassCastException surfaces at the call site.
            objects = (T) objectMapper.readValue(responseBody, typeReference);
        } catch (JSONException | IOException e) {
            logger.debug("Could not de-serialize json into " + typeReference.getType().toString(), e);
            logger.debug("Response from service " + responseBody);

            // The cause is dropped here. The type being read and the raw body show up only in the
            // debug log.
            throw new PullEngineException(DEFAULT_ERROR_MESSAGE, null, BaseException.ExceptionType
                    .couldNotPullObjectFromHorizon);
        }

        return objects;
    }

    /**
     * Simply sends a get request for the provided pull url and return object of type <T>
     *
     * @param tenantStateId The tenant state id
     * @param pullUrl       The pull url
     * @param suiteToken    The suite token for authorization
     * @param contentType   The content type
     * @param mediaType     The media type
     * @param typeReference The TypeReference
     * @param profileId     The profile id , can be passed for only GET calls.
     * @param <T>           Return type is generic including List<Object>
     * @return The object pulled from horizon
     */
    @Nonnull
    private <T> T getObjectFromHorizon(@Nonnull TenantStateId tenantStateId,
                                       @Nonnull String pullUrl,
                                       @Nonnull TypeReference typeReference,
                                       @Nonnull String suiteToken,
                                       @Nullable String contentType,
                                       @Nonnull String mediaType,
                                       @Nullable Integer profileId) throws PullEngineException {
        Preconditions.checkNotNull(pullUrl);
        Preconditions.checkNotNull(suiteToken);
        Preconditions.checkNotNull(typeReference);

        T object;
        try {
            suiteToken = tokenGenerationService.refreshTokenIfNeeded(tenantStateId, suiteToken);
            JSONObject result;
            // A profile id is sent as the "profileId" query parameter. Without one, the shorter
            // sendRequestBase overload is used.
            if (profileId != null) {
                BasicNameValuePair profileParam = new BasicNameValuePair("profileId", String.valueOf(profileId));
                List<NameValuePair> queryParams = new ArrayList<>(1);
                queryParams.add(profileParam);
                result = restClient.sendRequestBase(pullUrl, null, contentType, mediaType, HttpMethod.GET
                        .name(), null, suiteToken, queryParams, null, true);
            } else {
                result =
                        restClient.sendRequestBase(pullUrl, null, contentType, mediaType, HttpMethod.GET.name(), null, suiteToken);
            }

            // This GET path accepts only 200 with a body. Unlike the POST paths, 201 and 204 fail
            // here.
            if (result.getInt("code") == 200 && result.getString("body") != null) {
                object = (T) objectMapper.readValue(result.getString("body"), typeReference);
            } else {
                throw new PullEngineException(DEFAULT_ERROR_MESSAGE, null, BaseException.ExceptionType
                        .couldNotPullObjectFromHorizon);
            }
        } catch (IOException e) {
            throw new PullEngineException(DEFAULT_ERROR_MESSAGE, e,
                    BaseException.ExceptionType.couldNotPullObjectFromHorizon);
        } catch (HorizonException e) {
            throw new PullEngineException(DEFAULT_ERROR_MESSAGE, e,
                    BaseException.ExceptionType.couldNotPullObjectFromHorizon);
        } catch (SuiteTokenException e) {
            throw new PullEngineException(DEFAULT_ERROR_MESSAGE, e,
                    BaseException.ExceptionType.couldNotPullObjectFromHorizon);
        } catch (Exception e) {
            throw new PullEngineException(DEFAULT_ERROR_MESSAGE, e,
                    BaseException.ExceptionType.couldNotPullObjectFromHorizon);
        }


        return object;
    }

    private void checkReturnCodes(JSONObject searchResults) throws PullEngineException {
        int statusCode;
        try {
            statusCode = searchResults.getInt("code");
            // A PullEngineException is thrown when the code is not 200, 201 or 204, or when the
            // body is null. Any other combination goes on to deserialization.
            if ((HttpStatus.SC_OK != statusCode && HttpStatus.SC_CREATED != statusCode
                    && HttpStatus.SC_NO_CONTENT != statusCode) || searchResults.getString("body") == null) {
                throw new PullEngineException(DEFAULT_ERROR_MESSAGE, null, BaseException.ExceptionType
                        .couldNotPullObjectFromHorizon);
            }
        } catch (JSONException e) {
            // A response without a "code" or "body" key lands here and becomes a
            // PullEngineException without cause.
            logger.error("Could not de-serialize json", e);
            throw new PullEngineException(DEFAULT_ERROR_MESSAGE, null, BaseException.ExceptionType
                    .couldNotPullObjectFromHorizon);
        }
    }

    private <T> T getObjectFromJSONResponse(@Nonnull Class<T> clazz, JSONObject result) throws PullEngineException {
        T object;
        try {

            // Any parse failure, including a missing body key, is logged and wrapped with its
            // cause.
            object = objectMapper.readValue(result.getString("body"), clazz);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            throw new PullEngineException(DEFAULT_ERROR_MESSAGE, e,
                    BaseException.ExceptionType.couldNotPullObjectFromHorizon);
        }
        return object;
    }

    private JSONObject getResult(@Nonnull TenantStateId tenantStateId,
                                 @Nonnull String pullUrl,
                                 @Nullable String suiteToken,
                                 @Nullable String contentType,
                                 @Nonnull String mediaType) throws PullEngineException {
        Preconditions.checkNotNull(pullUrl);

        JSONObject result;
        try {
            // The token is optional on this path and is refreshed only when given. A null token is
            // passed straight through to the request.
            if (suiteToken != null) {
                suiteToken = tokenGenerationService.refreshTokenIfNeeded(tenantStateId, suiteToken);
            }
            // Every GET on this path carries an explicit Host header set to the tenant's service
            // API host.
            List<Header> headers = Collections.singletonList(
                    new BasicHeader(HttpHeaders.HOST, stateService.getServiceApiHost(tenantStateId)));
            result = restClient.sendRequestBase(pullUrl, null, contentType, mediaType, HttpMethod.GET.name(),
                    null, suiteToken, null, headers, true);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            throw new PullEngineException(DEFAULT_ERROR_MESSAGE, e,
                    BaseException.ExceptionType.couldNotPullObjectFromHorizon);
        }
        return result;
    }


    private <T> T processResult(
            @Nonnull String pullUrl, @Nonnull Class<T> clazz, JSONObject result)
            throws PullEngineException {
        // Only a 200 with a non-null body is deserialized. A 410 maps to noResourcesInHorizon, so
        // callers can tell a missing resource apart from other failures.
        if (result.getInt("code") == HttpStatus.SC_OK && result.getString("body") != null) {
            return getObjectFromJSONResponse(clazz, result);
        } else if (result.getInt("code") == HttpStatus.SC_GONE) {
            logger.error(String.format("No resource found: %s", pullUrl));
            throw new PullEngineException(DEFAULT_ERROR_MESSAGE, null, BaseException.ExceptionType
                    .noResourcesInHorizon);
        } else {
            logger.warn("Code from Service :-" + result.getInt("code"));
            // Tries to turn the service's ErrorList body into a readable message for the
            // exception.
            String messageFromService = getStringFromServiceResponse(result);
            String exceptionMsg = DEFAULT_ERROR_MESSAGE;
            if (StringUtils.isNotBlank(messageFromService)) {
                exceptionMsg = messageFromService;
                logger.warn("Error message from Service :-" + exceptionMsg);
            }
            // The generic message stays the primary message. The service's aggregated error text,
            // or the default when none could be extracted, goes in the last argument.
            throw new PullEngineException(DEFAULT_ERROR_MESSAGE, null, BaseException.ExceptionType.couldNotPullObjectFromHorizon, exceptionMsg);
        }

    }

    /**
     * FOR TESTING ONLY!
     */
    @VisibleForTesting
    public void setupDependenciesForTest(ObjectMapper objectMapper) {
        // Replaces the mapper configured in the constructor. The settings made there no longer
        // apply unless the given mapper has them.
        this.objectMapper = objectMapper;
    }

    /**
     * Removes every occurrence of the service context, slashes included, so "/SAAS/API/1.0/users"
     * becomes "API/1.0/users". A null argument throws NullPointerException.
     */
    protected String removeServiceContext(String uriContext) {
        return uriContext.replace(HORIZON_SERVICE_CONTEXT, "");
    }
}
