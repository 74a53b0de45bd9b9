/*
 * Wraps a map as a Guava Function: apply returns the map's value for the given key, or null when
 * no mapping exists.
 */
package com.vmware.horizon.common.utils.collections;

import com.google.common.base.Function;

import java.util.Map;

import javax.annotation.Nullable;

public class MappingFunction<T, V> implements Function<T, V> {

    private final Map<T, V> valueMap;

    public MappingFunction(Map<T, V> valueMap) {
        this.valueMap = valueMap;
    }

    public V apply(@Nullable T from) {
        return valueMap.get(from);
    }
}
