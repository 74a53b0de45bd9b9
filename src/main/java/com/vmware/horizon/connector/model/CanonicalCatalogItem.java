/*
 * Wraps an AbstractCatalogItem in a CanonicalObject so that the UUID and name are read from, and
 * written to, the wrapped item. setCatalogItem must run before getUUID, getName or setUUID, since
 * each of them dereferences the held item.
 */
package com.vmware.horizon.connector.model;

import com.vmware.horizon.catalog.rest.media.AbstractCatalogItem;
import com.vmware.horizon.dirsync.model.CanonicalObject;

import java.util.UUID;

/**
 * Class to change Catalog item to canonical object.
 *
 * @param <T> Catalog item.
 */
public abstract class CanonicalCatalogItem<T extends CanonicalCatalogItem> extends CanonicalObject<T> {
    private AbstractCatalogItem catalogItem;

    public AbstractCatalogItem getCatalogItem() {
        return this.catalogItem;
    }

    public void setCatalogItem(AbstractCatalogItem catalogItem) {
        this.catalogItem = catalogItem;
    }

    public String getUUID() {
        return this.getCatalogItem().getUuid().toString();
    }

    public String getName() {
        return this.getCatalogItem().getName();
    }

    /**
     * UUID.fromString throws IllegalArgumentException for text not in UUID form, and then the
     * item's UUID is left unchanged.
     */
    public void setUUID(String uuidString) {
        UUID uuid = UUID.fromString(uuidString);
        this.getCatalogItem().setUuid(uuid);
    }
}
