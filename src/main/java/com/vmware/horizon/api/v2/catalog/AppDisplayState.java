package com.vmware.horizon.api.v2.catalog;

/**
 * Indicates if the application is new or has been launched.
 *
 */
public enum AppDisplayState {
    NEW("new"),
    LAUNCHED("launched");

    String value;

    AppDisplayState(String value) {
        this.value = value;
    }

    /**
     * Yields the lowercase value, so string output reads "new" or "launched", not the constant
     * name.
     */
    @Override
    public String toString() {
        return value;
    }
}
