/*
 * Reads and changes the appliance's syslog forwarding, taking one of two paths chosen by
 * Const.isWindowsDeployment. On Windows the state lives in a settings file whose path is resolved
 * once, in the static block, by running a batch script. The file's presence means enabled and its
 * single line carries the host; changes write or delete the file and then restart the appliance
 * service through TomcatUtils. On other platforms status and changes go through runSyslogCommand,
 * which runs a sudo script with an action and splits its output into lines. getSyslogStatus turns
 * the "syslog_enabled=" and "syslog_host=" lines from either source into a two-entry map.
 */
package com.vmware.horizon.svadmin.service;

import com.google.common.annotations.VisibleForTesting;
import com.norrolio.saas.utils.Utils;
import com.norrolio.tacsag.common.Const;
import com.vmware.horizon.common.utils.CommandUtils;
import com.vmware.horizon.connector.management.model.validation.DomainUtils;
import com.vmware.horizon.svadmin.exception.AdminPortalException;
import com.vmware.idm.util.TomcatUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.validator.routines.InetAddressValidator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Syslog configurations service
 */
@Service
public class ApplianceSyslogService {

   private static final Logger log = LoggerFactory.getLogger(ApplicationSetupService.class);

   /**
    * Bounds the reachability probe on the non-Windows enable path.
    */
   private static final int TIMEOUT = 5000; // in milliseconds

   /**
    * Stays null unless this is Windows and the static block's command succeeds; while null, the
    * Windows status and enable paths throw and isSyslogEnabled returns false.
    */
   private static String SYSLOG_SETTINGS_FILE = null;

   /**
    * runSyslogCommand appends the action after a space to this sudo-prefixed script path.
    */
   private static final String SYSLOG_CMD = "sudo " + Paths.get(Const.scriptDirectory, "enableSyslog.hzn");

   /**
    * Key for the enabled flag in the map returned by getSyslogStatus.
    */
   public static final String SYSLOG_CONFIG_STATUS = "syslog.status";

   /**
    * Key for the host in the map returned by getSyslogStatus.
    */
   public static final String SYSLOG_CONFIG_HOSTNAME = "syslog.hostname";

   @Autowired
   private TomcatUtils tomcatUtils;

   static {
      if ( Const.isWindowsDeployment ) {
         String getTomcatPropCmd =
               "\"" + Paths.get(Const.scriptDirectory, "getTomcatProperty.bat").toString() + "\"";
         try {
            // The script's output is used directly as the settings file path; the whole command is
            // wrapped in quotes so that cmd /c keeps the quoted script path and its argument
            // together.
            SYSLOG_SETTINGS_FILE = CommandUtils.executeCommand(new String[] { "cmd",
                  "/c", "\"" + getTomcatPropCmd + " SYSLOG_SETTINGS" + "\"" });
         } catch ( IOException ex ) {
            // On failure the path stays null, so the Windows paths report the generic syslog error
            // later.
            log.warn("Failed to build Tomcat properties command", ex);
         }
      }
   }

