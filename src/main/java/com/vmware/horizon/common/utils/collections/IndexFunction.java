package com.vmware.horizon.common.utils.collections;

import com.google.common.base.Function;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * Simple guava function that just looks up integer values in a list, returning back
 * the list value referenced by that integer in the source.
 */
public class IndexFunction<T> implements Function<Integer, T> {

    /**
     * Wraps the list without copying, so later changes to the list show up in lookups.
     */
    final List<T> indexList;

    public IndexFunction(List<T> indexList) {
        this.indexList = indexList;
    }

    @Override
    public T apply(@Nonnull Integer from) {
        // Index must be within 0 to size-1 or List.get throws; a null index fails on unboxing.
        return indexList.get(from);
    }
}
