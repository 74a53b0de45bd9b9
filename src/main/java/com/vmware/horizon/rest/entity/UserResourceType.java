/*
 * Kinds of resource a user can be given.
 */
package com.vmware.horizon.rest.entity;

public enum UserResourceType {
    SAAS,
    APPBLAST,
    VIEW,
    THINAPP,
    MOBILE,
    REFERRED_MOBILE_APP,
    DATA,
    XENAPP
}
