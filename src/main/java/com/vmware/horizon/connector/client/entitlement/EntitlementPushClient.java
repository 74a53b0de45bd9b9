/*
 * Pushes one catalog item's entitlement definition to Identity Manager and turns the reply into a
 * CatalogItemEntitlementSyncResponse. syncEntitlements hands the definition, item id and token to
 * the inherited updateInHorizon, which returns a JSONObject read through the RestClient "code" and
 * "body" keys. The parsing methods pick a success or failure path by status code and stamp the
 * catalog item id on either result. Every failure here ends as a PushEngineException of type
 * couldNotSyncEntitlements.
 */
package com.vmware.horizon.connector.client.entitlement;

import com.fasterxml.jackson.core.type.TypeReference;
import com.google.common.base.Preconditions;
import com.vmware.horizon.connector.admin.ObjectPushEngine;
import com.vmware.horizon.connector.exception.ErrorList;
import com.vmware.horizon.connector.exception.PushEngineException;
import com.vmware.horizon.connector.model.TenantStateId;
import com.vmware.horizon.connector.utils.RestClient;
import com.vmware.horizon.directory.BaseException;
import com.vmware.horizon.entitlement.rest.media.CatalogItemEntitlementDefinition;
import com.vmware.horizon.entitlement.rest.media.EntitlementDefinitionResponse;

import java.io.IOException;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.ws.rs.core.Response;

import org.apache.commons.collections.CollectionUtils;
import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class EntitlementPushClient extends ObjectPushEngine {

    private static final Logger log = LoggerFactory.getLogger(EntitlementPushClient.class);

    /**
     * Fixed relative path returned by getApiPath for the inherited update call.
     */
    public static final String ENTITLEMENT_DEFINITIONS_PATH = "jersey/manager/api/entitlements/definitions/catalogitems";

    public CatalogItemEntitlementSyncResponse syncEntitlements(@Nonnull TenantStateId tenantStateId,
                                                               @Nonnull CatalogItemEntitlementDefinition catalogItemEntitlementDefinition,
                                                               @Nonnull UUID catalogItemId,
                                                               @Nonnull String suiteToken) throws PushEngineException {
        Preconditions.checkNotNull(tenantStateId);
        Preconditions.checkNotNull(catalogItemEntitlementDefinition);
        Preconditions.checkNotNull(suiteToken);
        try {
            // The first media type describes the request body and the second the expected reply;
            // the item id is passed as a string.
            JSONObject result = updateInHorizon(tenantStateId,
                    catalogItemEntitlementDefinition,
                    suiteToken, "application/vnd.vmware.horizon.manager.entitlements.definition.catalogitem+json",
                    "application/vnd.vmware.horizon.manager.entitlements.definition.response+json", catalogItemId.toString(), null);
            log.info("Entitlement Sync result: " + result);
            // The anonymous TypeReference subclass keeps the generic target type so the Jackson
            // mapper can deserialize the body.
            return parseObjectsFromSearchResultsJson(catalogItemId, result, new TypeReference<EntitlementDefinitionResponse>() {});
        } catch (PushEngineException e) {
            // Parse failures are also PushEngineExceptions, so they are caught here too and
            // rethrown with the same message and type.
            throw new PushEngineException("Could not sync entitlements to Identity Manager", null, BaseException.ExceptionType.couldNotSyncEntitlements);
        }
    }

    private @Nonnull CatalogItemEntitlementSyncResponse parseObjectsFromSearchResultsJson(@Nonnull UUID catalogItemId,
                                             @Nonnull JSONObject result,
                                             @Nonnull TypeReference<EntitlementDefinitionResponse> typeReference) throws PushEngineException {

        CatalogItemEntitlementSyncResponse catalogItemEntitlementSyncResponse;
        // Only a status of exactly 200 takes the success path. For example, 201 or 400 both go to
        // processFailureResponse.
        int statusCode = result.getInt(RestClient.RESPONSE_CODE);
        if (Response.Status.OK.getStatusCode() == statusCode) {
            catalogItemEntitlementSyncResponse = processSuccessResponse(result, typeReference);

        } else {
            catalogItemEntitlementSyncResponse = processFailureResponse(result, statusCode);
        }
        // Set after either branch, so success and failure responses both name the item they belong
        // to.
        catalogItemEntitlementSyncResponse.setCatalogItemId(catalogItemId);
        return catalogItemEntitlementSyncResponse;
    }

    private @Nonnull CatalogItemEntitlementSyncResponse processFailureResponse(@Nonnull JSONObject results, int statusCode) throws PushEngineException {
        ErrorList errorList;
        // The error body must be JSON matching ErrorList. A body that cannot be parsed aborts the
        // sync instead of returning a status.
        String errorBody = results.getString(RestClient.RESPONSE_BODY);
        try {
            errorList = objectMapper.readValue(errorBody, ErrorList.class);
        } catch (JSONException | IOException e) {
            log.error("Error parsing json while pushing Entitlements to horizon", e);
            throw new PushEngineException("Could not sync entitlements to Identity Manager", null, BaseException.ExceptionType.couldNotSyncEntitlements);
        }
        // Response.Status.fromStatusCode returns null for codes it does not define, so the status
        // here may be null.
        CatalogItemEntitlementSyncResponse catalogItemEntitlementSyncResponse = new CatalogItemEntitlementSyncResponse(Response.Status.fromStatusCode(statusCode), null);
        // Only the first error's message is kept. With an empty or missing list, the message stays
        // unset.
        if (!CollectionUtils.isEmpty(errorList.getErrors())) {
            com.vmware.horizon.connector.exception.Error error = errorList.getErrors().get(0);
            catalogItemEntitlementSyncResponse.setMessage(error.getMessage());
        }
        return catalogItemEntitlementSyncResponse;
    }

    private @Nonnull CatalogItemEntitlementSyncResponse processSuccessResponse(@Nonnull JSONObject results, @Nonnull TypeReference<EntitlementDefinitionResponse> typeReference)
            throws PushEngineException {
        try {
            String responseBody = results.getString(RestClient.RESPONSE_BODY);
            EntitlementDefinitionResponse entitlementDefinitionResponse = objectMapper.readValue( responseBody,
                    typeReference);
            // The status is fixed to OK because this method is reached only after a 200 check.
            return new CatalogItemEntitlementSyncResponse(Response.Status.OK, entitlementDefinitionResponse);
        } catch (JSONException | IOException e) {
            log.error("Could not de-serialize json into " + typeReference.getType().toString(), e);
            throw new PushEngineException("Could not sync entitlements to Identity Manager", null, BaseException.ExceptionType.couldNotSyncEntitlements);
        }
    }

    @Override
    protected @Nonnull String getApiPath() {
        return ENTITLEMENT_DEFINITIONS_PATH;
    }

    @Override
    protected @Nullable List<NameValuePair> getQueryParams() {
        // Null means the inherited engine gets no query parameters for this endpoint.
        return null;
    }
}
