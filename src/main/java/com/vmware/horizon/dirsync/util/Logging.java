/*
 * Returns a logger named for whichever class calls getLogger.
 */
package com.vmware.horizon.dirsync.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Logging {

   private Logging() {
   }

   public static Logger getLogger() {
      // Frame 0 is getLogger itself, so frame 1 is its caller.
      StackTraceElement caller = new Exception().getStackTrace()[1];
      return LoggerFactory.getLogger(caller.getClassName());
   }
}
