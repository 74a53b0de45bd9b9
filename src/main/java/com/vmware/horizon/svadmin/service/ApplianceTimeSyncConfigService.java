/*
 * Queries and switches the appliance clock source between an NTP server and host time sync by
 * running external commands and matching words in their text output. The static block chooses the
 * command prefixes per platform: an ntpServer script under Const.scriptDirectory (a batch file on
 * Windows, sudo elsewhere) and the VMware Tools toolbox timesync command. Each public method
 * appends its own argument (--status, --set, --get, --disable, or status, enable, disable), runs
 * it through CommandUtils, and turns an IOException into an AdminPortalException message key.
 * getNtpServer calls getNTPServerStatus first and fetches the server only when that reports
 * enabled.
 */
package com.vmware.horizon.svadmin.service;

import com.norrolio.saas.utils.Utils;
import com.norrolio.tacsag.common.Const;
import com.vmware.horizon.common.utils.CommandUtils;
import com.vmware.horizon.connector.management.model.validation.DomainUtils;
import com.vmware.horizon.common.utils.exceptions.CommandException;
import com.vmware.horizon.svadmin.exception.AdminPortalException;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.file.Paths;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.validator.routines.InetAddressValidator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class ApplianceTimeSyncConfigService {

   private static final Logger log = LoggerFactory
         .getLogger(ApplianceTimeSyncConfigService.class);

   /**
    * Used when setAndEnableNTPServer receives a blank server; that path skips both validation and
    * the reachability probe.
    */
   final String DEFAULT_NTP_SERVER = "time.nist.gov";
   // in milliseconds
   private static final int TIMEOUT = 5000;

   /**
    * Set once in the static block; callers append " --status", " --set <server>", " --get" or "
    * --disable".
    */
   private static String ntpServerCommand;

   /**
    * Set once in the static block; callers append " status", " enable" or " disable".
    */
   private static String hostTimeSyncCommand;

   static {
      if ( Const.isWindowsDeployment ) {
         ntpServerCommand = Paths.get(Const.scriptDirectory, "ntpServer.bat").toString();
         // Paths.get joins these into a single Windows path string, with " timesync" carried
         // inside the last segment, so the subcommand is already part of the string.
         hostTimeSyncCommand = Paths.get("C:", "Program Files", "VMware", "VMware Tools",
               "VMwareToolboxCmd.exe timesync").toString();
      } else {
         ntpServerCommand = "sudo " + Paths.get(Const.scriptDirectory, "ntpServer.hzn");
         hostTimeSyncCommand = "vmware-toolbox-cmd timesync";
      }
   }

   public boolean getNTPServerStatus() throws AdminPortalException {
      try {
         // Matching is case-insensitive on "ntpstatus=ok" (true) and "ntpstatus=error" (false);
         // any other output falls through to the final return false without logging.
         String result = CommandUtils.executeCommand(ntpServerCommand + " --status");
         if ( StringUtils.containsIgnoreCase(result, "ntpstatus=" + "ok") ) {
            log.info( "NTP is enabled" );
            return true;
         } else if ( StringUtils.containsIgnoreCase(result, "ntpstatus=" + "error") ) {
            log.info( "NTP is disabled" );
            return false;
         }
      } catch ( IOException e ) {
         log.error( "Unable to execute command, details : " + e.getMessage());
         throw new AdminPortalException("configurator.landing.ntp.status.error");
      }
      return false;
   }

   public boolean getHostTimeSyncStatus() throws AdminPortalException {
      try {
         String result = CommandUtils.executeCommand(hostTimeSyncCommand + " status");
         // "Enabled" is checked first; this is unambiguous because "disabled" does not contain
         // "enabled".
         if ( StringUtils.containsIgnoreCase(result, "Enabled")) {
            log.info( "Host Time sync is enabled" );
            return true;
         } else if ( StringUtils.containsIgnoreCase(result, "Disabled")) {
            log.info( "Host Time sync is disabled" );
            return false;
         }
      } catch ( IOException e ) {
         // the toolbox command cannot be started when VMware Tools are missing
         if (StringUtils.containsIgnoreCase(e.getMessage(), "Cannot run program") ||
               StringUtils.containsIgnoreCase(e.getMessage(), "The system cannot find the file specified")) {
            // A failure to start the program is treated as VMware Tools being absent, with its own
            // message key.
            log.error( "VMware Tools are not installed, Host-time sync has to be enabled manually, details : " + e.getMessage());
            throw new AdminPortalException("configurator.landing.hostsync.not.exist");
         }

         // A command that fails but whose captured stdout still says "Disabled" is reported as
         // disabled rather than as an error.
         if ( StringUtils.containsIgnoreCase((((CommandException)e).getStdOut()), "Disabled")) {
            log.info( "Host Time sync is disabled" );
            return false;
         }

         log.error( "Unable to execute command, details : " + e.getMessage());
         throw new AdminPortalException("configurator.landing.hostsync.status.error");
      }
      return false;
   }

   /**
    * Set NTP-server-details and enable it.
    *
    * @throws AdminPortalException
    */
   public void setAndEnableNTPServer(String ntpServer) throws AdminPortalException {
      // A blank or null server falls back to DEFAULT_NTP_SERVER.
      if ( StringUtils.isBlank(ntpServer) ) {
         log.info("Enabling default NTP Server");
         ntpServer = DEFAULT_NTP_SERVER;
      } else {
         if ( !isValidServerName(ntpServer) ) {
            log.error("Invalid NTP server, server details : " + ntpServer);
            throw new AdminPortalException(
                  "configurator.landing.ntp.server.connection.error");
         }
         try {
            // The isReachable result is ignored, so only a lookup or I/O failure rejects the
            // server; invalid and unreachable servers share one message key.
            InetAddress.getByName(ntpServer).isReachable(TIMEOUT);
         } catch ( IOException e ) {
            log.error("Error connecting NTP server, server details : " + ntpServer);
            throw new AdminPortalException(
                  "configurator.landing.ntp.server.connection.error");
         }
      }

      try {
         // For example, "time.nist.gov" runs "<ntpServerCommand> --set time.nist.gov"; the output
         // is not inspected, so only an IOException counts as failure.
         CommandUtils.executeCommand(ntpServerCommand + " --set" + " " + ntpServer);
         log.info("NTP server: {} is enabled successfully", ntpServer);
      } catch ( IOException e ) {
         log.error( "Unable to execute command, NTP server setup failed. Details : "
               + e.getMessage());
         throw new AdminPortalException("configurator.landing.ntp.server.setupfailed");
      }
   }

   /**
    * Passes if any one of the three checks accepts the value: IP address, FQDN or single domain
    * label.
    */
   private static boolean isValidServerName(String server) {
      return InetAddressValidator.getInstance().isValid(server)
            || DomainUtils.isValidFQDN(server)
            || Utils.isValidDomainNameLabel(server);
   }

   /**
    * Disable NTP so that Host Time synchronization can be enabled.
    *
    * @throws AdminPortalException
    */
   public void disableNTPAndEnableHostTimeSync() throws AdminPortalException {
      try {
         String result = CommandUtils.executeCommand(ntpServerCommand + " --disable");
         // Success is judged by "Enabled" appearing in the script output; when it is absent the
         // outcome is only logged and no exception is thrown.
         if ( StringUtils.containsIgnoreCase(result, "Enabled")) {
            log.info( "NTP is disabled successfully and Host Time sync is enabled" );
         } else {
            log.info( "Not able to disable NTP" );
         }
      } catch ( IOException e ) {
         log.error( "Unable to execute command, details : " + e.getMessage());
         throw new AdminPortalException("configurator.landing.ntp.disable.error");
      }
   }

   /**
    * Get NTP server details.
    *
    * @throws AdminPortalException
    */
   public String getNtpServer() throws AdminPortalException {
      String server = null;
      // getNTPServerStatus can itself throw its own status-error key before any fetch is tried.
      if ( getNTPServerStatus()) {
         try {
            server = CommandUtils.executeCommand(ntpServerCommand + " --get");
            // For example, output "server=time.nist.gov" yields "time.nist.gov" (text after the
            // first "="); output without "server" is returned unchanged.
            if ( StringUtils.isNotBlank(server) && StringUtils.containsIgnoreCase(server, "server")) {
               server = StringUtils.substringAfter(server, "=");
            }
         } catch ( IOException e ) {
            log.error( "Unable to execute command, details : " + e.getMessage());
            throw new AdminPortalException("configurator.landing.ntp.server.fetcherror");
         }
      } else {
         log.info( "Can't get NTP server since NTP is disabled" );
         // Returns null whenever NTP is not reported as enabled.
         return server;
      }
      return server;
   }

   public void enableHostTimeSync() throws AdminPortalException {
      try {
         // Output without "Enabled" is neither logged nor treated as an error; only an IOException
         // fails.
         String response = CommandUtils.executeCommand(hostTimeSyncCommand + " enable");
         if ( StringUtils.containsIgnoreCase(response, "Enabled")) {
            log.info( "Host Time sync is enabled" );
         }
      } catch ( IOException e ) {
         // the toolbox command cannot be started when VMware Tools are missing
         if (StringUtils.containsIgnoreCase(e.getMessage(), "Cannot run program") ||
               StringUtils.containsIgnoreCase(e.getMessage(), "The system cannot find the file specified")) {
            log.error( "VMware Tools are not installed, Host-time sync has to be enabled manually, details : " + e.getMessage());
            // The same not-installed key is used by both the enable and disable methods.
            throw new AdminPortalException("configurator.landing.hostsync.not.exist");
         }
         log.error( "Unable to execute command, Host Time sync is still disabled, details : "
               + e.getMessage());
         throw new AdminPortalException("configurator.landing.hosttimesync.enable.error");
      }
   }

   public void disableHostTimeSync() throws AdminPortalException {
      try {
         // Output without "Disabled" is neither logged nor treated as an error; only an
         // IOException fails.
         String response = CommandUtils.executeCommand(hostTimeSyncCommand + " disable");
         if ( StringUtils.containsIgnoreCase(response, "Disabled")) {
            log.info( "Host Time sync is disabled" );
         }
      } catch ( IOException e ) {
         // the toolbox command cannot be started when VMware Tools are missing
         if (StringUtils.containsIgnoreCase(e.getMessage(), "Cannot run program") ||
               StringUtils.containsIgnoreCase(e.getMessage(), "The system cannot find the file specified")) {
            log.error( "VMware Tools are not installed, Host-time sync has to be enabled manually, details : " + e.getMessage());
            throw new AdminPortalException("configurator.landing.hostsync.not.exist");
         }
         log.error( "Unable to execute command, Host Time sync is still enabled, details : "
               + e.getMessage());
         // Any other failure maps to the disable-specific key.
         throw new AdminPortalException("configurator.landing.hosttimesync.disable.error");
      }
   }

}
