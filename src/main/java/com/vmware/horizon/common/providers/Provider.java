/*
 * Source that hands out an item of type T on each getItem call.
 */
package com.vmware.horizon.common.providers;

public interface Provider<T> {
    T getItem();
}
