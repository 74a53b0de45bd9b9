/*
 * Lists the three states a cache refresh can be in.
 */
package com.vmware.horizon.catalog.cache;

public enum CacheRefreshState {
    RUNNING,
    COMPLETED,
    NOT_RUNNING
}
