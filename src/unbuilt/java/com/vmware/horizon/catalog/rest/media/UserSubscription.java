package com.vmware.horizon.catalog.rest.media;

import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

/**
 * Read-only after construction: there are no setters.
 */
public class UserSubscription extends AbstractMediaType {

    public static final String MEDIA_TYPE_NAME =
            "application/vnd.vmware.horizon.manager.user.subscription+json";

    /**
     * id of entity (user entitlement) being persisted
     */
    private int subscriptionId;

    /**
     * catalog item for which entitlement is added
     */
    private AbstractCatalogItem catalogItem;

    /**
     * Leaves subscriptionId at 0 and catalogItem null.
     */
    @SuppressWarnings("unused")
    private UserSubscription() {
        // used by Jackson and JAX-B Media providers
    }

    /**
     * catalogItem is stored as given; a null is not rejected.
     */
    public UserSubscription(final int subscriptionId, final AbstractCatalogItem catalogItem) {
        this.subscriptionId = subscriptionId;
        this.catalogItem = catalogItem;
    }

    public int getSubscriptionId() {
        return subscriptionId;
    }

    public AbstractCatalogItem getCatalogItem() {
        return catalogItem;
    }

}
