package com.vmware.horizon.components.calculator.util;

import com.vmware.horizon.components.calculator.Calculator;

import java.net.InetAddress;
import java.util.HashSet;
import java.util.Set;

import javax.annotation.Nonnull;

import org.apache.log4j.MDC;

public final class CalculatorUtils
{
   /**
    * Get the local machine host name.
    */
   public static @Nonnull String getCurrentNodeName()
   {
      String nodeName = null;
      try
      {
         nodeName = java.net.InetAddress.getLocalHost().getHostName();
         nodeName = (nodeName != null) ? nodeName : "unknown";
         // Caps the name at 128 characters. For example, a 200-character host name keeps its first
         // 128, and shorter names pass through unchanged.
         nodeName = (nodeName.length() < 128) ? nodeName : nodeName.substring(0, 128);
         return nodeName;
      }
      catch (Exception e)
      {
         // Any lookup failure, such as an unresolvable local host, yields "unknown", so callers
         // never receive null.
         nodeName = "unknown";
      }
      return nodeName;
   }

   /**
    * Identifies if the supplied exception has an {@code InterruptedException} anywhere in it's causes.
    * @param e to be checked for {@code InterruptedException} in it's causes
    * @return
    */
   public static boolean isCausedByInterruption(Exception e)
   {
      //chain of causes may have cycle so avoid infinite loop by keeping seen causes for this run
      Set<Throwable> seenException = new HashSet<>();
      for (Throwable cause = e; cause != null ; cause = cause.getCause())
      {
         if (cause instanceof InterruptedException)
         {
            return true;
         }

         //break when cycle detected
         if (seenException.contains(cause))
         {
            break;
         }

         seenException.add(cause);
      }
      return false;
   }

   /**
    * Set logging marker on the MDC logging context
    *
    * @see org.apache.log4j.MDC
    * @param loggingMarker
    */
   public static void setLoggingMarker(@Nonnull LoggingMarker loggingMarker)
   {
      // The log4j MDC holds values per thread, so the marker must be set on each thread whose log
      // lines should carry it.
      MDC.put(Calculator.ORG_ID_MDC_KEY, loggingMarker.tenantId);
      MDC.put(Calculator.EXECUTION_ID_MDC_KEY, loggingMarker.executionId);
   }

   /**
    * Get the logging marker from the MDC logging context
    *
    * @see org.apache.log4j.MDC
    * @return
    */
   public static LoggingMarker getLoggingMarker()
   {
      // String.valueOf turns a missing MDC entry into the text "null", so the returned marker's
      // fields are never null references.
      return new LoggingMarker(String.valueOf(MDC.get(Calculator.ORG_ID_MDC_KEY)),
                               String.valueOf(MDC.get(Calculator.EXECUTION_ID_MDC_KEY)));
   }

   /**
    * Clear the logging marker on the MDC logging context
    *
    * @see org.apache.log4j.MDC
    */
   public static void clearLoggingMarker()
   {
      // Removes only these two keys and leaves any other MDC entries on this thread in place.
      MDC.remove(Calculator.ORG_ID_MDC_KEY);
      MDC.remove(Calculator.EXECUTION_ID_MDC_KEY);
   }

   public static class LoggingMarker
   {
      public final String tenantId;
      public final String executionId;

      public LoggingMarker(String tenantId, String executionId)
      {
         this.tenantId = tenantId;
         this.executionId = executionId;
      }
   }
}
