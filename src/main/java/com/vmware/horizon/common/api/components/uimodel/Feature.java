package com.vmware.horizon.common.api.components.uimodel;

/** Represents an entity whose sole purpose is to identify the domain for a set of actions */
public enum Feature {
    /** The set of actions supported in the Admin console when viewing the Resource Details component */
    RESOURCE_DETAILS,

    /** The set of actions supported in the Admin console when viewing the Resource Entitlement component */
    RESOURCE_ENTITLEMENT,

    /** The set of actions supported in the Admin console when viewing the Resource License component */
    RESOURCE_LICENSE,

    /** The set of actions supported in the Admin console when viewing the Resource Provisioning component */
    RESOURCE_PROVISIONING,

    /** The set of actions supported in the Admin console when viewing the Resource Policy component */
    RESOURCE_POLICY,

    /** The set of actions supported in the Admin console when viewing the Resource Packaging component */
    RESOURCE_PACKAGING,

    /** The set of actions supported in the Admin console when viewing the Resource AccessPolicy component */
    RESOURCE_ACCESSPOLICY,
}
