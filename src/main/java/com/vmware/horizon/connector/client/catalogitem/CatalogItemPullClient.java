package com.vmware.horizon.connector.client.catalogitem;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.vmware.horizon.catalog.rest.media.AbstractCatalogItem;
import com.vmware.horizon.catalog.rest.media.CatalogItemList;
import com.vmware.horizon.catalog.rest.media.ResourceSyncProfileSearchCriteria;
import com.vmware.horizon.catalog.rest.media.SearchCriteria;
import com.vmware.horizon.connector.exception.PullEngineException;
import com.vmware.horizon.connector.model.TenantStateId;
import com.vmware.horizon.connector.utils.SyncOperation;
import com.vmware.horizon.directory.BaseException;
import com.vmware.horizon.engine.ObjectPullEngine;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * Client for pull operations for common catalog items.
 *
 * @param <T> Type parameter for the actual Client that extends this class.
 */
@Component
public abstract class CatalogItemPullClient<T extends AbstractCatalogItem> extends ObjectPullEngine {

    private static final String CATALOG_ITEM_SEARCH_PATH =
            "jersey/manager/api/catalogitems/search";

    private static final Logger logger =
            LoggerFactory.getLogger(CatalogItemPullClient.class);

    /**
     * Query for the first page: start at index 0, 100 items per page. Later pages take their query
     * string from the server's next URI.
     */
    public static final String PAGE_PATH = "?startIndex=0&pageSize=100";

    /**
     * Uses the code of ObjectPullEngine to fetch catalog items.
     *
     * @param tenantStateId  tenant state id
     * @param suiteToken     suite token
     * @param searchCriteria parameters for searching.
     * @return a list of catalog items.
     */
    public @Nonnull List<AbstractCatalogItem> getCatalogItemsFromWorkspace(
            @Nonnull final TenantStateId tenantStateId,
            @Nonnull final String suiteToken,
            @Nonnull final SearchCriteria searchCriteria)
            throws PullEngineException {
        return getCatalogItemsFromWorkspace(tenantStateId, suiteToken, searchCriteria,
                "application/vnd.vmware.horizon.manager.catalog.search+json");
    }

    /**
     * Uses the code of ObjectPullEngine to fetch catalog items.
     *
     * @param tenantStateId  tenant state id
     * @param suiteToken     suite token
     * @param searchCriteria parameters for searching.
     * @return a list of catalog items.
     */
    public @Nonnull List<AbstractCatalogItem> getCatalogItemsFromWorkspace(
            @Nonnull final TenantStateId tenantStateId,
            @Nonnull final String suiteToken,
            @Nonnull final ResourceSyncProfileSearchCriteria searchCriteria)
            throws PullEngineException {
        return getCatalogItemsFromWorkspace(tenantStateId, suiteToken, searchCriteria,
                "application/vnd.vmware.horizon.manager.catalog.resourcesync.profile" +
                        ".search+json");
    }

    /**
     * Uses the code of ObjectPullEngine to fetch catalog items.
     *
     * @param tenantStateId  tenant state id
     * @param suiteToken     suite token
     * @param searchCriteria parameters for searching.
     * @param contentType    Content Type of the search criteria being sent to the CIM.
     * @return a list of catalog items.
     */
    private @Nonnull List<AbstractCatalogItem> getCatalogItemsFromWorkspace(
            @Nonnull final TenantStateId tenantStateId,
            @Nonnull final String suiteToken,
            @Nonnull final AbstractMediaType searchCriteria,
            @Nonnull final String contentType)
            throws PullEngineException {

        try {
            // The criteria are serialized here so that both public overloads share one POST path,
            // differing only in content type.
            final String searchCriteriaStr = objectMapper.writeValueAsString(searchCriteria);
            return
                    getCatalogItemsFromWorkspaceAndValidateResults(tenantStateId, suiteToken, searchCriteriaStr,
                            contentType);

        } catch (final JsonProcessingException | PullEngineException e) {
            // JSON failures and pull failures end in the same PullEngineException.
            // throwPullEngineException never returns; the return only satisfies the compiler.
            return throwPullEngineException(e);
        }
    }

