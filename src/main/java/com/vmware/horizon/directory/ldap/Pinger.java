package com.vmware.horizon.directory.ldap;

import com.google.common.annotations.VisibleForTesting;
import com.norrolio.tacsag.common.Const;
import com.vmware.horizon.common.utils.CommandUtils;

import java.io.IOException;
import java.util.concurrent.Callable;

import org.apache.commons.lang3.tuple.Pair;
import org.apache.log4j.Logger;

/**
 * Pings a host and reports whether it is reachable and how long the ping
 * took. A host is considered reachable if a ping to the host is successful.
 */
public class Pinger implements Callable<Result> {
   private static final Logger logger = Logger.getLogger(Pinger.class);

   /**
    * One helper is shared by every Pinger. Replacing it through setFactoryHelper changes all
    * pings.
    */
   private static FactoryHelper factoryHelper = new FactoryHelper();
   final Pair<String, Integer> hostPort;

   public Pinger(Pair<String, Integer> hostPort) {
      this.hostPort = hostPort;
   }

   @Override
   public Result call() throws Exception {
      return factoryHelper.doPing(hostPort);
   }

   static class FactoryHelper {
      Result doPing(Pair<String, Integer> hostPort) {
         // The timing covers process start and all three echo requests. It is only good for
         // ranking hosts, not as a round-trip time.
         long startTime = System.nanoTime();
         try {
            // The host is passed as its own argument, not through a shell
            final String[] command;
            // Windows uses -n for the count and other systems use -c. Both send three requests.
            // Only the host is pinged; the port is just carried into the Result.
            if (Const.isWindowsDeployment) {
               command = new String[]{ "ping", "-n", "3", hostPort.getLeft() };
            } else {
               command = new String[] { "ping", "-c", "3", hostPort.getLeft() };
            }

            try {
               CommandUtils.executeCommand(command);
            } catch (IOException e) {
               logger.debug("Host " + hostPort.getLeft() + " is not reachable.");
               // Long.MAX_VALUE makes a failed host sort after every reachable one.
               return new Result(hostPort, Long.MAX_VALUE, false);
            }
            logger.debug("Host " + hostPort.getLeft() + " is reachable.");
            return new Result(hostPort, System.nanoTime() - startTime, true);
         } catch (Exception e) {
            logger.debug("Host " + hostPort.getLeft() + " is not reachable.", e);
            return new Result(hostPort, Long.MAX_VALUE, false);
         }
      }
   }

   @VisibleForTesting
   static void setFactoryHelper(FactoryHelper factoryHelper) {
      Pinger.factoryHelper = factoryHelper;
   }
}
