/*
 * Pairs one catalog item summary of type T with the ResourceTO it belongs to, so list results can
 * carry both together; both are stored as given and never replaced.
 */
package com.vmware.horizon.common.api.components.catalog;

import com.vmware.horizon.catalog.rest.media.CatalogItemSummary;

public class CatalogItemAndResourceInfo<T extends CatalogItemSummary> {
   
    private T catalogItem;
    private ResourceTO resourceTO;

    public CatalogItemAndResourceInfo(T catalogItem, ResourceTO resourceTO) {
        this.catalogItem = catalogItem;
        this.resourceTO = resourceTO;
    }

    public ResourceTO getResourceTO() {
        return this.resourceTO;
    }

    public T getCatalogItem() {
        return this.catalogItem;
    }
}
