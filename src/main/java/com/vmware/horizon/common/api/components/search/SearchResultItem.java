package com.vmware.horizon.common.api.components.search;

/**
 * One user or group found by a search: its id and name.
 */
public class SearchResultItem {

    private final Integer id;
    private final String name;

    public SearchResultItem(Integer id, String name) {
        this.id = id;
        this.name = name;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
