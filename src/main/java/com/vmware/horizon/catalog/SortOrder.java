/*
 * Sort directions whose toString gives the lowercase value, such as "desc" for DESC.
 */
package com.vmware.horizon.catalog;

public enum SortOrder {

    ASC("asc"),
    DESC("desc");

    private final String value;

    private SortOrder(final String sortOrder) {
        this.value = sortOrder;
    }

    @Override
    public String toString() {
        return this.value;
    }

    public static SortOrder fromString(String element) {
        // Upper-casing means "asc" and "Asc" both give ASC; unknown text throws
        // IllegalArgumentException and null throws NullPointerException.
        return SortOrder.valueOf(element.toUpperCase());
    }
}
