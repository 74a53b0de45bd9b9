/*
 * Works on persisted time-stamped records by id and by soft-delete state. transformToIds collects
 * record ids into a sorted set. diffIdCollections compares an expected id set with a current one
 * to find which ids must be added and which removed. The SoftDeleteFilter predicates keep or drop
 * soft-deleted records during Guava filtering.
 */
package com.vmware.horizon.common.utils.components.authorization;

import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.Sets;
import com.norrolio.saas.persist.ds.hibernate.entity.Organizations;
import com.norrolio.saas.persist.ds.hibernate.entity.Record;
import com.norrolio.saas.persist.ds.hibernate.entity.ResourceDb;
import com.norrolio.saas.persist.ds.hibernate.entity.TimeStampedRecord;
import com.norrolio.saas.persist.ds.hibernate.entity.Users;
import com.vmware.horizon.tenant.model.TenantState;

import java.util.Collection;
import java.util.SortedSet;

import javax.annotation.Nullable;

public class TimeStampedRecordUtils {

    public static <T extends TimeStampedRecord> SortedSet<Integer> transformToIds(Collection<T> records) {
        Collection<Integer> transform = Collections2.transform(records, Record.TO_ID);
        return Sets.newTreeSet(transform);
    }

    public static final class Difference {
        public final Collection<Integer> added;
        public final Collection<Integer> removed;

        public Difference(Collection<Integer> added, Collection<Integer> removed) {
            this.added = added;
            this.removed = removed;
        }
    }

    public static Difference diffIdCollections(Collection<Integer> expectedState, Collection<Integer> currentState) {
        // A SortedSet is used as is, and anything else is copied into a TreeSet, which collapses
        // duplicate ids.
        SortedSet<Integer> sortedExpectedIds = (expectedState instanceof SortedSet) ? (SortedSet<Integer>) expectedState : Sets.newTreeSet(expectedState);
        SortedSet<Integer> sortedCurrentIds = (currentState instanceof SortedSet) ? (SortedSet<Integer>) currentState : Sets.newTreeSet(currentState);
        // Sets.difference returns live views, so the Difference reflects later changes to a
        // SortedSet passed in. Example: expected {1,2,3} and current {2,4} give added {1,3} and
        // removed {4}.
        Sets.SetView<Integer> addedUserIds = Sets.difference(sortedExpectedIds, sortedCurrentIds);
        Sets.SetView<Integer> removedUserIds = Sets.difference(sortedCurrentIds, sortedExpectedIds);
        return new Difference(addedUserIds, removedUserIds);
    }


    /**
     * Filter out soft deleted records.
     */
    public static final Predicate<TimeStampedRecord> FILTER_OUT_SOFT_DELETED = new SoftDeleteFilter(false);

    public static final Predicate<TimeStampedRecord> FILTER_IN_SOFT_DELETED = new SoftDeleteFilter(true);

    /**
     * Check whether the {@link TimeStampedRecord} is considered soft-deleted, and if so whether
     * to return it.
     */
    public static class SoftDeleteFilter implements Predicate<TimeStampedRecord> {
        final boolean returnSoftDeleted;

        public SoftDeleteFilter(boolean returnSoftDeleted) {
            this.returnSoftDeleted = returnSoftDeleted;
        }


        @Override
        public boolean apply(@Nullable TimeStampedRecord input) {

            // Records of any other type, and null, count as not soft-deleted.
            boolean isSoftDeleted = false;

            if (input instanceof Users) {
                // A user is soft-deleted when its not-deleted marker is null.
                isSoftDeleted = ((Users) input).getstrNotDeleted() == null;
            }
            else if (input instanceof ResourceDb) {
                isSoftDeleted = ((ResourceDb) input).isDeleted();
            }
            else if (input instanceof Organizations) {
                TenantState tenantState = ((Organizations) input).getTenantState();
                // Any tenant state other than ACTIVE, including null, counts as soft-deleted.
                isSoftDeleted = !TenantState.ACTIVE.equals(tenantState);
            }

            // FILTER_OUT_SOFT_DELETED keeps live records, and a null input also passes it as live.
            // FILTER_IN_SOFT_DELETED keeps only the deleted records.
            return returnSoftDeleted ? isSoftDeleted : !isSoftDeleted;
        }
    }
}
