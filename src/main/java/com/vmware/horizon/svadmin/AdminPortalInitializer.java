/*
 * Reads the web application's manifest when the container supplies the ServletContext and takes
 * its Implementation-Version as the build number. It logs that number at info level once per JVM
 * and stores it in the context under BUILD_NUMBER, so pages and other components can read it.
 */
package com.vmware.horizon.svadmin;

import java.io.IOException;
import java.io.InputStream;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

import javax.servlet.ServletContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.web.context.ServletContextAware;

@Component
public class AdminPortalInitializer implements ServletContextAware {

   private static final Logger log = 
            LoggerFactory.getLogger(AdminPortalInitializer.class);
   
   /**
    * A key name under which AdminPortal build number will be stored into 
    * the {@link ServletContext} object that is provided during the context 
    * initialization.
    */
   public static final String BUILD_NUMBER = "buildNumber";

   /**
    * Shared by every instance and cleared after the first log, so more than one initializer logs
    * the version once in total.
    */
   private static boolean logVersion = true;
   private static final Object versionLock = new Object();

   @Override
   public void setServletContext(ServletContext context) {
      log.debug("Initializing AdminPortal context ...");
      // Stays empty when the manifest is absent or reading it fails, so the attribute below is
      // still set.
      String buildNumber = "";
      InputStream is = null;

      try {
         is =
               context.getResourceAsStream("/META-INF/MANIFEST.MF");
         if (is == null) {
            log.debug("META-INF/MANIFEST.MF not found.");
         } else {
            Manifest mf = new Manifest();
            mf.read(is);
            Attributes atts = mf.getMainAttributes();
            // Gives null when the attribute is missing, and by the Servlet API, setting a null
            // attribute removes it instead.
            buildNumber = atts.getValue("Implementation-Version");
         }
      } catch (IOException e) {
         log.debug("I/O Exception reading manifest: " + e.getMessage(), e);
      } finally {
         if (is != null) {
            try {
               is.close();
            } catch (IOException e) {
               log.debug("I/O Exception closing manifest: " + e.getMessage(), e);
            }
         }
      }
      
      // The lock makes the check and the clear one step, so two concurrent initializations cannot
      // both log.
      synchronized (versionLock) {
         if (logVersion) {
            log.info("SVAdmin VERSION: " + buildNumber);
            logVersion = false;
         }
      }
      
      context.setAttribute(BUILD_NUMBER, buildNumber);
      
   }

}
