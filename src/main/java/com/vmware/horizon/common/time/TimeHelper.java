package com.vmware.horizon.common.time;

import com.vmware.horizon.random.SecureRandomUtils;

import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.log4j.Logger;

public class TimeHelper {

	protected static final Logger LOG = Logger.getLogger( TimeHelper.class );

	private static long nanoPrecision = 1000000L;

	/**
	 * One random source is shared by every call, and it also seeds the counter.
	 */
	static Random rnd = SecureRandomUtils.getSecureRandomInstance();
	static int nextInt = rnd.nextInt();
	private static final AtomicLong counter = new AtomicLong( Math.abs( nextInt ));

	/**
	 * Returns the current time in nanoseconds, based on the millisecond clock.
	 * The sub-millisecond part is filled from a counter and random bits to make
	 * the values unique rather than precise.
	 */
	public static long currentNanoSeconds() {
		long nanos = System.currentTimeMillis() * nanoPrecision;
		long uniqifyBitsTimer = counter.getAndIncrement() * 1000L;
		long uniquifyBitsRand = Math.abs( rnd.nextInt() % 1000 );
		// Keeps the added part below one millisecond: counter 1234 and random 567 give (1,234,000
		// + 567) % 1,000,000 = 234,567.
		long uniqifyBits = ( uniqifyBitsTimer + uniquifyBitsRand ) % nanoPrecision;
		return nanos + uniqifyBits;
	}

}
