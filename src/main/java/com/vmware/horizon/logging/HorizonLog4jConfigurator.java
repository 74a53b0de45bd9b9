package com.vmware.horizon.logging;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.log4j.Logger;
import org.apache.logging.log4j.core.config.Configurator;
import org.springframework.stereotype.Component;
import org.springframework.util.ResourceUtils;
import org.springframework.util.SystemPropertyUtils;

/**
 * All configuration runs in the constructor, so it happens when Spring creates this bean.
 */
@Component("log4jConfigurator")
public class HorizonLog4jConfigurator {

   private static final Logger log = Logger.getLogger(HorizonLog4jConfigurator.class);

   // The default file to use if 'configFile' was not specified.
   private static final String DEFAULT_FILE = "classpath:log4j2.properties";

   private static final String SYSTEM_PROPERTY_OVERRIDE = "log4j.configuration";

   private static final long DEFAULT_REFRESH_INTERVAL_MILLIS = 5000L; // 5 seconds

   private String configFile;
   private long refreshInterval;

   public HorizonLog4jConfigurator() {
      this(DEFAULT_REFRESH_INTERVAL_MILLIS, null);
   }

   public HorizonLog4jConfigurator(long interval) {
      this(interval, null);
   }

   public HorizonLog4jConfigurator(long interval, String file) {
      this.refreshInterval = interval;
      this.configFile = file;
      initializeLog4j();
   }

   private void initializeLog4j() {
      // A zero or negative interval skips configuration entirely and leaves Log4j at its default.
      if (this.refreshInterval <= 0) {
         return;
      }
      // First check the system property. Failing that, use the property-specified file name.
      String filename = System.getProperty(SYSTEM_PROPERTY_OVERRIDE);
      // Precedence is the log4j.configuration system property, then the constructor file, then the
      // classpath default.
      if (filename == null) {
         filename = this.configFile;
      }
      if (filename == null) {
         filename = DEFAULT_FILE;
      }

      // Resolve system property if file name contains a $ placeholder
      String resolvedLocation = SystemPropertyUtils.resolvePlaceholders(filename);

      // getFile only resolves resources that exist as files on disk; one packed inside a jar
      // throws FileNotFoundException and ends in the warnings below.
      try {
         // Resolve the log4j file location (classpath: or file path) to a file
         File file = ResourceUtils.getFile(resolvedLocation);
         // initialize alone keeps a context that already has a file (another configurator's); the
         // location set here replaces it.
         Configurator.initialize("horizon", file.getAbsolutePath()).setConfigLocation(file.toURI());
         log.info(String.format("Configuration completed with [%s]", file.getAbsolutePath()));
      } catch (FileNotFoundException ex) {
         // The name is logged as given, before placeholder resolution.
         log.warn("Failed to find file to configure log4j: \n" + filename);
         log.warn("Letting Log4j do the default behavior.");
      }
   }

}
