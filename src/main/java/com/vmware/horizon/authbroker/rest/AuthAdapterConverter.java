/*
 * Builds REST descriptions of installed authentication adapters. For each installed adapter, the
 * list method loads the adapter class through the deployment runtime and fetches its stored
 * config, keyed by tenant and first supported auth method. It then runs broker pre-processing on
 * that map and passes it to convertToAuthAdapterAndSetLink. That method lets the resource
 * descriptor tune the config, asks the adapter for its configuration attributes, converts them
 * through AuthAdapterAttributeConverter, and fills in links from the descriptor. The descriptor
 * supplies the tenant, callback and URIs at every step, and the map variant only forwards its
 * values.
 */
package com.vmware.horizon.authbroker.rest;

import com.vmware.horizon.adapter.deployment.DeploymentRuntime;
import com.vmware.horizon.adapter.model.InstalledAdapter;
import com.vmware.horizon.authAdapter.ConfigAttribute;
import com.vmware.horizon.authAdapter.IdpAdapter;
import com.vmware.horizon.embedded.auth.broker.EmbeddedAuthBrokerService;
import com.vmware.horizon.embedded.auth.broker.persist.exception.AdapterNotFoundException;
import com.vmware.workspace.identity.restapi.authbroker.authadapter.AuthAdapter;
import com.vmware.workspace.identity.restapi.authbroker.authadapter.AuthAdapters;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * This class is used to convert IdpAdapters objects to list of AuthAdapters objects and AuthAdapter objects
 * 
 */
@Component
public class AuthAdapterConverter {
   
   private static final Logger logger = LoggerFactory
      .getLogger(AuthAdapterConverter.class);
   
   @Autowired
   private AuthAdapterAttributeConverter authAdapterAttributeConverter;

   @Autowired
   protected DeploymentRuntime deploymentRuntime;
   
   @Autowired
   private EmbeddedAuthBrokerService embeddedAuthBrokerService;
   
   /**
    * Expects authAdapter to be the loaded instance of the class described by adapter. Before the
    * adapter reads config, the descriptor may modify that map in place.
    */
   public AuthAdapter convertToAuthAdapterAndSetLink(
      ConvertibleAuthAdapterResourceDescriptor resource, Map<String, String> config,
      IdpAdapter authAdapter, InstalledAdapter adapter, Locale locale) {

      String className = adapter.getClassName();
      String displayName = adapter.getDisplayName();
      String jarFile = adapter.getJarFile();
      List<String> authMethods = authAdapter.getSupportedAuthMethods();
      // Only the first supported method is reported. The result is null when the list is null or
      // empty.
      String authMethod = (authMethods != null && !authMethods.isEmpty()) ? authMethods.get(0) : null;

      // Let the resource descriptor do any additional tuning of the adapter config
      resource.adjustAdapterConfigAttributes(className, config);

      // The descriptor adjusts config before this call, so the adapter builds its attributes from
      // the tuned values. The callback comes from the descriptor and is null by default.
      List<ConfigAttribute> authAdapterAttributes =
         authAdapter.getConfigurationAttributes(resource.getTenant(), config, locale,
            resource.getCallBackForAuthMethod(authAdapter));

      // Running attributes through the converter masks sensitive defaults, and an unrecognised UI
      // type throws here.
      AuthAdapter authAdapterObject =
         new AuthAdapter(className, displayName, jarFile, authMethod, authAdapter.getAdapterVersion(), authAdapterAttributeConverter.convertAuthAdapterAttributeList(authAdapterAttributes));
      authAdapterObject.setDomainRequired(authAdapter.isDomainInfoRequired());
      
      // All three links are derived from the adapter's class name.
      authAdapterObject.setSelfUri(resource.getSelfUri(className));
      authAdapterObject.setAuthAdaptorFileUploadURI(resource.getFileUploadURI(className));
      authAdapterObject.setAuthAdapterResetURI(resource.getResetURI(className));
      
      return authAdapterObject;
   }

   public AuthAdapters convertInstalledAdaptersMapToAuthAdapters(
      ConvertibleAuthAdapterResourceDescriptor resource,
      Map<String, InstalledAdapter> installedAdapters, Locale locale) {
      // Only the map's values are used, in the map's own iteration order, and the keys are
      // ignored.
      return convertInstalledAdaptersListToAuthAdapters(resource, installedAdapters.values(), locale);
   }

   public AuthAdapters convertInstalledAdaptersListToAuthAdapters(
      ConvertibleAuthAdapterResourceDescriptor resource,
      Collection<InstalledAdapter> installedAdapters, Locale locale) {

      List<AuthAdapter> authAdaptersList = new ArrayList<AuthAdapter>();
      Map<String, String> config;

      // Adapters whose class does not load are skipped, so the result can be shorter than the
      // input collection.
      for (InstalledAdapter installedAdapter : installedAdapters) {
         IdpAdapter idpAdapter = (IdpAdapter) deploymentRuntime.loadAdapter(installedAdapter
            .getClassName());
         if (idpAdapter == null) {
            // Skip adapters that could not be loaded
            continue;
         }
         List<String> authMethods = idpAdapter.getSupportedAuthMethods();
         // The stored config is looked up under the same first auth method that
         // convertToAuthAdapterAndSetLink later reports in the result.
         if (authMethods != null && !authMethods.isEmpty()) {
            try {
               config = embeddedAuthBrokerService.getConfigForAdapterWithAuthMethod(resource.getTenant(), authMethods.get(0));
            } catch (AdapterNotFoundException nfe) {
                  // No stored configuration for this adapter; fall back to an empty map.
                  logger.debug("Adapter configuration not found for: " + authMethods.get(0));
                  // A missing stored config is logged only at debug level, and the adapter is
                  // still listed with an empty starting map.
                  config = new HashMap<>();
            }
         } else {
            // With no usable auth method there is no key to look the config up by, so the adapter
            // is described from an empty map.
            logger.warn("cannot determine auth method for auth adapter");
            config = new HashMap<>();
         }

         // This runs for every loaded adapter, including those with an empty map. The same map is
         // passed as both config arguments, and authMethods may be null here.
         embeddedAuthBrokerService.adapterConfigurationPreProcessing(resource.getTenant(), config, config, locale, authMethods);

         AuthAdapter authAdapter = convertToAuthAdapterAndSetLink(resource,
            config, idpAdapter, installedAdapter, locale);
         authAdaptersList.add(authAdapter);
      }

      // The list keeps the iteration order of the input collection, minus any adapters that were
      // skipped.
      return new AuthAdapters(authAdaptersList);
   }
   
}
