package com.vmware.horizon.common.api.components.search;

import java.util.List;

/**
 * Groups search hits into users, resources and groups, with resources using a different item type
 * from the other two lists. There are no setters, so the lists are fixed once the object is
 * constructed.
 */
public class SearchResult {

    private List<SearchResultItem> users;
    private List<ResourceSearchResultItem> resources;
    private List<SearchResultItem> groups;

    /**
     * Leaves every list null; it can be called only from inside the class or through reflection.
     */
    private SearchResult() {
        // no-op.
    }

    public SearchResult(List<SearchResultItem> users, List<ResourceSearchResultItem> resources, List<SearchResultItem> groups) {
        this.users = users;
        this.resources = resources;
        this.groups = groups;
    }

    public List<SearchResultItem> getUsers() {
        return users;
    }

    public List<ResourceSearchResultItem> getResources() {
        return resources;
    }

    public List<SearchResultItem> getGroups() {
        return groups;
    }
}