   /**
    * Get the syslog server status
    * 
    * @return
    * @throws AdminPortalException
    */
   public Map<String, String> getSyslogStatus() throws AdminPortalException {
      // Collects "key=value" lines from either the settings file or the script output, so both
      // sources are parsed by the same loop below.
      List<String> results = new ArrayList<String>();
      if ( Const.isWindowsDeployment ) {
         if ( SYSLOG_SETTINGS_FILE == null ) {
            throw new AdminPortalException(null, "configurator.landing.syslog.error", null);
         }
         File settingsFile = new File(SYSLOG_SETTINGS_FILE);
         // A missing file, or a directory at that path, means disabled, and loopback is reported
         // as the host.
         if ( !settingsFile.exists() || settingsFile.isDirectory() ) {
            results.add("syslog_enabled=false");
            results.add("syslog_host=127.0.0.1");
         } else {
            results.add("syslog_enabled=true");
            // Only the first line is read; an empty file makes readLine return null, which is
            // caught below as a generic Exception and leaves the host unset.
            try (BufferedReader reader = new BufferedReader(new FileReader(SYSLOG_SETTINGS_FILE))) {
               String syslogSettings = reader.readLine();
               syslogSettings = syslogSettings.replaceAll("\"", "");
               syslogSettings = StringUtils.substringAfter(syslogSettings, "=");
               // Traced on the line enableSyslog writes, set
               // "SYSLOG_OPTS=-Didm.syslog.host=loghost": stripping quotes gives set
               // SYSLOG_OPTS=-Didm.syslog.host=loghost, the text after the first "=" is
               // -Didm.syslog.host=loghost, and element 1 of the split is loghost.
               results.add("syslog_host=" + syslogSettings.split("=")[1]);
            } catch ( FileNotFoundException ex ) {
               // Reached if the file disappears between the exists check and the open; the status
               // stays "true" with no host.
               log.debug("Unable to find the syslog settings file: " + SYSLOG_SETTINGS_FILE
                     + " syslog may not be configured.");
            } catch ( Exception exv ) {
               log.error("Error loading syslog configuration from file.", exv);
            }
         }
      } else {
         results = runSyslogCommand("status");
      }
      Map<String, String> data = new LinkedHashMap<>();
      // parse through the response to extract property details
      String status = null;
      String hostName = null;
      if ( !results.isEmpty() ) {
         for ( String line : results ) {
            // If a key appears more than once, the last line wins.
            if ( StringUtils.startsWith(line, "syslog_enabled=") ) {
               status = line.substring("syslog_enabled=".length());
            }
            if ( StringUtils.startsWith(line, "syslog_host=") ) {
               hostName = line.substring("syslog_host=".length());
            }
         }
      }
      // Both keys are always present, but either value may be null when no matching line was
      // found.
      data.put(SYSLOG_CONFIG_STATUS, status);
      data.put(SYSLOG_CONFIG_HOSTNAME, hostName);
      return data;
   }

   /**
    * Runs the syslog configuration command
    * 
    * @param action
    * @return
    * @throws AdminPortalException
    */
   @VisibleForTesting
   List<String> runSyslogCommand(String action) throws AdminPortalException {
      // For example, the action "status" gives "sudo <scriptDirectory>/enableSyslog.hzn status".
      String cmd = String.format("%s %s", SYSLOG_CMD, action);
      try {
         String output = CommandUtils.executeCommand(cmd);
         log.info("Command {} succeeded", cmd);
         // \R splits on any line-break sequence, including \r\n; Arrays.asList returns a
         // fixed-size list.
         return Arrays.asList(output.split("\\R"));
      } catch ( IOException e ) {
         log.error("Command {} failed: {}", cmd, e.getMessage());
         // The command's error detail is only logged; callers see just the generic message key.
         throw new AdminPortalException(null, "configurator.landing.syslog.error", null);
      }
   }

   /**
    * Returns if syslog is enabled or not, based on the presence of the syslog settings file
    * 
    * @return
    */
   public boolean isSyslogEnabled() {
      // Off Windows the path is never set, so this always returns false there.
      if ( SYSLOG_SETTINGS_FILE == null ) {
         return false;
      }
      File settingsFile = new File(SYSLOG_SETTINGS_FILE);
      return settingsFile.exists() && !settingsFile.isDirectory();
   }

