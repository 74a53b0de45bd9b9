package com.vmware.horizon.common.api.components.search;

import java.util.UUID;

/**
 * One resource found by a search: its id, name and UUID.
 */
public class ResourceSearchResultItem extends SearchResultItem {

    private final UUID uuid;

    public ResourceSearchResultItem(Integer id, String name, UUID uuid) {
        super(id, name);
        this.uuid = uuid;
    }

    public UUID getUuid() {
        return uuid;
    }
}
