package com.vmware.horizon.catalog.rest.media;

import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.vmware.horizon.api.v2.catalog.ResourceType;
import com.vmware.horizon.catalog.CatalogSortBy;
import com.vmware.horizon.catalog.SortOrder;
import com.vmware.horizon.catalog.model.CatalogItemSearchCriteria;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import java.util.List;

import javax.annotation.Nullable;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Encapsulation of the criteria used to search the catalog
 * 
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class SearchCriteria extends AbstractMediaType {

    /**
     * All four public constructors build a fresh CatalogItemSearchCriteria and pass the lists
     * along as given. They differ only in the sort options and searchEntitled.
     */
    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.catalog.search+json";

    /**
     * Jackson writes and reads the nested criteria's fields at the top level of this object's
     * JSON, not under a "searchCriteria" key.
     */
    @JsonUnwrapped
    private CatalogItemSearchCriteria searchCriteria;

    /**
     * Stored as passed, without a copy, and may be null. getIncludeAttributes returns this same
     * list.
     */
    private List<DynamicAttribute> includeAttributes;

    private boolean includeIconBytes;
    /**
     * Stays false unless one of the two constructors taking searchEntitled is used.
     */
    private boolean searchEntitled;

    /**
     * Identifies whether all resources should be searched or only root resources
     */
    private static final Boolean ALL_RESOURCES = null;

    /**
     * Leaves searchCriteria null. Each public constructor replaces it with a new
     * CatalogItemSearchCriteria.
     */
    private SearchCriteria() {
    }

    /**
     * @param catalogItemName The name of the catalog item
     * @param categories The list of Category names used to filter
     * @param topOfHierarchyTypes A list of type values, used to retrieve
     *     all children of a given type for a given entity
     * @param includeAttributes list of tags to indicate which attributes should be included
     * @param includeIconBytes flag indicates whether the image bytes should be included in search result
     * @param sortBy property to sort the search result by
     * @param sortOrder direction of sorting order
     * @param matchAllCategories match all categories or match any
     */
    public SearchCriteria(@Nullable final String catalogItemName,
                          @Nullable final List<String> categories,
                          @Nullable final List<ResourceType> topOfHierarchyTypes,
                          @Nullable final List<DynamicAttribute> includeAttributes,
                          final boolean includeIconBytes,
                          @Nullable final CatalogSortBy sortBy,
                          @Nullable final SortOrder sortOrder,
                          final boolean matchAllCategories,
                          @Nullable final Boolean isRootResource) {
        this();
        // isRootResource is passed through unchanged, so null stays null rather than becoming
        // false.
        this.searchCriteria = new CatalogItemSearchCriteria(catalogItemName,
                                                            categories,
                                                            topOfHierarchyTypes,
                                                            sortBy,
                                                            sortOrder,
                                                            matchAllCategories,
                                                            isRootResource);
        this.includeAttributes = includeAttributes;
        this.includeIconBytes = includeIconBytes;
    }

    /**
     * @param catalogItemName The name of the catalog item
     * @param categories The list of Category names used to filter
     * @param topOfHierarchyTypes A list of type values, used to retrieve
     *     all children of a given type for a given entity
     * @param includeAttributes list of tags to indicate which attributes should be included
     * @param includeIconBytes flag indicates whether the image bytes should be included in search result
     * @param matchAllCategories match all categories or match any
     * @param searchEntitled flag indicates whether all resources should be searched or entitled resources only.
     * @param isRootResource Identifies whether all resources should be searched or only root resources
     */
    public SearchCriteria(@Nullable final String catalogItemName, @Nullable final List<String> categories,
                          @Nullable final List<ResourceType> topOfHierarchyTypes,
                          @Nullable final List<DynamicAttribute> includeAttributes, final boolean includeIconBytes,
                          final boolean matchAllCategories,
                          final boolean searchEntitled,
                          @Nullable final Boolean isRootResource) {
        // Delegates to the constructor without sortBy and sortOrder, so criteria built this way
        // carry no sort. searchEntitled is assigned only after that call returns, because
        // this(...) must come first.
        this(catalogItemName, categories, topOfHierarchyTypes, includeAttributes, includeIconBytes, matchAllCategories,
                    isRootResource);
        this.searchEntitled = searchEntitled;
    }

    /**
     *
     * @param catalogItemName The name of the catalog item
     * @param categories The list of Category names used to filter
     * @param topOfHierarchyTypes A list of type values, used to retrieve
     *     all children of a given type for a given entity
     * @param includeAttributes list of tags to indicate which attributes should be included
     * @param includeIconBytes flag indicates whether the image bytes should be included in search result
     * @param matchAllCategories match all categories or match any
     */
    public SearchCriteria(@Nullable final String catalogItemName, @Nullable final List<String> categories,
                          @Nullable final List<ResourceType> topOfHierarchyTypes,
                          @Nullable final List<DynamicAttribute> includeAttributes, final boolean includeIconBytes,
                          final boolean matchAllCategories,
                          @Nullable final Boolean isRootResource) {
        this();
        // Uses the CatalogItemSearchCriteria constructor that takes no sort arguments.
        // searchEntitled keeps its default of false here.
        this.searchCriteria = new CatalogItemSearchCriteria(catalogItemName,
                                                            categories,
                                                            topOfHierarchyTypes,
                                                            matchAllCategories,
                                                            isRootResource);
        this.includeAttributes = includeAttributes;
        this.includeIconBytes = includeIconBytes;
    }

    /**
     * @param catalogItemName The name of the catalog item
     * @param categories The list of Category names used to filter
     * @param topOfHierarchyTypes A list of type values, used to retrieve
     *     all children of a given type for a given entity
     * @param includeAttributes list of tags to indicate which attributes should be included
     * @param includeIconBytes flag indicates whether the image bytes should be included in search result
     * @param sortBy property to sort the response by
     * @param sortOrder direction of sorting order
     * @param matchAllCategories match all categories or match any
     * @param searchEntitled flag indicates whether all resources should be searched or entitled resources only
     */
    public SearchCriteria(@Nullable final String catalogItemName,
                          @Nullable final List<String> categories,
                          @Nullable final List<ResourceType> topOfHierarchyTypes,
                          @Nullable final List<DynamicAttribute> includeAttributes,
                          final boolean includeIconBytes,
                          @Nullable final CatalogSortBy sortBy,
                          @Nullable final SortOrder sortOrder,
                          final boolean matchAllCategories,
                          final boolean searchEntitled,
                          @Nullable final Boolean isRootResource) {
        // Repeats the body of the sorted constructor rather than delegating to it, so any change
        // to one of the two must be copied to the other.
        this();
        this.searchCriteria = new CatalogItemSearchCriteria(catalogItemName,
                                                            categories,
                                                            topOfHierarchyTypes,
                                                            sortBy,
                                                            sortOrder,
                                                            matchAllCategories,
                                                            isRootResource);
        this.includeAttributes = includeAttributes;
        this.includeIconBytes = includeIconBytes;
        this.searchEntitled = searchEntitled;
    }

    /**
     * Reference to the catalog search criteria
     *
     * @return the searchCriteria
     */
    public CatalogItemSearchCriteria getSearchCriteria() {
        // Null only for an instance made through the private constructor. Every public constructor
        // sets it.
        return searchCriteria;
    }


    /**
     * @return the includeAttributes
     */
    public List<DynamicAttribute> getIncludeAttributes() {
        return includeAttributes;
    }

    /**
     * @return the includeIconBytes
     */
    public boolean isIncludeIconBytes() {
        return includeIconBytes;
    }

    /**
     * @return the searchEntitled
     */
    public boolean isSearchEntitled() {
        return searchEntitled;
    }
}
