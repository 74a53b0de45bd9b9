package com.vmware.horizon.catalog.model;

/**
 * A catalog item has a capability that is the list of services and application components capable of dealing with the catalog item
 *
 */
public enum Capability {
    /**
     * ability to deal with general catalog item details
     */
    catalogItemDetails,

    /**
     * ability to manage entitlement
     */
    catalogItemEntitlement,

    /**
     * ability to manage (single and floating) license
     */
    catalogItemLicense,

    /**
     * ability to deal with provisioning
     */
    catalogItemProvisioning,

    /**
     * ability to deal with constraints and policies
     */
    catalogItemPolicy,

    /**
     * ability to deal with packages
     */
    catalogItemPackaging,

    /**
     * ability to deal with Access Policies
     */
    catalogItemAccessPolicy
}