   /**
    * Enables or disables syslog
    * 
    * @param request
    * @param enable
    * @param syslogHost
    * @throws AdminPortalException
    */
   public void enableSyslog(HttpServletRequest request, boolean enable, String syslogHost) throws AdminPortalException {
      log.info("Configuring syslog... {} : {}", enable, syslogHost);

      // Windows
      if ( Const.isWindowsDeployment ) {
         if ( SYSLOG_SETTINGS_FILE == null ) {
            throw new AdminPortalException(null, "configurator.landing.syslog.error", null);
         }
         // Only a change of state does anything: a request that matches the current state writes
         // nothing and restarts nothing, including an enable with a different host while already
         // enabled.
         Boolean syslogEnabled = isSyslogEnabled();
         if ( enable && !syslogEnabled ) {
            // The host must be non-blank and pass at least one of three checks (IP address, FQDN
            // or single domain label); here blank and invalid hosts share one error key, and no
            // reachability check is made.
            if ( StringUtils.isBlank(syslogHost)
                  || (!InetAddressValidator.getInstance().isValid(syslogHost)
                        && !DomainUtils.isValidFQDN(syslogHost)
                        && !Utils.isValidDomainNameLabel(syslogHost)) ) {
               throw new AdminPortalException(null, "configurator.landing.syslog.hostname.error", null);
            }
            log.debug("Setting the syslog Configuration");
            // write out set command to batch file
            StringBuilder sb = new StringBuilder();
            sb.append("set \"SYSLOG_OPTS=");
            sb.append("-Didm.syslog.host=").append(syslogHost);
            sb.append("\"");

            // newOutputStream creates or truncates the file; getBytes uses the platform default
            // charset.
            try (OutputStream outputStream = Files.newOutputStream(Paths.get(SYSLOG_SETTINGS_FILE))) {
               outputStream.write(sb.toString().getBytes());
               outputStream.flush();
            } catch ( IOException e ) {
               log.error("Error writing the syslog configuration.", e);
               throw new AdminPortalException("configurator.landing.syslog.error", null);
            }

            // restart the tomcat services
            boolean status = tomcatUtils.restartApplianceService(request, true);
            // A failed restart is reported after the new file is already written, so the file
            // stays in place.
            if ( !status ) {
               throw new AdminPortalException("configurator.landing.syslog.error", null);
            }
         } else if ( !enable && syslogEnabled ) {
            // delete syslog configuration file if present
            try {
               // deleteIfExists does not throw if the file is already gone, so only a real I/O
               // failure reaches the catch.
               Files.deleteIfExists(Paths.get(SYSLOG_SETTINGS_FILE));
            } catch ( IOException e ) {
               log.error("Error deleting the syslog configuration file: " + SYSLOG_SETTINGS_FILE);
               throw new AdminPortalException("configurator.landing.syslog.error", null);
            }
            boolean status = tomcatUtils.restartApplianceService(request, true);
            if ( !status ) {
               throw new AdminPortalException("configurator.landing.syslog.error", null);
            }
         }
      } else {
         // validates logging host parameter using the following rules:
         // must be a valid IP Address, FQDN, or Domain Name Label (according to
         // spec)
         if ( enable ) {
            // Unlike the Windows path, a blank host gets its own message key here.
            if ( StringUtils.isBlank(syslogHost) ) {
               throw new AdminPortalException(null, "configurator.landing.syslog.hostname.empty", null);
            } else if ( !InetAddressValidator.getInstance().isValid(syslogHost)
                  && !DomainUtils.isValidFQDN(syslogHost)
                  && !Utils.isValidDomainNameLabel(syslogHost) ) {
               throw new AdminPortalException(null, "configurator.landing.syslog.hostname.error", null);
            } else { // check connectivity to host
               try {
                  // The boolean result of isReachable is ignored, so only an IOException such as
                  // an unknown host rejects the value; a host that does not answer within TIMEOUT
                  // still passes.
                  InetAddress.getByName(syslogHost).isReachable(TIMEOUT);
               } catch ( IOException e ) {
                  throw new AdminPortalException(null, "configurator.landing.syslog.hostUnreachable", null);
               }
            }
         }
         String action = enable ? "enable" : "disable";
         String syslogHostParam = enable ? "--syslog_host " + syslogHost : "";
         // For example, enabling with loghost runs "<script> enable --syslog_host loghost", while
         // disable runs "<script> disable " with a trailing space; the output is discarded.
         runSyslogCommand(action + " " + syslogHostParam);
      }
   }

}
