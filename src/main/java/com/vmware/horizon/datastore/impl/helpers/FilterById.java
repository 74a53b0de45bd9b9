/*
 * Guava predicate that filters records by id membership. With includedInSet true it matches
 * records whose getId() is in the set; with false it matches records whose id is absent.
 */
package com.vmware.horizon.datastore.impl.helpers;

import com.google.common.base.Predicate;
import com.google.common.collect.Sets;
import com.norrolio.saas.persist.ds.hibernate.entity.TimeStampedRecord;

import java.util.Collection;
import java.util.Set;

import javax.annotation.Nonnull;

/**
 * A Predicate that matches records whose id is (or, if not includedInSet, is not) in the given ids.
 *
 */
public class FilterById<T extends TimeStampedRecord,ID> implements Predicate<T> {

    protected final boolean     includedInSet;
    protected final Set<ID>     idSet;

    public FilterById(Collection<ID> ids, boolean includedInSet) {

        this.includedInSet = includedInSet;

        // A Set argument is kept as given, not copied, so later changes to it change what matches.
        // Any other collection is copied into a HashSet, which drops duplicates.
        if (ids instanceof Set) {
            idSet = (Set<ID>) ids;
        } else {
            idSet = Sets.newHashSet(ids);
        }
    }

    @Override
    public boolean apply(@Nonnull T input) {
        // Comparing the flag with contains() covers both modes: with ids {1,2}, record id 3 and
        // includedInSet false, the test is false == false, so the record matches.
        return (includedInSet == idSet.contains(input.getId()));
    }

    /**
     * Delegates to apply() so both predicate entry points give the same answer.
     */
    @Override
    public boolean test(@Nonnull T input) {
        return apply(input);
    }
}
