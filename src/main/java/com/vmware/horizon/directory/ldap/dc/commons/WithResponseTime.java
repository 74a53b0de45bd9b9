package com.vmware.horizon.directory.ldap.dc.commons;

import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

/**
 * Pairs a response object with the time it took to receive it.
 *
 * @param <T> type of the response object
 */
public class WithResponseTime<T> {
   private final T responseObject;
   private final long responseTime;
   private final TimeUnit responseTimeUnit;

   /**
    * Both arguments are marked non-null. The time is kept in its original unit until it is read.
    */
   public WithResponseTime(final @Nonnull T responseObject,
                           final long responseTime,
                           final @Nonnull TimeUnit responseTimeUnit) {
      this.responseObject = responseObject;
      this.responseTime = responseTime;
      this.responseTimeUnit = responseTimeUnit;
   }

   public T getResponseObject() {
      return responseObject;
   }

   /**
    * Example: 5 with MILLISECONDS gives 5,000,000. TimeUnit.convert saturates at Long.MAX_VALUE or
    * Long.MIN_VALUE instead of overflowing.
    */
   public long responseTimeInNanos() {
      return TimeUnit.NANOSECONDS.convert(responseTime, responseTimeUnit);
   }
}
