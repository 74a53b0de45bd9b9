package com.vmware.horizon.entitlement.model;

/** Enumeration of allowed sorting methods. */
public enum SortOrder {
    /** Sorts items by name. */
    NAME,
    /** Sorts items by age. */
    AGE
}
