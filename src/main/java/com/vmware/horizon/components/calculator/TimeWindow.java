package com.vmware.horizon.components.calculator;

/**
 * Class that wraps time window that should be used by calculators.
 *
 */
public class TimeWindow
{
   public static final long BEGINNING = -1L;

   final long since;
   final long until;

   public TimeWindow(long since, long until)
   {
      this.since = since;
      this.until = until;
   }

   public long getSince() {return since;}

   public long getUntil() {return until;}

   @Override
   public String toString()
   {
      // Rendered in half-open interval notation, for example since 1000 and until 2000 print as
      // [1000,2000).
      return "[" + since + "," + until + ")";
   }
}
