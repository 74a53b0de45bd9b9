/*
 * Four privilege values defined as plain constants with no fields or methods.
 */
package com.vmware.horizon.rest.entity;

public enum UserPrivilege {
    ADMIN, USER, OTHER, NOT_DETERMINED
}
