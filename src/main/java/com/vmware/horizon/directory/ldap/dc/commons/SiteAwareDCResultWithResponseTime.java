/*
 * Immutable record of one domain controller check: its host and port, the measured or sentinel
 * response time, whether the connection opened, and the client, controller and next closest site
 * names from its netlogon reply, any of which may be null.
 */
package com.vmware.horizon.directory.ldap.dc.commons;

import com.vmware.horizon.directory.ldap.Result;

import java.util.Comparator;

import org.apache.commons.lang3.tuple.Pair;

public class SiteAwareDCResultWithResponseTime {
   final Pair<String, Integer> hostPort;
   /**
    * Nanoseconds when measured, or a sentinel near Long.MAX_VALUE for paused or unreachable
    * controllers.
    */
   final long responseTime;
   final boolean success;
   final String clientSiteName;
   final String dcSiteName;
   final String nextClosestSiteName;

   public SiteAwareDCResultWithResponseTime(final Pair<String, Integer> hostPort,
                                            final long responseTime, final String clientSiteName, final String dcSiteName, final String nextClosestSiteName,
                                            final boolean success) {
      this.hostPort = hostPort;
      this.responseTime = responseTime;
      this.success = success;
      this.clientSiteName = clientSiteName;
      this.dcSiteName = dcSiteName;
      this.nextClosestSiteName = nextClosestSiteName;
   }

   public String getClientSiteName() {
      return clientSiteName;
   }

   public String getDcSiteName() {
      return dcSiteName;
   }

   public String getNextClosestSiteName() {
      return nextClosestSiteName;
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
    * Orders Result objects by ascending response time. Long.compareTo gives the right sign even
    * for the MAX_VALUE sentinels, where subtracting could overflow.
    */
   public static final Comparator<Result> RESULT_COMPARATOR = new Comparator<Result>() {
      @Override
      public int compare(final Result o1, final Result o2) {
         return Long.valueOf(o1.getResponseTime()).compareTo(o2.getResponseTime());
      }
   };
}
