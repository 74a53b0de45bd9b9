/*
 * Builds nanosecond-scale timestamps from the millisecond clock. The six sub-millisecond digits
 * come from a shared counter plus random noise, so calls close together tend to differ.
 */
package com.vmware.horizon.common.time;

import com.vmware.horizon.random.SecureRandomUtils;

import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;

public class TimeHelper {
    @SuppressWarnings("all")
    private static long nanoPrecision = 1000 * 1000;

    static Random rnd = SecureRandomUtils.getSecureRandomInstance();

    static int nextInt = rnd.nextInt();

    /**
     * The counter starts at a random point.
     */
    private static final AtomicLong counter = new AtomicLong(Math.abs(nextInt));

    public static long currentNanoSeconds() {
        long nanos = System.currentTimeMillis() * 1000 * 1000;
        long uniqifyBitsTimer = (counter.getAndIncrement()) * 1000;
        long uniquifyBitsRand = (Math.abs(rnd.nextInt() % 1000));

        // For example, counter 42 and random 7 give 42007, kept below 1,000,000 by the modulo.
        long uniqifyBits = (uniqifyBitsTimer + uniquifyBitsRand) % nanoPrecision;

        return nanos + uniqifyBits;
    }

}
