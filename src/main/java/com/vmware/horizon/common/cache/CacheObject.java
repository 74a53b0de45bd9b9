/*
 * Holds one cached record together with its staleness window, end-of-life time and time of last
 * version check. It also supplies the Guava function and predicates that ReadThroughCache uses to
 * choose entries to drop or recheck. Each predicate compares against a time fixed when it is
 * built, so one pass judges every entry against the same instant. Only timeOfLastCheck changes
 * after construction.
 */
package com.vmware.horizon.common.cache;

import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.norrolio.saas.persist.ds.hibernate.entity.TimeStampedRecordBase;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class CacheObject<V extends TimeStampedRecordBase> {


    // Converter
    public static final Function<CacheObject, TimeStampedRecordBase> TO_RECORD = new Function<CacheObject, TimeStampedRecordBase>() {
        @Override
        public TimeStampedRecordBase apply(@Nullable final CacheObject from) {
            return from != null ? from.getCacheRecord() : null;
        }
    };

    // Filters

    public final static class ShouldCheckVersion<V extends TimeStampedRecordBase> implements Predicate<CacheObject<V>> {

        private final long currTime;

        public ShouldCheckVersion(final long currTime) {
            this.currTime = currTime;
        }

        @Override
        public boolean apply(@Nullable final CacheObject<V> input) {
            // True once more than maxStaleTime has passed since the last check. With maxStaleTime
            // 60000, last check 1000 and currTime 62000, 62000 - 60000 = 2000 > 1000, so the entry
            // is due.
            return input != null && currTime - input.getMaxStaleTime() > input.getTimeOfLastCheck();
        }
    }

    public final static class ShouldExpire<V extends TimeStampedRecordBase> implements Predicate<CacheObject<V>> {

        private final long currTime;

        public ShouldExpire(final long currTime) {
            this.currTime = currTime;
        }

        @Override
        public boolean apply(@Nullable final CacheObject input) {
            // The comparison is strict, so an entry whose end of life equals currTime survives
            // this pass.
            return input != null && currTime > input.getEndOfLifeTime();
        }
    }

    private final long maxStaleTime;
    private final long endOfLifeTime;

    @Nonnull
    private final V cacheRecord;

    private long timeOfLastCheck;

    public CacheObject(final long maxStaleTime, final long endOfLifeTime, final long timeOfLastCheck, final @Nonnull V cacheRecord) {
        this.maxStaleTime = maxStaleTime;
        this.endOfLifeTime = endOfLifeTime;
        this.timeOfLastCheck = timeOfLastCheck;
        this.cacheRecord = cacheRecord;
    }

    public long getMaxStaleTime() {
        return maxStaleTime;
    }

    public long getEndOfLifeTime() {
        return endOfLifeTime;
    }

    public long getTimeOfLastCheck() {
        return timeOfLastCheck;
    }

    public void setTimeOfLastCheck(final long timeOfLastCheck) {
        this.timeOfLastCheck = timeOfLastCheck;
    }

    @Nonnull
    public V getCacheRecord() {
        return cacheRecord;
    }
}
