/*
 * Implements DomainControllerPopulatorService for Windows. It asks DSGetDCExecutor for the closest
 * rediscovered DC and saves it, with DomainController.DEFAULT_PORT, as the lookup entry for the
 * domain in DomainKrbConfigService. Both interface methods ignore the config and run the same
 * routine, so SRV-based and site-aware requests behave identically. Storage goes through a static
 * FactoryHelper.
 */
package com.vmware.horizon.directory.ldap;

import com.google.common.collect.Lists;
import com.sun.jna.platform.win32.Win32Exception;
import com.vmware.horizon.connector.admin.DomainKrbConfigService;
import com.vmware.horizon.directory.BaseException;
import com.vmware.horizon.directory.DirectoryServiceException;
import com.vmware.horizon.directory.ldap.dc.commons.DomainController;
import com.vmware.horizon.directory.ldap.dc.manager.windows.DSGetDCExecutor;

import java.util.List;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class WindowsDomainControllerPopulatorService implements DomainControllerPopulatorService{

   private static final Logger logger = LoggerFactory.getLogger(WindowsDomainControllerPopulatorService.class);
   /**
    * Static, so every instance of this component shares one helper.
    */
   private static FactoryHelper factoryHelper = new FactoryHelper();

   @Override
   public boolean populateWithReachableDomainControllersFromSrv(@Nonnull LdapDirectoryConfig directoryConfig, @Nonnull String domain)throws DirectoryServiceException {
      // Neither the directory config nor DNS SRV records are consulted; only the domain name
      // drives the result.
      return populateClosestDomainControllers(domain);
   }

   @Override
   public boolean populateDomainKrbWithSiteAwareDomainControllers(@Nonnull LdapDirectoryConfig directoryConfig, @Nonnull String domain)throws DirectoryServiceException {
      return populateClosestDomainControllers(domain);
   }

   /**
    * Given a Windows domain name - populate its probable domain controllers.
    * @param domain - Windows Domain Name
    * @return boolean - true if domain controller is fetched
    */
   private boolean populateClosestDomainControllers(@Nonnull String domain) throws DirectoryServiceException {
      try {
         logger.info("Windows: Populating domain controller for domain " + domain);

         String domainController = DSGetDCExecutor.getClosestRediscoveredDomainController(domain);
         // One-element list, for example (dc1.corp.local, DomainController.DEFAULT_PORT), which is
         // saved through the helper below.
         List<Pair<String,Integer>> domainControllers = Lists.newArrayList(Pair.of(domainController, DomainController.DEFAULT_PORT));
         factoryHelper.saveLookupEntries(domain, domainControllers);

         logger.info("Windows: Finished Populating domain controller for domain " + domain );
         // Every path that does not throw returns true, so failure shows up as an exception rather
         // than false.
         return true;
      } catch (Win32Exception win32Exception){
         // Only Win32Exception is wrapped as a DirConnOrConfigError DirectoryServiceException;
         // other runtime exceptions propagate unchanged.
         logger.error("Windows: Error Populating domain controller for domain " + domain, win32Exception);
         throw new DirectoryServiceException("Error fetching domain controller for domain " + domain, win32Exception, BaseException.ExceptionType.DirConnOrConfigError);
      }
   }

   static class FactoryHelper {
      /**
       * Delegates to the DomainKrbConfigService singleton.
       */
      void saveLookupEntries(String domain, List<Pair<String,Integer>> lookupEntries) {
         DomainKrbConfigService domainKrbConfigService = DomainKrbConfigService.getInstance();
         domainKrbConfigService.saveLookupEntries(domain, lookupEntries);
      }
   }

}