    private @Nonnull List<AbstractCatalogItem> getCatalogItemsFromWorkspaceAndValidateResults(
            @Nonnull final TenantStateId tenantStateId, @Nonnull final String suiteToken,
            @Nonnull final String searchCriteria, @Nonnull final String contentType)
            throws
            PullEngineException {
        // Collects the items of every page in order.
        final CatalogItemList catalogItemList = new CatalogItemList(new ArrayList<>());
        try {
            // The guard skips building the message string when debug logging is off.
            if (logger.isDebugEnabled()) {
                logger.debug("Search Criteria being sent to Identity Manager: " +
                        searchCriteria);
            }

            String nextPagePath = PAGE_PATH;
            // The do-while loop fetches the first page unconditionally.
            do {
                // The base search URL is rebuilt on every pass and only the query part of the next
                // URI is reused, so the host and path in that URI are ignored.
                final String apiPath = this.getApiPath(tenantStateId) + nextPagePath;
                final CatalogItemList catalogItemListPage = (CatalogItemList) getObjectFromHorizonUsingPost(
                        tenantStateId, apiPath,
                        searchCriteria, contentType, this.getMediaType(
                        ), suiteToken, this.getTypeReference());

                // Reset first so that the loop ends when a page has no next URI.
                nextPagePath = "";
                if (catalogItemListPage.getNextURI() != null) {
                    nextPagePath = catalogItemListPage.getNextURI().toString();
                    // Example: a next URI ending in "search?startIndex=100&pageSize=100" yields
                    // "?startIndex=100&pageSize=100". Without a "?", the whole URI string is
                    // appended to the base path.
                    final int stringIndex = nextPagePath.indexOf("?");
                    if (stringIndex != -1) {
                        nextPagePath = nextPagePath.substring(stringIndex);
                    }
                }

                catalogItemList.addAll(catalogItemListPage.getItems());
            } while (!nextPagePath.isEmpty());

            if (logger.isDebugEnabled()) {
                logger.debug("Search Response from Identity Manager: " +
                        catalogItemList.toString());
            }

            return catalogItemList.getItems();
        } catch (final MalformedURLException e) {
            return throwPullEngineException(e);
        }
    }

    /**
     * Always throws. The return type lets callers write "return throwPullEngineException(e)". The
     * cause is only logged; the thrown exception carries null as its cause.
     */
    private List<AbstractCatalogItem> throwPullEngineException(final Exception e) throws
            PullEngineException {
        logger.error("Failed to fetch catalog items from Identity Manager",
                e);
        throw new PullEngineException("Failed to perform operation: " +
                SyncOperation.READ.name() + ". Exception Message: " +
                "messages.couldNotPullCatalogItemsFromWorkspace", null,
                BaseException.ExceptionType.couldNotPullCatalogItemsFromWorkspace,
                new Object[]{
                });
    }

    /**
     * Get Media Type for this client.
     */
    private @Nonnull String getMediaType() {
        // Expected media type of each response page.
        return "application/vnd.vmware.horizon.manager.catalog.item.list+json";
    }

    /**
     * Gets the TypeReference for this Object Pull Engine.
     *
     * @return TypeReference
     */
    @Nonnull
    private TypeReference getTypeReference() {
        // The anonymous subclass keeps the generic type CatalogItemList available at runtime, so
        // Jackson can deserialize each page into it.
        return new TypeReference<CatalogItemList>() {
        };
    }

    @Nonnull
    private String getApiPath(@Nonnull final TenantStateId tenantStateId) throws
            MalformedURLException {
        return this.stateService.getServiceApiUrl(tenantStateId,
                CATALOG_ITEM_SEARCH_PATH);
    }
}
