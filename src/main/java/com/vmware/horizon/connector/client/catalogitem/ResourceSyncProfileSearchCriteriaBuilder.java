package com.vmware.horizon.connector.client.catalogitem;

import com.vmware.horizon.api.v2.catalog.ResourceType;
import com.vmware.horizon.catalog.rest.media.DynamicAttribute;
import com.vmware.horizon.catalog.rest.media.ResourceSyncProfileSearchCriteria;

import java.util.List;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.builder.Builder;

/**
 * Builder pattern Helper for generating Search Criteria object for Resource Sync Profile
 * search.
 */
public class ResourceSyncProfileSearchCriteriaBuilder implements Builder<ResourceSyncProfileSearchCriteria> {
    private List<ResourceType> includeTypes;
    private Integer resourceSyncProfileId;
    /**
     * Stays false unless withIncludeIconBytes is called.
     */
    private boolean includeIconBytes;
    /**
     * No setter exists for this field, so built criteria always carry null include attributes.
     */
    private List<DynamicAttribute> includeAttributes;

    /**
     * Initializes Search Criteria creation using this Builder.
     *
     * @return a Search Criteria builder pattern object.
     */
    public static ResourceSyncProfileSearchCriteriaBuilder aSearchCriteria() {
        // Every call returns a new builder. Fields that are never set stay null, or false for the
        // flag.
        return new ResourceSyncProfileSearchCriteriaBuilder();
    }

    /**
     * Sets Include Types attribute for the Search Criteria.
     *
     * @param includeTypes List of Resource Type
     * @return Builder Object
     */
    public ResourceSyncProfileSearchCriteriaBuilder withIncludeTypes(@Nonnull List<ResourceType> includeTypes) {
        // The list is stored by reference, so later changes to it by the caller show up in
        // criteria built afterwards.
        this.includeTypes = includeTypes;
        return this;
    }

    /**
     * Sets the Include Icon Bytes attribute
     *
     * @param includeIconBytes flag to indicate if icon bytes should be included.
     * @return Builder Object
     */
    public ResourceSyncProfileSearchCriteriaBuilder withIncludeIconBytes(boolean includeIconBytes) {
        this.includeIconBytes = includeIconBytes;
        return this;
    }

    /**
     * Set the resource Sync Profile id.
     *
     * @param resourceSyncProfileId Resource sync profile id.
     * @return Builder Object
     */
    public ResourceSyncProfileSearchCriteriaBuilder withResourceSyncProfileId(Integer resourceSyncProfileId) {
        this.resourceSyncProfileId = resourceSyncProfileId;
        return this;
    }

    @Override
    /**
     * Builds a Search Criteria object with the required attributes.
     */
    public ResourceSyncProfileSearchCriteria build() {
        // Each call builds new criteria from the current fields, so one builder can produce
        // several criteria.
        return new ResourceSyncProfileSearchCriteria(includeTypes, resourceSyncProfileId, includeIconBytes,
                includeAttributes);
    }
}
