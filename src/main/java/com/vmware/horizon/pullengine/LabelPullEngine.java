/*
 * Generic base for pulling catalog labels from the Horizon service API. getLabelsForResource
 * fetches one catalog item by UUID, deserializes it into T through the subclass's type reference
 * and media type, and returns its labels as a set, while getAllLabels fetches the tenant-wide
 * Labels list. Both resolve URLs against the tenant's service API URL with tenantUrlUtils, keep
 * only protocol, host, port and path, and wrap URL-building and fetch failures as
 * couldNotPullLabelsFromHorizon. Subclasses must supply getMediaType and getTypeReference
 * consistent with T.
 */
package com.vmware.horizon.pullengine;

import com.fasterxml.jackson.core.type.TypeReference;
import com.google.common.base.Preconditions;
import com.google.common.collect.Sets;
import com.vmware.horizon.api.v2.catalog.Resource;
import com.vmware.horizon.catalog.rest.media.AbstractCatalogItem;
import com.vmware.horizon.catalog.rest.media.label.Label;
import com.vmware.horizon.catalog.rest.media.label.Labels;
import com.vmware.horizon.connector.admin.StateService;
import com.vmware.horizon.connector.exception.PullEngineException;
import com.vmware.horizon.connector.model.TenantStateId;
import com.vmware.horizon.directory.BaseException;
import com.vmware.horizon.engine.ObjectPullEngine;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;

import org.apache.http.client.utils.URIUtils;
import org.springframework.beans.factory.annotation.Autowired;

public abstract class LabelPullEngine<T extends AbstractCatalogItem> extends ObjectPullEngine {
	@Autowired
	private StateService stateService;
	
	/**
	 * @param tenantStateId
	 * @param resource
	 * @param suiteToken
	 * @return labels of the given resource
	 * @throws PullEngineException 
	 */
	@Nonnull
	public Set<Label> getLabelsForResource(@Nonnull TenantStateId tenantStateId, @Nonnull Resource resource, @Nonnull String suiteToken) throws PullEngineException {        		
		// resource is not checked here, but getResourceUrlWithParams rejects a null resource with
		// NullPointerException.
		Preconditions.checkNotNull(tenantStateId);
		Preconditions.checkNotNull(suiteToken);
		
		String requestUrl;
		try {
			requestUrl = getResourceUrlWithParams(stateService.getServiceApiUrl(tenantStateId), resource);
		} catch (MalformedURLException e) {
			throw new PullEngineException("Could not prepare URL to pull resource labels from Horizon", e,
										  BaseException.ExceptionType.couldNotPullLabelsFromHorizon);
		} catch (URISyntaxException e) {
			throw new PullEngineException("Could not prepare URL to pull resource labels from Horizon", e,
										  BaseException.ExceptionType.couldNotPullLabelsFromHorizon);
		}
		
		try {
			// The cast to T is unchecked, so getTypeReference must describe T for createLabels to
			// read the item's labels.
			T catalogItem = (T) super.getObjectFromHorizon(tenantStateId, requestUrl, getTypeReference(), suiteToken, "application/json", getMediaType());
			return createLabels(catalogItem);
		} catch (PullEngineException e) {
			throw new PullEngineException("Could not pull resource labels from Horizon", e,
										  BaseException.ExceptionType.couldNotPullLabelsFromHorizon);
		}
	} 
	
	/**
	 * @param tenantStateId
	 * @param suiteToken
	 * @return all labels
	 * @throws PullEngineException 
	 */
	@Nonnull
	public Set<Label> getAllLabels(@Nonnull TenantStateId tenantStateId, @Nonnull String suiteToken) throws PullEngineException {        		
		Preconditions.checkNotNull(tenantStateId);
		Preconditions.checkNotNull(suiteToken);
		
		String requestUrl;
		try {
			requestUrl = getLabelsUrlWithParams(stateService.getServiceApiUrl(tenantStateId));
		} catch (MalformedURLException e) {
			throw new PullEngineException("Could not prepare URL to pull all labels from Horizon", e,
										  BaseException.ExceptionType.couldNotPullLabelsFromHorizon);
		} catch (URISyntaxException e) {
			throw new PullEngineException("Could not prepare URL to pull all labels from Horizon", e,
										  BaseException.ExceptionType.couldNotPullLabelsFromHorizon);
		}
		
		try {
			// The anonymous TypeReference subclass keeps Labels as the target type at runtime, so
			// the response is mapped into Labels directly.
			Labels labels = super.getObjectFromHorizon(tenantStateId, requestUrl, new TypeReference<Labels>() {}, suiteToken, "application/json", 
                                    			 	   "application/vnd.vmware.horizon.manager.labels+json");
			
			// The items are copied into a HashSet, so labels that are equal under Label.equals
			// collapse to one and the order is lost.
			return Sets.newHashSet(labels.getItems());
		} catch (PullEngineException e) {
			throw new PullEngineException("Could not prepare URL to pull all labels from Horizon", e,
										  BaseException.ExceptionType.couldNotPullLabelsFromHorizon);
		}
	}
	
	@Nonnull
    protected String getResourceUrlWithParams(@Nonnull String molUrl, @Nonnull Resource resource) throws URISyntaxException, MalformedURLException {
		Preconditions.checkNotNull(molUrl);
		Preconditions.checkNotNull(resource);
		
		// For example, uuid abc gives jersey/manager/api/catalogitems/abc, which is then joined to
		// molUrl; the uuid is not encoded.
		String resourcePath = new StringBuilder("jersey/manager/api/").append("catalogitems").
                              append("/").append(resource.getUuid()).toString(); 
		
		URL baseUrl = tenantUrlUtils.pathJoinUrl(molUrl, resourcePath);
		
        // Rebuilding the URL from its parts drops any query or fragment from the joined URL, and
        // both trailing arguments are null so nothing is added back.
        return URIUtils.createURI(baseUrl.getProtocol(), 
				  				  baseUrl.getHost(), 
				  				  baseUrl.getPort(), 
				  				  baseUrl.getPath(), 
				  				  null, null).toString(); 
	}
	
	@Nonnull
	protected String getLabelsUrlWithParams(@Nonnull String molUrl) throws URISyntaxException, MalformedURLException {
		Preconditions.checkNotNull(molUrl);
		URL baseUrl = tenantUrlUtils.pathJoinUrl(molUrl, new StringBuilder("jersey/manager/api/").append("labels").toString());
		
		return URIUtils.createURI(baseUrl.getProtocol(), 
				  				  baseUrl.getHost(), 
				  				  baseUrl.getPort(), 
				  				  baseUrl.getPath(), 
				  				  null, null).toString();
	}
	
	@Nonnull
	protected Set<Label> createLabels(@Nonnull T catalogItem) {
		List<Label> labels = catalogItem.getLabels();
		// This deduplicates the same way as getAllLabels: duplicates in the item's label list
		// appear once in the result.
		return Sets.newHashSet(labels);
	}
	
	/**
	 * This is the media type requested for the single catalog item fetch and must match the type
	 * given by getTypeReference.
	 */
	@Nonnull
	protected abstract String getMediaType();
	
	@Nonnull
	protected abstract TypeReference getTypeReference();
}
