package com.vmware.horizon.connector.client.catalogitem;

import com.vmware.horizon.catalog.rest.media.AbstractCatalogItem;
import com.vmware.horizon.common.tenant.utils.TenantUrlUtils;
import com.vmware.horizon.connector.admin.ObjectPushEngine;
import com.vmware.horizon.connector.exception.PushEngineException;
import com.vmware.horizon.connector.model.TenantStateId;
import com.vmware.horizon.connector.utils.SyncOperation;
import com.vmware.horizon.directory.BaseException;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * Client for creating, updating and deleting catalog items.
 *
 * @param <T> Type parameter for the actual Client that extends this class.
 */
@Component
public abstract class CatalogItemPushClient<T extends AbstractCatalogItem> extends
        ObjectPushEngine<T> {

    private static final Logger logger = LoggerFactory.getLogger(CatalogItemPushClient.class);

    /**
     * Creates a given Catalog Item.
     *
     * @param tenantStateId           tenant state id
     * @param catalogItemToBeCreated  Catalog Item which needs to be created
     * @param suiteToken              user session token
     */
    public void createCatalogItemInWorkspace(@Nonnull final TenantStateId tenantStateId,
            @Nonnull final T catalogItemToBeCreated,
            @Nonnull final String suiteToken) throws PushEngineException {
        final JSONObject result =
                createInHorizon(tenantStateId, catalogItemToBeCreated, suiteToken,
                        getContentType(), getMediaType(), null);

        logger.info("Horizon Catalog Item creation result: " + result);

        // Throws unless the result code is 200, 201 or 204.
        checkResult(result, SyncOperation.CREATE);
    }

    /**
     * Updates a given Catalog Item.
     *
     * @param tenantStateId           tenant state id
     * @param catalogItemToBeUpdated  Catalog Item which needs to be updated
     * @param suiteToken              user session token
     */
    public void updateCatalogItemInWorkspace(@Nonnull final TenantStateId tenantStateId,
            @Nonnull final T catalogItemToBeUpdated,
            @Nonnull final String suiteToken) throws PushEngineException {

        // Updates address the item by UUID, so a missing UUID fails before any request is sent.
        if (catalogItemToBeUpdated.getUuid() == null) {
            throw new PushEngineException("UUID is required to update the Resource in " +
                    "Horizon.", null, BaseException.ExceptionType.uuidRequired, new Object[]{});
        }

        // The UUID string and the package version are passed along with the item itself.
        final JSONObject result =
                updateInHorizon(tenantStateId, catalogItemToBeUpdated, suiteToken,
                        getContentType(), getMediaType(), catalogItemToBeUpdated.getUuid()
                                .toString(), catalogItemToBeUpdated.getPackageVersion());

        logger.info("Horizon Resource update result: " + result);

        checkResult(result, SyncOperation.UPDATE);
    }

    /**
     * Deletes Catalog Item with the given UUID.
     *
     * @param tenantStateId tenant state id
     * @param uuid          Catalog Item uuid which needs to be deleted
     * @param suiteToken    user session token
     */
    public void deleteCatalogItemFromWorkspace(@Nonnull final TenantStateId tenantStateId,
            @Nonnull final String uuid,
            @Nonnull final String suiteToken) throws PushEngineException {
        // No body object is sent; the item is identified by the uuid alone.
        final JSONObject result =
                deleteFromHorizon(tenantStateId, null, suiteToken, getContentType(),
                        getMediaType(), uuid);

        logger.info("Horizon Resource deletion result: " + result);

        checkResult(result, SyncOperation.DELETE);
    }

    /**
     * Checks the given JSON Result object for the status code. All good, if status code is
     * 200, 201 or 204, or if the operation is a deletion.
     *
     * @param result    JSONObject returned from operations like creation, updation, deletion
     *                  etc.
     * @param operation Type of operation done on Horizon Console.
     */
    public void checkResult(final JSONObject result, final SyncOperation operation)
            throws PushEngineException {
        try {
            // A missing or non-integer "code" raises JSONException, which is reported as a sync
            // failure. A null result is not caught here.
            final int statusCode = result.getInt("code");
            // A deletion counts as success whatever the status code, so this check never reports a
            // failed delete.
            if (200 == statusCode ||
                    201 == statusCode ||
                    SyncOperation.DELETE == operation ||
                    204 == statusCode) {
                return; // success
            }
            throw new PushEngineException("Failed to " + operation.name() + " Horizon resource.",
                    null, BaseException.ExceptionType.couldNotSyncResource,
                    new Object[]{});
        } catch (final JSONException e) {
            throw new PushEngineException("Failed to " + operation.name() + " Horizon resource.",
                    e, BaseException.ExceptionType.couldNotSyncResource,
                    new Object[]{});
        }
    }

    /**
     * Returns the API Path for pushing objects in Manager.
     *
     * @return API Path for pushing objects.
     */
    @Override
    protected @Nonnull String getApiPath() {
        // One base path, catalogitems under the manager API, is shared by create, update and
        // delete.
        return TenantUrlUtils.pathJoin("jersey/manager/api/", "catalogitems");
    }

    /**
     * Returns List of Query Params on the API URL.
     *
     * @return List of NameValuePairs.
     */
    @Override
    protected @Nullable List<NameValuePair> getQueryParams() {
        // No query parameters are added to push URLs.
        return null;
    }

    /**
     * Get Content Type for this client.
     */
    protected abstract @Nonnull String getContentType();

    /**
     * Get Media Type for this client.
     */
    protected abstract @Nonnull String getMediaType();
}
