/*
 * Computes retry delays that double with each attempt up to a cap, then picks a random value from
 * the upper half of that capped delay.
 */
package com.vmware.vidm.common.retry.backoff;

import org.apache.commons.lang3.RandomUtils;

public class ExponentialBackoffStrategy implements BackoffStrategy {
	private final long maxIntervalMillis;
    private final long baseIntervalMillis;
    
	public ExponentialBackoffStrategy(long maxIntervalMillis, long baseIntervalMillis){
		this.maxIntervalMillis = maxIntervalMillis;
	    this.baseIntervalMillis = baseIntervalMillis;	
	}
	
	@Override
	public long getNextDelayMillis(int retryAttempt) {
		// For example, base 100, max 10000 and attempt 3 give min(10000, 800) / 2 = 400, so the
		// delay falls between 400 and 799.
		long expDelayHalf = Double.valueOf(Math.min(maxIntervalMillis, baseIntervalMillis * Math.pow(2, retryAttempt)) / 2).longValue();
        return expDelayHalf + RandomUtils.nextLong(0, expDelayHalf);
	}
}
