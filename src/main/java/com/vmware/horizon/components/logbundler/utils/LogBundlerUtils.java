/*
 * Runs the log-gathering script as a shell command and returns the bundle file name it reports,
 * and finds the newest bundle archive under the Tomcat instance's temp/vmlogs directory. The
 * command string is fixed once, in the static block, by deployment type. The log directory comes
 * from the injected servlet context, so getMostRecentLogBundle needs a container-managed bean.
 */
package com.vmware.horizon.components.logbundler.utils;

import com.norrolio.tacsag.common.Const;
import com.vmware.horizon.common.utils.CommandUtils;
import com.vmware.horizon.components.logbundler.utils.exception.LogBundlerException;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import javax.servlet.ServletContext;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
/**
 * Util class for preparing the horizon log bundle by invoking the gatherLogs
 * script (gatherLogs.hzn, or gatherLogs.bat on Windows) from the backend and for
 * finding the most recent bundle from the specified directory
 *
 */
public class LogBundlerUtils {
   private static final Logger log = LoggerFactory.getLogger(LogBundlerUtils.class);

   /**
    * Set only by the static initializer: the Windows script path is wrapped in quotes, and the
    * other script is run through sudo.
    */
   private static String BUNDLE_LOGS_CMD = null;

   @Autowired
   private ServletContext context;

   static {
      if (Const.isWindowsDeployment) {
         BUNDLE_LOGS_CMD = "\"" +Paths.get(Const.scriptDirectory, "gatherLogs.bat").toString()+ "\"";
      }
      else {
         BUNDLE_LOGS_CMD = "sudo " + Paths.get(Const.scriptDirectory, "gatherLogs.hzn");
      }
   }

   public String prepareBundle() throws LogBundlerException
   {
      List<String> results = null;
      try {
          // Splitting on \R breaks the output on any line ending, so CRLF output from the batch
          // script splits the same way as LF.
          results = Arrays.asList(CommandUtils.executeCommand(BUNDLE_LOGS_CMD).split("\\R"));
       } catch (IOException e) {
          log.error("Error preparing log bundle: {}", e.getMessage());
          throw new LogBundlerException("Error preparing log bundle. "+e.getMessage());
       }

       if (results.isEmpty()) {
          log.error("No logs to gathered.");
          throw new LogBundlerException("No logs gathered.");
       }

       // search for the exact line that starts with "logFile="
       for (String line: results)
       {
          if (StringUtils.startsWith(line, "logFile="))
          {
             // Drops the 8-character "logFile=" prefix: "logFile=/tmp/vmlogs/b.tar.gz" gives the
             // path "/tmp/vmlogs/b.tar.gz", and only "b.tar.gz" is returned. The first matching
             // line wins.
             String logFile = line.substring(8);
             File file = new File(logFile);
             return file.getName();
          }
       }

       // Null means the script ran but printed no logFile= line, so callers must check for it.
       return null;
   }

   public File getMostRecentLogBundle()
   {
      File logsDirectory = new File(getLogLocation());
      if (logsDirectory.exists()) {
          File[] fileList = logsDirectory.listFiles(new TarFileFilter());
          if (fileList != null && fileList.length > 0) {
             File recentLogBundle = fileList[0];
             long prevModified = fileList[0].lastModified();
             for (File f : fileList) {
                // With >=, a tie in modification time goes to the file that comes later in the
                // listing.
                if (f.lastModified() >= prevModified) {
                   prevModified = f.lastModified();
                   recentLogBundle = f;
                }
             }
             return recentLogBundle;
          }
      }
      return null;
   }

   /**
    * Matches .zip on Windows and .tar.gz elsewhere, ignoring case.
    */
   private static class TarFileFilter implements FileFilter {
      @Override
      public boolean accept(File filepath) {
         if (Const.isWindowsDeployment) {
            return filepath.getName().toLowerCase().endsWith(".zip");
         }
         else {
            return filepath.getName().toLowerCase().endsWith(".tar.gz");
         }
      }
   }

   private String getLogLocation()
   {
      return getTomcatInstancePath()+"/temp/vmlogs";
   }

   private String getTomcatInstancePath()
   {
      File appContextPath = new File(context.getRealPath("/"));
      // Climbs two levels from the web app root: /opt/tomcat/webapps/app gives /opt/tomcat.
      return appContextPath.getParentFile().getParentFile().getAbsolutePath();
   }
}
