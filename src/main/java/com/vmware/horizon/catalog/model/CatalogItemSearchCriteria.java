/*
 * Bundles the filters and ordering for a catalog item search: an optional name filter, category
 * list and resource type list, whether all categories must match, an optional root-resource flag,
 * and the sort field and order. The sort fields start as NAME ascending and are the only ones with
 * setters. The three- and four-argument constructors chain to the five-argument one, which keeps
 * the sort defaults. Only the seven-argument constructor sets the sort from its arguments.
 */
package com.vmware.horizon.catalog.model;

import com.vmware.horizon.api.v2.catalog.ResourceType;
import com.vmware.horizon.catalog.CatalogSortBy;
import com.vmware.horizon.catalog.SortOrder;

import java.util.List;

import javax.annotation.Nullable;

public class CatalogItemSearchCriteria {

    // match any category in the list by default
    private static final boolean MATCH_ANY_CATEGORY = false;
    /**
     * A null Boolean, so the three-argument constructor leaves rootResource null.
     */
    private static final Boolean ALL_RESOURCES = null;
    private String nameFilter;
    private List<String> categories;
    private List<ResourceType> includeTypes;
    private boolean matchAllCategories;
    private Boolean rootResource;
    /**
     * The five-argument constructor keeps these NAME and ASC defaults.
     */
    private CatalogSortBy catalogSortBy = CatalogSortBy.NAME;
    private SortOrder sortOrder = SortOrder.ASC;

    private CatalogItemSearchCriteria() {
    }

    public CatalogItemSearchCriteria(final @Nullable String nameFilter, final @Nullable List<String> categories,
                                     final @Nullable List<ResourceType> includeTypes) {
        this(nameFilter, categories, includeTypes, MATCH_ANY_CATEGORY, ALL_RESOURCES);
    }

    public CatalogItemSearchCriteria(final @Nullable String nameFilter, final @Nullable List<String> categories, final @Nullable List<ResourceType> includeTypes,
                                     final @Nullable CatalogSortBy catalogSortBy, final @Nullable SortOrder sortOrder, final boolean matchAllCategories, final @Nullable Boolean isRootResource) {
        this.nameFilter = nameFilter;
        // Lists are stored by reference, not copied, so later changes by the caller show through
        // the getters.
        this.categories = categories;
        this.includeTypes = includeTypes;
        this.matchAllCategories = matchAllCategories;
        // Null arguments here replace the NAME and ASC defaults with null, so the sort getters may
        // then return null.
        this.catalogSortBy = catalogSortBy;
        this.sortOrder = sortOrder;
        this.rootResource = isRootResource;
    }

    public CatalogItemSearchCriteria(final @Nullable String nameFilter, final @Nullable List<String> categories, final @Nullable List<ResourceType> includeTypes,
                                     final @Nullable Boolean isRootResource) {
        // Passes MATCH_ANY_CATEGORY, which is false, so matchAllCategories is false.
        this(nameFilter, categories, includeTypes, MATCH_ANY_CATEGORY, isRootResource);
    }

    public CatalogItemSearchCriteria(final @Nullable String nameFilter, final @Nullable List<String> categories, final @Nullable List<ResourceType> includeTypes,
                                     final boolean matchAllCategories, final @Nullable Boolean isRootResource) {
        this.nameFilter = nameFilter;
        this.categories = categories;
        this.includeTypes = includeTypes;
        this.matchAllCategories = matchAllCategories;
        this.rootResource = isRootResource;
    }

    public @Nullable
    String getNameFilter() {
        return nameFilter;
    }

    public @Nullable
    List<String> getCategories() {
        return categories;
    }

    public @Nullable
    List<ResourceType> getIncludeTypes() {
        return includeTypes;
    }

    public boolean getMatchAllCategories() {
        return matchAllCategories;
    }

    public SortOrder getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(SortOrder sortOrder) {
        this.sortOrder = sortOrder;
    }

    public CatalogSortBy getCatalogSortBy() {
        return catalogSortBy;
    }

    public void setCatalogSortBy(CatalogSortBy catalogSortBy) {
        this.catalogSortBy = catalogSortBy;
    }

    /**
     * May return null, and unboxing a null result to boolean throws NullPointerException.
     */
    public Boolean isRootResource() {
        return rootResource;
    }
}
