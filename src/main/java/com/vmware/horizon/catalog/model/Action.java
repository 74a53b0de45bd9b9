/*
 * Five operation kinds: the four CRUD verbs plus EXPORT.
 */
package com.vmware.horizon.catalog.model;

public enum Action {
    CREATE,
    READ,
    UPDATE,
    DELETE,
    EXPORT;
}
