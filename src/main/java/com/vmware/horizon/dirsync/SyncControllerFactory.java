/*
 * Builds one shared Spring application context from a classpath XML file when the class loads;
 * getSyncController returns the "syncController" bean from that context.
 */
package com.vmware.horizon.dirsync;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Java factory method for SyncController spring beans
 *
 */
public class SyncControllerFactory {

   private static ApplicationContext applicationContext = new
         ClassPathXmlApplicationContext("spring/library-spring-context.xml");

   public static SyncController getSyncController() {
      return (SyncController) applicationContext.getBean("syncController");
   }
}
