/*
 * Runs the shared flow for pulling catalog resources from Horizon and leaves the URL shape, HTTP
 * types, sync profile and conversion to subclasses. getResourcesFromHorizon checks its arguments
 * and has the subclass turn the tenant's service API base URL into the request URL. It then
 * fetches a list of T through the inherited getObjectFromHorizonForResourceSyncProfile, using the
 * subclass content type, media type and sync profile id. createResources maps that list to
 * Resource objects, which are copied into a new list. URL and fetch failures both surface as
 * PullEngineException of type couldNotPullResourcesFromHorizon.
 */
package com.vmware.horizon.pullengine;

import com.fasterxml.jackson.core.type.TypeReference;
import com.google.common.base.Preconditions;
import com.vmware.horizon.api.v2.catalog.Resource;
import com.vmware.horizon.connector.exception.PullEngineException;
import com.vmware.horizon.connector.model.TenantStateId;
import com.vmware.horizon.directory.BaseException;
import com.vmware.horizon.engine.ObjectPullEngine;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class ResourcePullEngine<T> extends ObjectPullEngine {
    
    private static final Logger logger = LoggerFactory.getLogger(ResourcePullEngine.class);
    public static final String UTF8_ENC = "UTF-8";
    public static final String CATALOG_URL = "admin/applications";

    @Nonnull
    public List<Resource> getResourcesFromHorizon(
            @Nonnull TenantStateId tenantStateId,
            @Nonnull String accessToken,
            @Nonnull  TypeReference typeRef
            )
                    throws PullEngineException {
        
        // A null tenant or token fails fast with a NullPointerException before any URL or network
        // work; typeRef is not checked.
        Preconditions.checkNotNull(tenantStateId);
        Preconditions.checkNotNull(accessToken);            
        String resourceUrl;
        try {
            // URL building gets its own try so that the second block handles only fetch failures,
            // and only those are logged.
            resourceUrl = getHorizonUrlWithParams(stateService.getServiceApiUrl(tenantStateId)); 
        } catch (MalformedURLException e) {
            throw new PullEngineException("Could not retrieve required resources from Horizon", e,
                    BaseException.ExceptionType.couldNotPullResourcesFromHorizon);
            
        } catch (URISyntaxException e) {
            throw new PullEngineException("Could not retrieve required resources from Horizon", e,
                    BaseException.ExceptionType.couldNotPullResourcesFromHorizon);
        }
        try {
            List<Resource> resourceList = new ArrayList<Resource>();
            List<T> applicationList = null;
            // The fetch result is cast through a raw List to List<T>, so it relies on typeRef
            // describing a list of T; a mismatch shows up only when createResources reads the
            // elements.
            applicationList = (List) super.getObjectFromHorizonForResourceSyncProfile(tenantStateId, resourceUrl, typeRef,
                                        accessToken, getContentType(), getMediaType(),
                                        getResourceSyncProfileId(tenantStateId));
            // Copying into a new ArrayList detaches the returned list from whatever
            // createResources built; a null from createResources would make addAll throw a
            // NullPointerException.
            resourceList.addAll(createResources(applicationList));
            return resourceList;

        } catch (PullEngineException e) {
            // The fetch failure is logged with its stack before rewrapping, since the rethrown
            // exception's message drops the original text.
            logger.error("Could not retrieve required resources from Horizon: " + e.getMessage(), e);
            throw new PullEngineException("Could not retrieve required resources from Horizon", e,
                    BaseException.ExceptionType.couldNotPullResourcesFromHorizon);
        }

    }

    /**
     * Called on every pull with the same tenant, supplying the resource sync profile id that
     * accompanies the fetch.
     */
    protected abstract Integer getResourceSyncProfileId(TenantStateId tenantStateId);

    /**
     * create resources list
     */
    public abstract @Nonnull List<Resource> createResources(List<T> applicationList);
    
    /**
     * form Horizon Url 
     * @throws MalformedURLException 
     * @throws URISyntaxException 
     */
    public abstract @Nonnull String getHorizonUrlWithParams(
            @Nonnull String baseHorizonUrl
            ) throws URISyntaxException, MalformedURLException;

    public abstract @Nonnull String getContentType();
    
    public abstract @Nonnull String getMediaType();

}
