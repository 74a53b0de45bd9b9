package com.vmware.horizon.connector.client.catalogitem;

import com.vmware.horizon.api.v2.catalog.ResourceType;
import com.vmware.horizon.catalog.CatalogSortBy;
import com.vmware.horizon.catalog.SortOrder;
import com.vmware.horizon.catalog.rest.media.DynamicAttribute;
import com.vmware.horizon.catalog.rest.media.SearchCriteria;

import java.util.List;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.builder.Builder;

/**
 * Builder pattern Helper for generating Search Criteria object for querying IDM
 * Manager for Catalog Item search.
 */
public class SearchCriteriaBuilder implements Builder<SearchCriteria> {
    /**
     * nameFilter, categories, includeAttributes, matchAllCategories and isRootResource have no
     * setters here, so built criteria always carry the defaults assigned in the constructor.
     */
    private String nameFilter;
    private List<String> categories;
    private List<ResourceType> includeTypes;
    private List<DynamicAttribute> includeAttributes;
    private boolean includeIconBytes;
    private boolean matchAllCategories;
    private Boolean isRootResource;
    private CatalogSortBy catalogSortBy;
    private SortOrder sortOrder;

    /**
     * Private, so instances come only from aSearchCriteria.
     */
    private SearchCriteriaBuilder() {
        // Set some defaults
        this.nameFilter = null;
        this.categories = null;
        this.includeTypes = null;
        this.includeAttributes = null;
        this.includeIconBytes = false;
        this.matchAllCategories = false;
        this.isRootResource = null;
        // Sorting defaults to NAME. sortOrder stays null unless withSortOrder is called.
        this.catalogSortBy = CatalogSortBy.NAME;
    }

    /**
     * Initializes Search Criteria creation using this Builder.
     *
     * @return a Search Criteria builder pattern object.
     */
    public static SearchCriteriaBuilder aSearchCriteria() {
        return new SearchCriteriaBuilder();
    }

    /**
     * Sets Include Types attribute for the Search Criteria.
     *
     * @param includeTypes List of Resource Type
     * @return Builder Object
     */
    public SearchCriteriaBuilder withIncludeTypes(@Nonnull List<ResourceType> includeTypes) {
        this.includeTypes = includeTypes;
        return this;
    }

    /**
     * Sets the Include Icon Bytes attribute
     *
     * @param includeIconBytes flag to indicate if icon bytes should be included.
     * @return Builder Object
     */
    public SearchCriteriaBuilder withIncludeIconBytes(boolean includeIconBytes) {
        this.includeIconBytes = includeIconBytes;
        return this;
    }

    /**
     * Sets the catalog sort by if specified. If not specified, by default it will be name
     *
     * @param catalogSortBy sort by catalog name or sort by sequence number.
     * @return Builder Object
     */
    public SearchCriteriaBuilder withCatalogSortBy(CatalogSortBy catalogSortBy) {
        // Passing null replaces the NAME default with null.
        this.catalogSortBy = catalogSortBy;
        return this;
    }

    /**
     * Sets the sort order i.e. sorting is in ascending or descending order
     *
     * @param sortOrder sort order of the results
     * @return Builder Object
     */
    public SearchCriteriaBuilder withSortOrder(SortOrder sortOrder) {
      this.sortOrder = sortOrder;
      return this;
    }

    @Override
    /**
     * Builds a Search Criteria object with the required attributes.
     */
    public SearchCriteria build() {
        // The argument order must follow the SearchCriteria constructor. catalogSortBy, sortOrder
        // and matchAllCategories sit between the icon flag and isRootResource.
        return new SearchCriteria(nameFilter, categories, includeTypes, includeAttributes,
                includeIconBytes, catalogSortBy, sortOrder, matchAllCategories, isRootResource);
    }
}
