/*
 * Records one reachability probe: the host and port tried, the elapsed time, and whether it
 * succeeded. Results are ordered by RESULT_COMPARATOR, fastest first.
 */
package com.vmware.horizon.directory.ldap;

import java.util.Comparator;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Represents the result of a host-port reachability probe.
 */
public class Result {

   final Pair<String, Integer> hostPort;
   /**
    * Elapsed nanoseconds on success; Pinger stores Long.MAX_VALUE for a failed probe.
    */
   final long responseTime;
   final boolean success;

   public Result(Pair<String, Integer> hostPort, long responseTime, boolean success) {
      this.hostPort = hostPort;
      this.responseTime = responseTime;
      this.success = success;
   }

   public Pair<String, Integer> getHostPort() {
      return hostPort;
   }

   public long getResponseTime() {
      return responseTime;
   }

   public boolean isSuccess() {
      return success;
   }

   /**
    * Sorts by response time ascending. Failed probes carry Long.MAX_VALUE and so end up last;
    * Long.compareTo avoids the overflow that subtracting the two times could cause.
    */
   public static final Comparator<Result> RESULT_COMPARATOR = new Comparator<Result>() {
      @Override
      public int compare(Result o1, Result o2) {
         return Long.valueOf(o1.getResponseTime()).compareTo(o2.getResponseTime());
      }
   };
}
