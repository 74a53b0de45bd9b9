/*
 * Hands back the very instance given to its constructor on every getItem call; a null item is
 * returned as null.
 */
package com.vmware.horizon.common.providers;

public class SimpleProvider<T> implements Provider<T> {
    private final T item;

    public SimpleProvider(T item) {
        this.item = item;
    }

    @Override
    public T getItem() {
        return item;
    }
}
