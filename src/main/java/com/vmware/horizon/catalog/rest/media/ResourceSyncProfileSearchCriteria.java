package com.vmware.horizon.catalog.rest.media;

import com.vmware.horizon.api.v2.catalog.ResourceType;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import java.util.List;

/**
 *  Specifies search and filter criteria for resource sync profile operation.
 */
public class ResourceSyncProfileSearchCriteria extends AbstractMediaType {

	public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.catalog.resourcesync.profile.search+json";
	/**
	 * Lists are kept as given without copying, and any of them may be null.
	 */
	private List<ResourceType> includeTypes;
    private Integer resourceSyncProfileId;	
	/**
	 * Controls whether icon bytes come back in the response. It defaults to false when built with
	 * the no-argument constructor.
	 */
	private boolean includeIconBytes;
	/**
	 * Entries are read through DynamicAttribute.fromValue, so names match regardless of case, and
	 * an unknown or null name fails the whole request.
	 */
	private List<DynamicAttribute> includeAttributes;

    /**
	 *  Default constructor.
	 */
	private ResourceSyncProfileSearchCriteria() {}

	/**
	 * Constructs a RESTAPI object for sending search and filter criteria for resource sync profile operation.
	 *
	 * @param includeTypes resource types to include
	 * @param resourceSyncProfileId resource sync profile id
	 * @param includeIconBytes whether icon bytes are included in the response
	 * @param includeAttributes dynamic attributes to include in the response
	 */
	public ResourceSyncProfileSearchCriteria(List<ResourceType> includeTypes, Integer resourceSyncProfileId, boolean includeIconBytes,List<DynamicAttribute> includeAttributes)
	{
		this.includeTypes = includeTypes;
		this.resourceSyncProfileId = resourceSyncProfileId;
		this.includeIconBytes = includeIconBytes;
		this.includeAttributes = includeAttributes;

	}

    /**
     *  Gets includeTypes from ResourceSyncProfileSearchCriteria  .
     *
     * @return the includeTypes
     */
    public List<ResourceType> getIncludeTypes() {
        return includeTypes;
    }

    /**
     * Sets the includeTypes for ResourceSyncProfileSearchCriteria
     *
     * @param includeTypes the includeTypes
     */
    public void setIncludeTypes(List<ResourceType> includeTypes) {
        this.includeTypes = includeTypes;
    }

    /**
     * Gets the ResourceSyncProfileId.
     *
     * @return the ResourceSyncProfileId.
     */
    public Integer getResourceSyncProfileId() {
        return resourceSyncProfileId;
    }

    /**
     * Sets the ResourceSyncProfileId.
     *
     * @param resourceSyncProfileId the resourceSyncProfileId.
     */
    public void setResourceSyncProfileId(Integer resourceSyncProfileId) {
        this.resourceSyncProfileId = resourceSyncProfileId;
    }

    public boolean isIncludeIconBytes() {
        return includeIconBytes;
    }

    public void setIncludeIconBytes(boolean includeIconBytes) {
        this.includeIconBytes = includeIconBytes;
    }

    /**
     * Returns the stored list itself, so a caller's changes alter these criteria.
     */
    public List<DynamicAttribute> getIncludeAttributes() {
        return includeAttributes;
    }

    public void setIncludeAttributes(List<DynamicAttribute> includeAttributes) {
        this.includeAttributes = includeAttributes;
    }
}
