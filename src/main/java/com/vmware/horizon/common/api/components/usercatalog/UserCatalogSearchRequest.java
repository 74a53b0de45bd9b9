package com.vmware.horizon.common.api.components.usercatalog;

import com.vmware.horizon.api.v2.catalog.ResourceType;
import com.vmware.horizon.common.api.PagingInfo;
import com.vmware.horizon.common.api.components.entitlements.ActivationState;

import java.util.List;
import java.util.Set;

/**
 * Encapsulates the information about the parameters
 * passed to the user catalog search for building a query.
 * <p>
 * All the parameters in the request are optional and can be ignored
 * by setting them to null.
 * </p>
 */
public class UserCatalogSearchRequest {

    /**
     * Like every other field here, sortOrder stays null unless sortBy is called.
     */
    public static enum SortOrder {
        BY_AGE,
        BY_NAME
    }

    /**
     * Every filter starts null, which the class documentation defines as not filtering on that
     * parameter.
     */
    private List<ResourceType> resourceTypes;
    private List<String> labelNames;
    private String nameFilter;
    private Set<ActivationState> activationStates;
    private Integer userId;
    private PagingInfo pagingInfo;
    private SortOrder sortOrder;
    private List<String> catalogIds;

    /**
     * Private, so every request starts from aUserCatalogSearchQuery, which fixes userId.
     */
    private UserCatalogSearchRequest() {
        // noop
    }


    /**
     * Creates the UserCatalogSearchQuery object.
     * @param userId Used to scope the query to a single user. If null then the authenticated user is used.
     * @return A new {@link UserCatalogSearchRequest}
     */
    public static UserCatalogSearchRequest aUserCatalogSearchQuery(Integer userId) {
        // A null userId does not mean all users. It scopes the search to the authenticated user.
        UserCatalogSearchRequest entitlementQuery = new UserCatalogSearchRequest();
        entitlementQuery.userId = userId;
        return entitlementQuery;
    }

    /**
     * Returns the object with resource type filter set.
     * @param resourceTypes Used to filter query for the desired resource types such as desktop, app, etc. Can be null.
     * @return The {@link UserCatalogSearchRequest} instance as sent in by the caller.
     */
    public UserCatalogSearchRequest forResourceTypes(List<ResourceType> resourceTypes) {
        // The setters store collections without copying, so later changes the caller makes to them
        // alter this request.
        this.resourceTypes = resourceTypes;
        return this;
    }

    /**
     * Returns the object with label names filter set.
     * @param labelNames Used to filter the query for items belonging to the given labels. Can be null.
     * @return The {@link UserCatalogSearchRequest} instance as sent in by the caller.
     */
    public UserCatalogSearchRequest forLabels(List<String> labelNames) {
        // Too many labels can make getUserCatalogItems throw MaxAllowedLabelsExceededException. No
        // limit is checked here.
        this.labelNames = labelNames;
        return this;
    }

    /**
     * Returns the object with paging info set.
     * @param pagingInfo Used to set paging information. Can be null.
     * @return The {@link UserCatalogSearchRequest} instance as sent in by the caller.
     */
    public UserCatalogSearchRequest withPagingInfo(PagingInfo pagingInfo) {
        this.pagingInfo = pagingInfo;
        return this;
    }

    /**
     * Returns the object with resource name filter set.
     * @param nameFilter Used to do a substring based filter on the resource name
     * @return The {@link UserCatalogSearchRequest} instance as sent in by the caller.
     */
    public UserCatalogSearchRequest withNameFilter(String nameFilter) {
        this.nameFilter = nameFilter;
        return this;
    }

    /**
     * Returns the object with activation state filter set.
     * @param activationStates Setting this value based on state such as IN_PROGRESS, ACTIVATED, etc.
     * @return The {@link UserCatalogSearchRequest} instance as sent in by the caller.
     */
    public UserCatalogSearchRequest forActivationStates(Set<ActivationState> activationStates) {
        this.activationStates = activationStates;
        return this;
    }

    /**
     * Set the sort order for the query.
     * @param sortOrder The sort order to use
     * @return The {@link UserCatalogSearchRequest} instance as sent in by the caller.
     */
    public UserCatalogSearchRequest sortBy(SortOrder sortOrder) {
        this.sortOrder = sortOrder;
        return this;
    }

    /**
     * Used to get applications under specific catalogs.
     * @param catalogIds CatalogId value
     * @return The {@link UserCatalogSearchRequest} instance as sent in by the caller.
     */
    public UserCatalogSearchRequest withCatalogIds(List<String> catalogIds) {
        this.catalogIds = catalogIds;
        return this;
    }


    /**
     * Returns what forResourceTypes set, although the getter name differs from the setter and
     * field names.
     */
    public List<ResourceType> getApplicationTypes() {
        return resourceTypes;
    }

    public List<String> getLabels() {
        return labelNames;
    }

    public String getNameFilter() {
        return nameFilter;
    }

    public Integer getUserId() {
        return userId;
    }

    public PagingInfo getPagingInfo() {
        return pagingInfo;
    }

    public SortOrder getSortOrder() {
        return sortOrder;
    }

    public Set<ActivationState> getActivationStates() {
        return activationStates;
    }

    public List<String> getCatalogIds() {
        return catalogIds;
    }
}
