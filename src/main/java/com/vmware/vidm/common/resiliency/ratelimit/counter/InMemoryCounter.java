package com.vmware.vidm.common.resiliency.ratelimit.counter;

import com.google.common.annotations.VisibleForTesting;

import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Per-key token buckets held in this JVM only. Entries are never removed except by reset.
 */
public class InMemoryCounter implements RateCounter {
    private static final int PRECISION_FACTOR = 1000;
    private static final long MILLIS_IN_ONE_MINUTE = TimeUnit.MINUTES.toMillis(1l);

    private final ConcurrentHashMap<String, CounterEntry> counterMap = new ConcurrentHashMap<>();
    private long fillIntervalInMillis = DEFAULT_FILL_INTERVAL_IN_MILLIS;

    /**
     * This method uses Token Bucket algorithm to enforce rate limits.
     * <p>
     * Tokens are refilled in bucket every intervals of 'fillIntervalInMillis'.
     * Each request requires 1 token.
     * Bucket capacity is same as rate limit which would not be exceeded.
     * This method does the refill of bucket inline. Alternatively, this refill  operation can also be done
     * by a background job triggered every fillInterval. Since its in memory and access is local
     * to various threads, we can let the caller of this method fill the bucket.
     */
    @Override
    public Optional<Boolean> acquire(String key, int requestsPerMinute) {
        return acquire(key, requestsPerMinute, 1);
    }

    /**
     * Token bucket algorithm implementation Keeping precision factor of 1000 to avoid fractions while
     * refilling the bucket. At the end, when a token is removed, token count gets back to
     * actual token consumed.
     */
    @Override
    public Optional<Boolean> acquire(String key, int requestsPerMinute, int tokensRequested) {
        int bucketSize = requestsPerMinute * PRECISION_FACTOR;
        int tokensToAcquire = tokensRequested * PRECISION_FACTOR;
        // All counts are scaled by 1000. Example: 60 per minute with a 1000 ms interval gives a
        // bucketSize of 60000 and 1000 scaled tokens per interval, which is one real token.
        int tokensPerFillInterval = new Double(Math.ceil((double) bucketSize * fillIntervalInMillis / MILLIS_IN_ONE_MINUTE)).intValue();
        long currentTime = System.currentTimeMillis();

        //Initialize if required
        counterMap.putIfAbsent(key, new CounterEntry(bucketSize, currentTime));

        AtomicBoolean isAcquired = new AtomicBoolean(false);
        // computeIfPresent runs the refill and the take atomically for each key. The AtomicBoolean
        // carries the result out of the lambda.
        counterMap.computeIfPresent(key, (k, counterEntry) -> {
            long intervalsPassed = (currentTime - counterEntry.getLastRefreshTime()) / fillIntervalInMillis;

            //Fill in the bucket
            if (intervalsPassed > 0) {
                int newTokenCnt = (int) Math.min(bucketSize, (tokensPerFillInterval * intervalsPassed) + counterEntry.getTokenCnt());
                // The refresh time only moves forward by whole intervals, so a partial interval is
                // not lost. Example: 2500 ms after the last refresh with a 1000 ms interval adds
                // two intervals of tokens and sets the refresh time to now minus 500.
                long millisSinceLastInterval = (currentTime - counterEntry.getLastRefreshTime()) % fillIntervalInMillis;
                counterEntry.setTokens(newTokenCnt, currentTime - millisSinceLastInterval);
            }

            // There is no partial take. If too few tokens remain, none are removed.
            if (counterEntry.getTokenCnt() >= tokensToAcquire) {
                counterEntry.removeTokens(tokensToAcquire);
                isAcquired.set(true);
            }
            return counterEntry;
        });


        // This counter never returns an empty result.
        return Optional.of(isAcquired.get());
    }

    @VisibleForTesting
    int getCurrentCount(String key) {
        return counterMap.get(key).getTokenCnt();
    }

    @VisibleForTesting
    void setFillIntervalInMillis(long fillIntervalInMillis) {
        this.fillIntervalInMillis = fillIntervalInMillis;
    }

    @VisibleForTesting
    void clearTokens(String key) {
        counterMap.put(key, new CounterEntry(0, System.currentTimeMillis()));
    }

    public void reset() {
        counterMap.clear();
    }

    private static class CounterEntry {
        private Integer tokenCnt;
        private long lastRefreshTime;

        public CounterEntry(int initialCnt, long lastRefreshTime) {
            setTokens(initialCnt, lastRefreshTime);
        }

        public void setTokens(int tokenCnt, long lastRefreshTime) {
            this.lastRefreshTime = lastRefreshTime;
            this.tokenCnt = tokenCnt;
        }

        public void removeTokens(int cnt) {
            this.tokenCnt -= cnt;
        }

        public int getTokenCnt() {
            return tokenCnt;
        }

        public long getLastRefreshTime() {
            return lastRefreshTime;
        }
    }

}
