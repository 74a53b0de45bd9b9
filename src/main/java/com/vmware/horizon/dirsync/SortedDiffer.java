/*
 * Computes create, delete and update records between two collections or two maps by sorting copies
 * of both sides and walking them together in one merge pass. Elements found only on the first side
 * become CREATE and those found only on the second become DELETE. Elements that compare as zero
 * but are not equals become UPDATE. compareTo thus acts as the identity key and equals as the
 * content check, so for objects ordered by an identifier a changed attribute yields an update.
 * Results come out in ascending sort order, and the shared moreInBoth helper stops each inner loop
 * as soon as either side runs dry.
 */
package com.vmware.horizon.dirsync;

import com.google.common.base.Preconditions;
import com.google.common.collect.Iterators;
import com.google.common.collect.PeekingIterator;
import com.vmware.horizon.dirsync.model.Diff;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

import org.springframework.stereotype.Component;

@Component("connectorSortedDiffer")
public final class SortedDiffer
{
    // This could be faster if we skipped objects that weren't diffed and memoized equals() and hashCode() - if this
    // is a problem, we can do so.
    public <T extends Comparable<T>> List<Diff<T>> diff(@Nonnull Collection<T> collectionA,
                                                        @Nonnull Collection<T> collectionB)
    {
        Preconditions.checkNotNull(collectionA);
        Preconditions.checkNotNull(collectionB);

        // Both inputs are copied into new lists before sorting, so the caller's collections keep
        // their original order.
        List<T> listA = new ArrayList<T> (collectionA);
        List<T> listB = new ArrayList<T> (collectionB);

        // Sort lists.
        Collections.sort(listA);
        // Natural ordering is used, so a null element throws NullPointerException during the sort.
        Collections.sort(listB);

        // Return the differences.
        PeekingIterator<T> a = Iterators.peekingIterator(listA.iterator());
        PeekingIterator<T> b = Iterators.peekingIterator(listB.iterator());
        List<Diff<T>> diffs = new ArrayList<Diff<T>>();

        // Trace with A=[1,3] and B=[2,3]: 1<2 emits CREATE 1, then 3>2 emits DELETE 2, then 3
        // against 3 compares equal and is checked for an update. Each inner loop re-tests
        // moreInBoth because it advances only one side.
        while (moreInBoth(a, b))
        {
            while (moreInBoth(a, b) && a.peek().compareTo(b.peek()) < 0) // Added.
            {
                diffs.add(new Diff<T>(Diff.Type.CREATE, a.peek()));
                a.next();
            }
            while (moreInBoth(a, b) && a.peek().compareTo(b.peek()) > 0) // Removed.
            {
                diffs.add(new Diff<T>(Diff.Type.DELETE, b.peek()));
                b.next();
            }
            while (moreInBoth(a, b) && a.peek().compareTo(b.peek()) == 0) // Check for updates.
            {
                // UPDATE keeps the first side's element as lhs and the second side's element as
                // rhs.
                if (!a.peek().equals(b.peek())) // ... elements were updated.
                    diffs.add(new Diff<T>(Diff.Type.UPDATE, a.peek(), b.peek()));
                // Both sides advance together, so duplicates that compare equal pair off one to
                // one, and any surplus falls through to the tail loops below.
                a.next();
                b.next();
            }
        }

        // Process any remaining elements, all of which are additions / deletions.
        while (a.hasNext()) // Added.
        {
            diffs.add(new Diff<T>(Diff.Type.CREATE, a.peek()));
            a.next();
        }
        while (b.hasNext()) // Removed.
        {
            diffs.add(new Diff<T>(Diff.Type.DELETE, b.peek()));
            b.next();
        }

        return diffs;
    }

    // TODO: Refactor mapDiff(), Diff<> and diff().
    public <T extends Comparable<T>> List<Diff<T>> mapDiff(@Nonnull Map<T, T> mapA,
                                                           @Nonnull Map<T, T> mapB)
    {
        Preconditions.checkNotNull(mapA);
        Preconditions.checkNotNull(mapB);

        // Only the keys are sorted and merged; the values are looked up in each map to decide
        // updates and to fill the diff.
        List<T> listA = new ArrayList<T> (mapA.keySet());
        List<T> listB = new ArrayList<T> (mapB.keySet());

        // Sort lists.
        Collections.sort(listA);
        Collections.sort(listB);

        PeekingIterator<T> a = Iterators.peekingIterator(listA.iterator());
        PeekingIterator<T> b = Iterators.peekingIterator(listB.iterator());
        List<Diff<T>> diffs = new ArrayList<Diff<T>> ();

        while (moreInBoth(a, b))
        {
            while (moreInBoth(a, b) && a.peek().compareTo(b.peek()) < 0) // Added.
            {
                // CREATE and UPDATE carry the key as lhs and mapA's value as rhs, whereas DELETE
                // carries only the key.
                diffs.add(new Diff<T>(Diff.Type.CREATE, a.peek(), mapA.get(a.peek())));
                a.next();
            }
            while (moreInBoth(a, b) && a.peek().compareTo(b.peek()) > 0) // Removed.
            {
                diffs.add(new Diff<T>(Diff.Type.DELETE, b.peek()));
                b.next();
            }
            while (moreInBoth(a, b) && a.peek().compareTo(b.peek()) == 0) // Check for updates.
            {
                // Values for a shared key are compared by calling equals on mapA's value, so that
                // value must be non-null here.
                if (!mapA.get(a.peek()).equals(mapB.get(b.peek()))) // ... elements were updated.
                    diffs.add(new Diff<T>(Diff.Type.UPDATE, a.peek(), mapA.get(a.peek())));
                a.next();
                b.next();
            }
        }

        // Process any remaining elements, all of which are additions / deletions.
        while (a.hasNext()) // Added.
        {
            diffs.add(new Diff<T>(Diff.Type.CREATE, a.peek(), mapA.get(a.peek())));
            a.next();
        }
        while (b.hasNext()) // Removed.
        {
            diffs.add(new Diff<T>(Diff.Type.DELETE, b.peek()));
            b.next();
        }

        return diffs;
    }

    /**
     * Shared by both merge loops; it is true only while each iterator still has an element to
     * peek.
     */
    private <T extends Comparable<T>> boolean moreInBoth(Iterator<T> _a, Iterator<T> _b)
    {
        return _a.hasNext() && _b.hasNext();
    }
}
