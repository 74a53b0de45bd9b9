/*
 * Sort fields whose toString gives the lowercase value, such as "name" for NAME.
 */
package com.vmware.horizon.catalog;

public enum CatalogSortBy {

    NAME("name"),
    TYPE("type");

    private final String value;

    CatalogSortBy(final String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    public static CatalogSortBy fromString(String element) {
        // Upper-casing means "name" and "Name" both give NAME; unknown text throws
        // IllegalArgumentException and null throws NullPointerException.
        return CatalogSortBy.valueOf(element.toUpperCase());
    }
}
