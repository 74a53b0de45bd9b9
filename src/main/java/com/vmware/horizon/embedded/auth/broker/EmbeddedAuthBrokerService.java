package com.vmware.horizon.embedded.auth.broker;

import com.vmware.horizon.adapter.deployment.AdapterContext;
import com.vmware.horizon.adapter.deployment.AdapterRipper;
import com.vmware.horizon.adapter.deployment.DeploymentRuntime;
import com.vmware.horizon.adapter.model.InstalledAdapter;
import com.vmware.horizon.authAdapter.AuthAdapterCallback;
import com.vmware.horizon.authAdapter.AuthAdapterConfigException;
import com.vmware.horizon.authAdapter.AuthAdapterStatusMBean;
import com.vmware.horizon.authAdapter.ConfigAttribute;
import com.vmware.horizon.authAdapter.IdpAdapter;
import com.vmware.horizon.connector.utils.Messages;
import com.vmware.horizon.embedded.auth.broker.exception.DataServiceNotFoundException;
import com.vmware.horizon.embedded.auth.broker.persist.ds.EmbeddedAuthBrokerDataService;
import com.vmware.horizon.embedded.auth.broker.persist.exception.AdapterConflictException;
import com.vmware.horizon.embedded.auth.broker.persist.exception.AdapterNotFoundException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class EmbeddedAuthBrokerService {
    private static final Logger logger = Logger.getLogger(EmbeddedAuthBrokerService.class);
    /**
     * Static, so a pre-processing service can register through the static method without an
     * instance of this bean, and one registration applies to every instance. Keyed by auth method;
     * a second registration for the same auth method replaces the first. ConcurrentHashMap rejects
     * null keys and values with a NullPointerException.
     */
    private static ConcurrentHashMap<String, AuthAdapterConfigurationPreProcessing>
            authAdapterConfigurationPreProcessingMap = new ConcurrentHashMap<String, AuthAdapterConfigurationPreProcessing>();

    @Qualifier("connectorMessages")
    @Autowired
    private Messages messages;

    @Autowired
    private EmbeddedAuthBrokerDataService embeddedAuthBrokerDataService;

    @Autowired
    private DeploymentRuntime deploymentRuntime;

    @Autowired
    private AuthBrokerUtils authBrokerUtils;

    /**
     * To register the service for managing configuration from other service or deployment
     * @param authContext - auth method the service handles
     * @param configurationPreProcessing - service that pre-processes the adapter configuration
     */
    public static void registerAdapterConfigurationPreProcessingService(@Nonnull String authContext,
            @Nonnull AuthAdapterConfigurationPreProcessing configurationPreProcessing) {
        // Registration can happen at any time; adapterConfigurationPreProcessing reads the map on
        // each call, so a service added later takes effect from the next configuration update.
        authAdapterConfigurationPreProcessingMap.put(authContext, configurationPreProcessing);
    }

    /**
     * Get an auth adapter from the deployment runtime component for use.
     *
     * @param tenantId - tenant id
     * @param adapterName - canonical classname of the adapter
     * @return IdpAdapter - The loaded adapter instance
     * @throws AdapterNotFoundException - Get on adapter failed
     */
    @Nonnull
    public IdpAdapter getDeployedAdapter(String tenantId, String adapterName)
            throws AdapterNotFoundException {
        Map<String, AdapterContext> deployedAdapterContexts = deploymentRuntime.getIdpAdapters();

        // Two separate failures, a name missing from the runtime and a class that could not be
        // loaded, both surface as the same AdapterNotFoundException carrying the adapter name.
        if (!deployedAdapterContexts.containsKey(adapterName)) {
            throw new AdapterNotFoundException(adapterName);
        }

        AdapterContext adapterContext = deployedAdapterContexts.get(adapterName);
        IdpAdapter loadedAdapter = loadAdapterFromAdapterContext(adapterContext);

        if (loadedAdapter == null) {
            throw new AdapterNotFoundException(adapterName);
        }

        return loadedAdapter;
    }

    /**
     * Delegates to {@link EmbeddedAuthBrokerDataService} to get the installed adapters from dataservice.
     * This method assumes null for transaction id.
     *
     * @param tenantId    - the tenant to query the adapters
     * @return            - A Map of installed adapters corresponding to the key of the map.
     *                      The key of the map is the class name of the adapter.
     */
    public Map<String, InstalledAdapter> getInstalledAdapters(String tenantId) {
        return getInstalledAdapters(tenantId, null);
    }

    /**
     * Delegates to {@link EmbeddedAuthBrokerDataService} to get the
     * installed adapters from dataservice.
     *
     * @param tenantId      - the tenant to query the adapters
     * @param txContext     - transaction context
     * @return            - A Map of installed adapters corresponding to the key of the map.
     *                      The key of the map is the class name of the adapter.
     */
    public Map<String, InstalledAdapter> getInstalledAdapters(String tenantId, @Nullable Object txContext) {
        return embeddedAuthBrokerDataService.getInstalledAdapters(tenantId, txContext);
    }

    /**
     * Get all the deployed adapters.
     *
     * @param tenantId          - tenant id
     * @return                  - Map from adapter name to the IDP Adapter
     */
    @Nonnull
    public Map<String, IdpAdapter> getAllDeployedAdapters(String tenantId) {

        Map<String, IdpAdapter> deployedAdapters = new HashMap<>();
        Map<String, AdapterContext> deployedAdapterContexts = deploymentRuntime.getIdpAdapters();

        // Adapters that fail to load are left out, so the result can have fewer entries than the
        // runtime reports, and it is empty when none load.
        for (Map.Entry<String, AdapterContext> adapter : deployedAdapterContexts.entrySet()) {
            String adapterName = adapter.getKey();
            AdapterContext adapterContext = adapter.getValue();
            IdpAdapter loadedAdapter = loadAdapterFromAdapterContext(adapterContext);
            if (loadedAdapter != null) {
                deployedAdapters.put(adapterName, loadedAdapter);
            }
        }
        return deployedAdapters;
    }

    /**
     * This method get the adapters from file system and load them in memory deployment runtime
     * @param embeddedAuthBrokerAdaptersLocation - location of the adapter jar files
     */
    public void loadAdaptersFromFileSystemToDeploymentRuntime(@Nonnull String embeddedAuthBrokerAdaptersLocation) {
        List<String> adaptersAbsolutePath =
                authBrokerUtils.getAdapterJarAbsolutePaths(embeddedAuthBrokerAdaptersLocation);
        // Jars that fail to rip are already logged and dropped by the list overload, so only
        // adapters from readable jars get deployed.
        List<InstalledAdapter> installedAdapters = ripPackageAndGetAdapters(adaptersAbsolutePath);
        // One map is reused for every adapter. Each deployPackage call receives a map holding only
        // the entry for the adapter being deployed, and it is cleared afterwards so the next
        // adapter does not see the previous one.
        Map<String, InstalledAdapter> classNameInstalledAdapterAssociation = new HashMap<>(1);
        for (InstalledAdapter adapter : installedAdapters) {
            classNameInstalledAdapterAssociation.put(adapter.getClassName(), adapter);
            deploymentRuntime.deployPackage(adapter.getClassName(), adapter.getJarFile(),
                    classNameInstalledAdapterAssociation);
            classNameInstalledAdapterAssociation.clear();
        }
    }

    private List<InstalledAdapter> ripPackageAndGetAdapters(@Nonnull List<String> adapterFileNames)
            throws RuntimeException {
        List<InstalledAdapter> adapters = new ArrayList<>();
        // A failure in one jar is logged and skipped, so one bad file does not stop the other
        // adapters from loading. Only RuntimeException is caught; ripPackage wraps IOException in
        // one.
        for (String adapterFile : adapterFileNames) {
            try {
                adapters.addAll(ripPackageAndGetAdapters(adapterFile));
            } catch (RuntimeException e) {
                logger.error("Failed to load auth adapter: " + adapterFile, e);
            }
        }
        return adapters;
    }

    private List<InstalledAdapter> ripPackageAndGetAdapters (@Nonnull String adapterFileName)
            throws RuntimeException {
        File jarFile = new File(adapterFileName);
        return ripPackage(jarFile);
    }

    @Nonnull
    private List<InstalledAdapter> addAdaptersToDataStore(@Nonnull String tenantId,
            @Nonnull List<String> adapterFileNames) throws IOException {
        List<InstalledAdapter> adapters = new ArrayList<>();
        // Stops at the first file that throws; adapters from earlier files are already saved. Each
        // call goes through the public two-argument overload, so saves run with a null transaction
        // context.
        for (String adapterFile : adapterFileNames) {
            adapters.addAll(addAdaptersToDataStore(tenantId, adapterFile));
        }
        return adapters;
    }

    /**
     * Load the Adapter from the AdapterContext and return AdapterInstance
     *
     * @param adapterContext - adapater context instance
     * @return IdpAdapter    - The loaded adapter instance
     */
    @Nullable
    private IdpAdapter loadAdapterFromAdapterContext(@Nonnull AdapterContext adapterContext) {
        // Load failures become null rather than exceptions, so each caller decides:
        // getDeployedAdapter turns null into AdapterNotFoundException, and getAllDeployedAdapters
        // skips the entry.
        try {
            return (IdpAdapter) adapterContext.loadAdapter();
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
            logger.error("unexpected exception: ", e);
            return null;
        }
    }

    /**
     * Get the deployed adapters from the deployment runtime and save them in the dataservice.
     *
     * @param tenantId - tenant id
     * @param txContext     - transaction context
     */
    void installDeployedAdaptersFromDeploymentRuntime(@Nonnull String tenantId, @Nullable Object txContext) {
        Map<String, AdapterContext> deployedAdapters = deploymentRuntime.getIdpAdapters();
        List<InstalledAdapter> installedAdapters = new ArrayList<>();
        // This method tolerates a null map from the runtime; the other methods here call it
        // without that check.
        if (deployedAdapters != null) {
            for (AdapterContext adapterContext : deployedAdapters.values()) {
                installedAdapters.add(adapterContext.getInstalledAdapter());
            }
        }

        // Each adapter is saved under its class name, so deploying a class again overwrites its
        // stored record instead of adding a duplicate.
        for (InstalledAdapter installedAdapter : installedAdapters) {
            embeddedAuthBrokerDataService.saveInstalledAdapter(tenantId, installedAdapter.getClassName(),
                    installedAdapter, txContext);
        }

    }

    /**
     * checks the deployment runtime for adapters. The adapters found in the deployment runtime are saved
     * to the datastore.
     * All existing config for removed adapters are removed from the dataservice.
     * This method assumes null for transaction context.
     * @param tenantId - tenant id
     * @throws ClassNotFoundException - Error loading adapter from deployment runtime
     * @throws IllegalAccessException - Error loading adapter from deployment runtime
     * @throws InstantiationException - Error loading adapter from deployment runtime
     */
    public void refreshAuthAdaptersOnDataStore(@Nonnull String tenantId) throws ClassNotFoundException,
            IllegalAccessException, InstantiationException {
        refreshAuthAdaptersOnDataStore(tenantId, null);
    }

    /**
     * checks the deployment runtime for adapters. The adapters found in the deployment runtime are saved
     * to the datastore.
     * All existing config for removed adapters are removed from the dataservice.
     * Nothing is done when the data service is read only.
     *
     * @param tenantId - tenant id
     * @param txContext     - transaction context
     * @throws ClassNotFoundException - Error loading adapter from deployment runtime
     * @throws IllegalAccessException - Error loading adapter from deployment runtime
     * @throws InstantiationException - Error loading adapter from deployment runtime
     */
    public void refreshAuthAdaptersOnDataStore(@Nonnull String tenantId, @Nullable Object txContext)
         throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        // When the data service is read only the whole refresh is skipped, including the removal
        // of stale configuration.
        if (embeddedAuthBrokerDataService.isReadOnly()) {
            logger.info("No refresh of auth adapters in the data service as DB is in read only mode.");
            return;
        }

        // Order matters: deployed adapters are saved first so that the association and
        // configuration steps find them in the store, and the cleanup of non-deployed adapters
        // runs last so it compares against the current runtime.
        installDeployedAdaptersFromDeploymentRuntime(tenantId, txContext);
        configureDeployedAdapters(tenantId, txContext);
        removeConfigurationForNonDeployedAdapters(tenantId, txContext);

    }

    /**
     * Fetch all auth methods that are enabled. The enabled auth methods may be used
     * by other components for confirming if the auth method should be presented to the user
     * at login time or not.
     *
     * The enablement status is fetched by iterating through the auth method associations.
     *
     * The auth methods that are enabled are returned.
     * @param tenantId - tenant id of the request
     * @return - a list of resource names that are used as keys for the auth method display names.
     */
    @Nonnull
    public List<String> getAuthMethodsEnabled(@Nonnull String tenantId) {
        return getAuthMethodsEnabled(tenantId, null);
    }

    /**
     * Fetch all auth methods that are enabled. The enabled auth methods may be used
     * by other components for confirming if the auth method should be presented to the user
     * at login time or not.
     *
     * The enablement status is fetched by iterating through the auth method associations.
     *
     * The auth methods that are enabled are returned.
     * @param tenantId - tenant id of the request
     * @param txContext - tx id to use
     * @return - a list of resource names that are used as keys for the auth method display names.
     */
    @Nonnull
    public List<String> getAuthMethodsEnabled(@Nonnull String tenantId, @Nullable Object txContext) {
        List<String> authMethodsEnabled = new ArrayList<>();

        // An association whose adapter has no stored configuration is logged at debug level and
        // treated as disabled instead of failing the whole call.
        Map<String, String> authMethodIdpAdapterAssociations =
                embeddedAuthBrokerDataService.getAuthMethodIdpAdapterAssociations(tenantId, null);

        // for each auth method configuration, fetch its corresponding adapter configuration
        // and see if the enabled flag is true or false.
        for (Map.Entry<String, String> entry : authMethodIdpAdapterAssociations.entrySet()) {

            Map<String, String> adapterConfig = null;
            try {
                adapterConfig = embeddedAuthBrokerDataService.getConfigValues(tenantId, entry.getValue(), txContext);
            } catch (AdapterNotFoundException e) {
                logger.debug("Adapter not found: " + entry.getValue(), e);
            }

            // Boolean.valueOf is true only for "true", ignoring case. A missing "enabled" key, a
            // null config, or any other value such as "yes" or "1" all count as disabled.
            if (adapterConfig != null
                    && adapterConfig.containsKey("enabled")
                    && Boolean.valueOf(adapterConfig.get("enabled"))) {
                // The result holds auth method names, the association map keys, and not adapter
                // names. It is empty when no associations exist.
                authMethodsEnabled.add(entry.getKey());
            }
        }

        return authMethodsEnabled;
    }

    /**
     * Get the auth adapter configuration for an adapter with an authenticaton
     * method associated with it.
     *
     * @param tenantId - tenant id of the request
     * @param authMethod - auth method name of the request
     * @return - a map with the configuration parameters of the adapter.
     * @throws AdapterNotFoundException - if there is not Adapter configuration for the auth method.
     */
    @Nullable
    public Map<String, String> getConfigForAdapterWithAuthMethod(@Nonnull String tenantId,
                                                                 @Nonnull String authMethod)
                                                                         throws AdapterNotFoundException {
        return getConfigForAdapterWithAuthMethod(tenantId, authMethod, null);
    }

    /**
     * Get the auth adapter configuration for an adapter with an authenticaton
     * method associated with it.
     *
     * @param tenantId - tenant id of the request
     * @param authMethod - auth method name of the request
     * @param txContext - tx id to use
     * @return - a map with the configuration parameters of the adapter.
     * @throws AdapterNotFoundException - if there is not Adapter configuration for the auth method.
     */
    @Nullable
    public Map<String, String> getConfigForAdapterWithAuthMethod(@Nonnull String tenantId,
                                                                 @Nonnull String authMethod,
                                                                 @Nullable Object txContext)
                                                                         throws AdapterNotFoundException {
        String adapterName;

        Map<String, String> authMethodIdpAdapterAssociations =
                embeddedAuthBrokerDataService.getAuthMethodIdpAdapterAssociations(tenantId, null);
        adapterName = authMethodIdpAdapterAssociations.get(authMethod);

        // A missing association and an association with a blank adapter name both end here. This
        // exception carries no adapter name because none is known.
        if (StringUtils.isBlank(adapterName)) {
            throw new AdapterNotFoundException();
        }

        Map<String, String> adapterConfig =
                embeddedAuthBrokerDataService.getConfigValues(tenantId, adapterName, txContext);

        return adapterConfig;
    }


    /**
     * Utility method to check if an adapter corresponding to an auth method
     * is enabled or not.
     *
     * @param tenantId - tenant id
     * @param authMethod - auth method name
     * @return true if the authentication adapter is enabled, false otherwise
     * @throws AdapterNotFoundException - if there is no adapter for the auth method
     */
    public boolean isAdapterWithAuthMethodEnabled(@Nonnull String tenantId, @Nonnull String authMethod)
            throws AdapterNotFoundException {

        Map<String, String> adapterConfig =
                getConfigForAdapterWithAuthMethod(tenantId, authMethod);

        // Same rule as getAuthMethodsEnabled: only an "enabled" value equal to "true", ignoring
        // case, counts as enabled.
        return  adapterConfig.containsKey("enabled")
            && Boolean.valueOf(adapterConfig.get("enabled"));
    }

    /**
     * Configure current deployed adapters.
     * For each deployed adapter, load the adapter and associate it with any of its auth methods
     * that have no existing mapping.
     *
     * For each adapter so loaded, load up the current configuration setting as it is now
     * and call "setConfigurationAttributes" on the adapter so that it may verify its configuration.
     *
     * This method assumes null for transaction context.
     *
     * @param tenantId - of the request
     * @throws ClassNotFoundException - Error loading adapter from deployment runtime
     * @throws InstantiationException - Error loading adapter from deployment runtime
     * @throws IllegalAccessException - Error loading adapter from deployment runtime
     */
    public void configureDeployedAdapters(@Nonnull String tenantId) throws ClassNotFoundException,
            InstantiationException, IllegalAccessException {
        configureDeployedAdapters(tenantId, null);
    }

    /**
     * Configure current deployed adapters.
     * For each deployed adapter, load the adapter and associate it with any of its auth methods
     * that have no existing mapping.
     *
     * For each adapter so loaded, load up the current configuration setting as it is now
     * and call "setConfigurationAttributes" on the adapter so that it may verify its configuration.
     *
     * @param tenantId - of the request
     * @param txContext     - transaction context
     * @throws ClassNotFoundException - Error loading adapter from deployment runtime
     * @throws InstantiationException - Error loading adapter from deployment runtime
     * @throws IllegalAccessException - Error loading adapter from deployment runtime
     */
    public void configureDeployedAdapters(@Nonnull String tenantId, @Nullable Object txContext)
            throws ClassNotFoundException, InstantiationException, IllegalAccessException {

        Map<String, AdapterContext> deployedAdapters = deploymentRuntime.getIdpAdapters();
        // Configuration problems in one adapter are logged at debug level and the loop continues.
        // Class loading exceptions are not caught here, so one of them aborts the remaining
        // adapters.
        for (Map.Entry<String, AdapterContext> adapter : deployedAdapters.entrySet()) {
            String adapterName = adapter.getKey();
            AdapterContext adapterContext = adapter.getValue();

            // Entries with a null context are skipped instead of failing the loop.
            if (adapterContext != null) {
                // Associate any auth methods of the adapter that have no existing mapping
                // and apply the stored configuration to the adapter.
                try {
                    loadAndConfigAdapter(tenantId, adapterName, adapterContext, txContext);
                } catch (AuthAdapterConfigException | AdapterNotFoundException e) {
                    logger.debug("Error during configuration of adapter - " + adapterName, e);
                }
            }
        }
    }

    /**
     * Delete any leftover configuration for any adapters that are no longer
     * deployed.
     *
     * Check the adapter configurations and sensitive configurations against the set of
     * adapters deployed, and remove those of adapters that are not deployed.
     *
     * This method assumes null for transaction context.
     *
     * @param tenantId - tenant id of the request
     */
    public void removeConfigurationForNonDeployedAdapters(@Nonnull String tenantId) {
        removeConfigurationForNonDeployedAdapters(tenantId, null);
    }

    /**
     * Delete any leftover configuration for any adapters that are no longer
     * deployed.
     *
     * Check the adapter configurations and sensitive configurations against the set of
     * adapters deployed, and remove those of adapters that are not deployed.
     *
     * @param tenantId - tenant id of the request
     * @param txContext     - transaction context
     */
    public void removeConfigurationForNonDeployedAdapters(@Nonnull String tenantId, @Nullable Object txContext) {
        Map<String, AdapterContext> deployedAdapters = deploymentRuntime.getIdpAdapters();
        // Stops before any deletion when nothing is deployed. Without this guard every stored
        // configuration would fail the containsKey checks below and be deleted, for example when
        // servers have not been restarted after adapters were added to the file system.
        if (deployedAdapters.isEmpty()) {
            logger.error("Found zero adapters in deployment run time. "
                    + "Please check if servers are restarted after adding adapters to file system");
            return;
        }

        // Check each adapter configuration and remove any for adapters not deployed.
        // The key sets are copied to arrays before entries are removed.
        Map<String, Map<String,String>> adaptersConfig =
                embeddedAuthBrokerDataService.getConfigForAllAdapters(tenantId, txContext);
        String[] adapterConfigurationList = adaptersConfig.keySet().toArray(
                new String[adaptersConfig.keySet().size()]);

        Map<String, List<String>> adaptersSensitiveAttributeNames =
                embeddedAuthBrokerDataService.getSensitiveAttributeNamesForAllAdapters(tenantId, txContext);
        String[] adapterConfigurationSensitiveList = adaptersSensitiveAttributeNames.keySet().toArray(
                new String[adaptersSensitiveAttributeNames.keySet().size()]);

        // Stored configuration is matched to deployed adapters only by key, so a configuration key
        // must be the same class name the deployment runtime uses as its map key.
        for (String anAdapterConfigurationList : adapterConfigurationList) {
            if (!deployedAdapters.containsKey(anAdapterConfigurationList)) {
                embeddedAuthBrokerDataService.removeIdpAdapterConfig(tenantId, anAdapterConfigurationList, txContext);
            }
        }

        // Sensitive attribute lists are checked separately from configuration because an adapter
        // can have an entry in one store and not the other.
        for (String anAdapterConfigurationSensitiveList : adapterConfigurationSensitiveList) {
            if (!deployedAdapters.containsKey(anAdapterConfigurationSensitiveList)) {
                embeddedAuthBrokerDataService.removeIdpAdapterSensitiveConfig(tenantId,
                        anAdapterConfigurationSensitiveList, txContext);
            }
        }
    }

    /**
     * Install, Deploy and Configure adapters. This method assumes null for transaction context.
     *
     * @param tenantId            - tenant id of the request
     * @param authAdapterFileName - Name of the Jar File containing the Adapter Class
     * @return the installed adapters
     * @throws IOException  - Adapter Jar file could not be processed
     * @throws ClassNotFoundException - The Adapter class was not found
     * @throws InstantiationException - Error invoking "getSupportedAuthMethods" on the Adapter
     *                                Instance
     * @throws IllegalAccessException - Error invoking "getSupportedAuthMethods" on the Adapter
     *                                Instance
     */
    public List<InstalledAdapter> installAndConfigureAdapters(@Nonnull String tenantId,
            @Nonnull String authAdapterFileName)
            throws IOException, ClassNotFoundException,
            AuthAdapterConfigException, InstantiationException, IllegalAccessException, AdapterNotFoundException {
        return installAndConfigureAdapters(tenantId, authAdapterFileName, null);
    }

    /**
     * Install, Deploy and Configure adapters.
     *
     * @param tenantId            - tenant id of the request
     * @param authAdapterFileName - Name of the Jar File containing the Adapter Class
     * @param txContext           - transaction context
     * @return the installed adapters
     * @throws IOException  - Adapter Jar file could not be processed
     * @throws ClassNotFoundException - The Adapter class was not found
     * @throws InstantiationException - Error invoking "getSupportedAuthMethods" on the Adapter
     *                                Instance
     * @throws IllegalAccessException - Error invoking "getSupportedAuthMethods" on the Adapter
     *                                Instance
     */
    public List<InstalledAdapter> installAndConfigureAdapters(@Nonnull String tenantId,
            @Nonnull String authAdapterFileName, @Nullable Object txContext)
            throws IOException, ClassNotFoundException,
            AuthAdapterConfigException, InstantiationException, IllegalAccessException, AdapterNotFoundException {

        // Order matters: adapters are saved to the store first, and then each deployPackage call
        // receives the tenant's full installed map, which already includes these adapters. Every
        // adapter found in the jar is deployed from the same authAdapterFileName.
        List<InstalledAdapter> installedAdapterList = addAdaptersToDataStore(tenantId, authAdapterFileName);
        for (InstalledAdapter adapter : installedAdapterList) {
            deploymentRuntime.deployPackage(adapter.getClassName(), authAdapterFileName,
                    embeddedAuthBrokerDataService.getInstalledAdapters(tenantId, txContext));
        }
        // Configuration runs only after deployment, because configureInstalledAdapters looks the
        // adapters up in the deployment runtime.
        configureInstalledAdapters(tenantId, installedAdapterList, txContext);
        return installedAdapterList;
    }

    /**
     * Unlike configureDeployedAdapters, any exception here propagates, so the first adapter that
     * fails stops configuration of the rest. Adapters not present in the runtime are skipped
     * without notice.
     */
    private void configureInstalledAdapters(@Nonnull String tenantId, @Nonnull List<InstalledAdapter> installedAdapters,
            @Nullable Object txContext) throws IllegalAccessException, InstantiationException,
            ClassNotFoundException, AuthAdapterConfigException, AdapterNotFoundException {

        Map<String, AdapterContext> deployedAdapters = deploymentRuntime.getIdpAdapters();
        for (InstalledAdapter adapter : installedAdapters) {
            String adapterName = adapter.getClassName();
            AdapterContext adapterContext = deployedAdapters.get(adapterName);

            if (adapterContext != null) {
                // Associate any auth methods of the adapter that have no existing mapping
                // and apply the stored configuration to the adapter.
                loadAndConfigAdapter(tenantId, adapterName, adapterContext, txContext);
            }
        }
    }

    /**
     * disable the adapter corresponding to a auth method.
     * This method assumes null for transaction id.
     * @param tenantId         - tenant id
     * @param authnMethodName  - auth method name that maps to an adapter
     * @throws AdapterNotFoundException   - adapter could not be found
     * @throws AuthAdapterConfigException - Any exception during configuration of the Adapter
     */
    public void disableAdapterByAuthMethod(@Nonnull String tenantId, @Nonnull String authnMethodName)
            throws AdapterNotFoundException, AuthAdapterConfigException {
        disableAdapterByAuthMethod(tenantId, authnMethodName, null);
    }


    /**
     * disable the adapter corresponding to a auth method.
     *
     * @param tenantId         - tenant id
     * @param authnMethodName  - auth method name that maps to an adapter
     * @param txContext        - transaction context
     * @throws AdapterNotFoundException   - adapter could not be found
     * @throws AuthAdapterConfigException - Any exception during configuration of the Adapter
     */
    public void disableAdapterByAuthMethod(@Nonnull String tenantId, @Nonnull String authnMethodName,
                                           @Nullable Object txContext)
            throws AdapterNotFoundException, AuthAdapterConfigException {
        String adapterName = embeddedAuthBrokerDataService.getAdapterNameForAuthMethod(tenantId, authnMethodName,
                txContext);

        // Get adapter current configuration from data service
        Map<String, String> adapterOldConfig =
                embeddedAuthBrokerDataService.getConfigValues(tenantId, adapterName, txContext);
        // A null or empty stored configuration means nothing is done: the adapter is neither
        // reconfigured nor saved.
        if (adapterOldConfig != null && !adapterOldConfig.isEmpty()) {
            // disable enabled flag
            Map<String, String> adapterNewConfig = new HashMap<>(adapterOldConfig);
            // The flag is only set when already present. An adapter with no "enabled" key keeps
            // none, and the absence already reads as disabled in getAuthMethodsEnabled.
            if (adapterNewConfig.containsKey("enabled")) {
                adapterNewConfig.put("enabled", "false");
                logger.info("Disabling the auth adapter for " + authnMethodName);
            }

            // Loads up the adapter corresponding to the auth method
            IdpAdapter adapterLoaded = (IdpAdapter) deploymentRuntime.loadAdapter(adapterName);
            if (adapterLoaded == null) {
                throw new AdapterNotFoundException(adapterName);
            }

            AuthAdapterCallback authAdapterCallback =
                    embeddedAuthBrokerDataService.getAuthAdapterCallback(tenantId,
                            adapterLoaded.getSupportedAuthMethods(), txContext);
            // The adapter validates the change before anything is saved; if it throws
            // AuthAdapterConfigException, the stored configuration is left unchanged. The
            // registered pre-processing services are not run on this path.
            adapterLoaded.setConfigurationAttributes(tenantId, adapterOldConfig, adapterNewConfig, messages.getLocale(),
                    authAdapterCallback);
            embeddedAuthBrokerDataService.saveIdpAdapterConfig(tenantId, adapterName, adapterNewConfig, txContext);

        }
    }

    /**
     * Reset all adapter configurations
     * @param tenantId tenant id
     */
    public void resetAuthAdapters(@Nonnull String tenantId) throws AuthAdapterConfigException {
        Map<String, AdapterContext> deployedAdapters = deploymentRuntime.getIdpAdapters();
        for (Map.Entry<String, AdapterContext> adapter : deployedAdapters.entrySet()) {
            // Adapters that load as null are skipped. The first reset that throws
            // AuthAdapterConfigException stops the resets of the remaining adapters.
            IdpAdapter idpAdapter = (IdpAdapter) deploymentRuntime.loadAdapter(adapter.getKey());

            if (idpAdapter != null) {
                logger.info("Reset Configuration on auth adapter " + adapter.getKey());
                idpAdapter.reset(tenantId, messages.getLocale());
            }
        }
    }

    /**
     * Get the auth broker data service for use.
     *
     * @param tenantId - tenant id
     * @return EmbeddedAuthBrokerDataService - The auth broker data service to use
     * @throws DataServiceNotFoundException - no data service is found (at all)
     */
    @Nonnull
    public EmbeddedAuthBrokerDataService getDeployedDataService(@Nonnull String tenantId)
            throws DataServiceNotFoundException {
        // The field is injected, so this check only matters when the bean was built without
        // injection.
        if (embeddedAuthBrokerDataService == null) {
            throw new DataServiceNotFoundException();
        }
        return embeddedAuthBrokerDataService;
    }

    /**
     * Load auth adapters from compressed packages, only save them to data store.
     * Will not deploy or configuration them.
     * This method assumes null for transaction context.
     * @param tenantId - tenant id
     * @param jarPath - absolute path or relative path to the jar or war file.
     * @return List of INstalledAdapters.
     */
    public List<InstalledAdapter> addAdaptersToDataStore(@Nonnull String tenantId, @Nonnull String jarPath)
            throws RuntimeException {
        return addAdaptersToDataStore(tenantId, jarPath, null);
    }

    /**
     * Load auth adapters from compressed packages, only save them to data store.
     * Will not deploy or configuration them.
     *
     * @param tenantId - tenant id
     * @param txContext     - transaction context
     * @param jarPath - absolute path or relative path to the jar or war file.
     * @return List of INstalledAdapters.
     */
    public List<InstalledAdapter> addAdaptersToDataStore(@Nonnull String tenantId, @Nonnull String jarPath,
                                                         @Nullable Object txContext)
            throws RuntimeException {
        // A relative jarPath resolves against the process working directory, following
        // java.io.File.
        File jarFile = new File(jarPath);
        // An unreadable jar arrives here as a RuntimeException from ripPackage, before anything is
        // saved. A failure inside the save loop leaves earlier adapters of the same jar already
        // saved.
        List<InstalledAdapter> adapters = ripPackage(jarFile);
        for (InstalledAdapter adapter : adapters) {
            embeddedAuthBrokerDataService.saveInstalledAdapter(tenantId, adapter.getClassName(), adapter, txContext);
        }
        return adapters;
    }

    /**
     * Get an auth adapter from the data service for an auth method
     *
     * @param tenantId       - tenant id
     * @param authMethodName - auth method name that maps to an adapter
     * @return IdpAdapter - The loaded adapter instance
     * @throws AdapterNotFoundException - Get on adapter failed
     */
    @Nonnull
    public IdpAdapter getIdpAdapterFromDataStoreByAuthMethodName(@Nonnull String tenantId,
            @Nonnull String authMethodName) throws AdapterNotFoundException {
        return getIdpAdapterFromDataStoreByAuthMethodName(tenantId, authMethodName, null);
    }

    /**
     * Get an auth adapter from the data service for an auth method
     *
     * @param tenantId       - tenant id
     * @param authMethodName - auth method name that maps to an adapter
     * @param txContext     - transaction context
     * @return IdpAdapter - The loaded adapter instance
     * @throws AdapterNotFoundException - Get on adapter failed
     */
    @Nonnull
    public IdpAdapter getIdpAdapterFromDataStoreByAuthMethodName(@Nonnull String tenantId,
            @Nonnull String authMethodName, @Nullable Object txContext) throws AdapterNotFoundException {
        String adapterName = embeddedAuthBrokerDataService.getAdapterNameForAuthMethod(tenantId, authMethodName,
                txContext);
        // The adapter name comes from the stored association, but the instance comes from the
        // runtime, so a stored mapping for an adapter that is not deployed yields null and the
        // exception below.
        IdpAdapter idpAdapter = (IdpAdapter) deploymentRuntime.loadAdapter(adapterName);

        if (idpAdapter == null) {
            throw new AdapterNotFoundException(adapterName);
        }

        return idpAdapter;
    }

    /**
     * Get the name of the auth adapter from the data service for an auth method
     *
     * @param tenantId       - tenant id
     * @param authMethodName - auth method name that maps to an adapter
     * @return the adapter name
     * @throws AdapterNotFoundException - Get on adapter failed
     */
    @Nonnull
    public String getIdpAdapterNameByAuthMethodName(@Nonnull String tenantId,
            @Nonnull String authMethodName) throws AdapterNotFoundException {
        return getIdpAdapterNameByAuthMethodName(tenantId, authMethodName, null);
    }

    /**
     * Get the name of the auth adapter from the data service for an auth method
     *
     * @param tenantId       - tenant id
     * @param authMethodName - auth method name that maps to an adapter
     * @param txContext     - transaction context
     * @return the adapter name
     * @throws AdapterNotFoundException - Get on adapter failed
     */
    @Nonnull
    public String getIdpAdapterNameByAuthMethodName(@Nonnull String tenantId,
            @Nonnull String authMethodName, @Nullable Object txContext) throws AdapterNotFoundException {
        return embeddedAuthBrokerDataService.getAdapterNameForAuthMethod(tenantId, authMethodName, txContext);
    }

    /**
     * Configure an auth adapter. This method assumes null for transaction id.
     *
     * @param tenantId        - tenant id
     * @param adapterName     - fully qualified class name of the auth adapter to get
     * @param adapterOldConfig - Old configuration of the Adapter, as is currently in the data store
     * @param adapterNewConfig - New configuration values to be set to the auth adapter
     * @param locale          - The locale to set for the IDP Adapter Instance
     * @throws AuthAdapterConfigException - Any exception during configuration of the Adapter
     * @throws AdapterNotFoundException   - Configuration on adapter failed since adapter could not be found
     */
    public void updateAdapterConfiguration(@Nonnull String tenantId, @Nonnull String adapterName,
            @Nullable Map<String, String> adapterOldConfig, @Nonnull Map<String, String> adapterNewConfig,
            @Nonnull Locale locale)
            throws AuthAdapterConfigException, AdapterNotFoundException {
        updateAdapterConfiguration(tenantId, adapterName, adapterOldConfig, adapterNewConfig, locale, null);
    }

    /**
     * Configure an auth adapter
     *
     * @param tenantId        - tenant id
     * @param adapterName     - fully qualified class name of the auth adapter to get
     * @param adapterOldConfig - Old configuration of the Adapter, as is currently in the data store
     * @param adapterNewConfig - New configuration values to be set to the auth adapter
     * @param locale          - The locale to set for the IDP Adapter Instance
     * @param txContext         - transaction context
     * @throws AuthAdapterConfigException - Any exception during configuration of the Adapter
     * @throws AdapterNotFoundException   - Configuration on adapter failed since adapter could not be found
     */
    public void updateAdapterConfiguration(@Nonnull String tenantId, @Nonnull String adapterName,
            @Nullable Map<String, String> adapterOldConfig, @Nonnull Map<String, String> adapterNewConfig,
            @Nonnull Locale locale, @Nullable Object txContext)
            throws AuthAdapterConfigException, AdapterNotFoundException {
        // Loading is checked first so that a missing adapter fails before any callback is built or
        // any configuration is touched.
        IdpAdapter adapterLoaded = (IdpAdapter) deploymentRuntime.loadAdapter(adapterName);
        if (adapterLoaded == null) {
            throw new AdapterNotFoundException(adapterName);
        }

        AuthAdapterCallback authAdapterCallback =
                embeddedAuthBrokerDataService.getAuthAdapterCallback(tenantId,
                        adapterLoaded.getSupportedAuthMethods(), txContext);

        // Call to pre-process the configuration if other service is registered to process the adapter configuration
        adapterConfigurationPreProcessing(tenantId, adapterOldConfig, adapterNewConfig, locale,
                adapterLoaded.getSupportedAuthMethods());

        adapterLoaded.setConfigurationAttributes(tenantId, adapterOldConfig, adapterNewConfig, locale,
                authAdapterCallback);
        // Saved only after setConfigurationAttributes returns, so a rejected configuration is
        // never stored.
        embeddedAuthBrokerDataService.saveIdpAdapterConfig(tenantId, adapterName, adapterNewConfig, txContext);
    }

    /**
     * Update a single attribute and save the adapter configuration. This method assumes null for transaction id.
     * @param tenantId         - tenant id
     * @param adapterName      - fully qualified class name of the auth adapter to get
     * @param attributeName   - attribute name to update
     * @param attributeValueString - attribute value to update
     * @param adapterConfig - Existing configuration of the adapter
     * @param locale          - The locale to set for the IDP Adapter Instance
     * @return ConfigAttribute - updated attribute
     * @throws AuthAdapterConfigException - Any exception during configuration of the Adapter
     * @throws AdapterNotFoundException   - Configuration on adapter failed since adapter could not be found
     */
    public ConfigAttribute updateAdapterConfigurationForSingleAttribute(@Nonnull String tenantId,
            @Nonnull String adapterName, @Nonnull String attributeName, @Nullable String attributeValueString,
            @Nonnull Map<String, String> adapterConfig, @Nonnull Locale locale)
            throws AuthAdapterConfigException, AdapterNotFoundException {
        return updateAdapterConfigurationForSingleAttribute(tenantId, adapterName,
                attributeName, attributeValueString, adapterConfig, locale, null);
    }

    /**
     * Update a single attribute and save the adapter configuration.
     *
     * @param tenantId         - tenant id
     * @param adapterName      - fully qualified class name of the auth adapter to get
     * @param attributeName   - attribute name to update
     * @param attributeValueString - attribute value to update
     * @param adapterConfig - Existing configuration of the adapter
     * @param txContext     - transaction context
     * @param locale          - The locale to set for the IDP Adapter Instance
     * @return ConfigAttribute - updated attribute
     * @throws AuthAdapterConfigException - Any exception during configuration of the Adapter
     * @throws AdapterNotFoundException   - Configuration on adapter failed since adapter could not be found
     */
    public ConfigAttribute updateAdapterConfigurationForSingleAttribute(@Nonnull String tenantId,
                                                                        @Nonnull String adapterName,
                                                                        @Nonnull String attributeName,
                                                                        @Nullable String attributeValueString,
                                                                        @Nonnull Map<String, String> adapterConfig,
                                                                        @Nonnull Locale locale,
                                                                        @Nullable Object txContext)
            throws AuthAdapterConfigException, AdapterNotFoundException {

        IdpAdapter adapterLoaded = (IdpAdapter) deploymentRuntime.loadAdapter(adapterName);
        if (adapterLoaded == null) {
            throw new AdapterNotFoundException(adapterName);
        }

        // adapterConfig is saved after the adapter call, so whatever the adapter leaves in that
        // map is persisted. This method itself never puts attributeValueString into it, and the
        // caller's map is the one that gets written.
        ConfigAttribute updatedAttribgute =
                adapterLoaded.setConfigurationAttribute(
                        tenantId, adapterConfig, attributeName, attributeValueString, locale);
        embeddedAuthBrokerDataService.saveIdpAdapterConfig(tenantId, adapterName, adapterConfig, txContext);
        return updatedAttribgute;
    }

    /**
     * Get the status beans for all auth adapters.
     *
     * @return map from adapter name to its status bean
     */
    @Nonnull
    public Map<String, AuthAdapterStatusMBean> getStatusMBeansForAllAdapters() {
        Map<String, AuthAdapterStatusMBean> mbeans = new HashMap<>();
        Map<String, AdapterContext> deployedAdapters = deploymentRuntime.getIdpAdapters();

        for (Map.Entry<String, AdapterContext> adapter : deployedAdapters.entrySet()) {
            // Adapters that load as null are left out, so the result can be smaller than the
            // deployed set.
            IdpAdapter idpAdapter = (IdpAdapter) deploymentRuntime.loadAdapter(adapter.getKey());
            if (idpAdapter != null) {
                try {
                    // An adapter that throws UnsupportedOperationException is skipped without
                    // logging. Any other exception is logged and the loop goes on to the next
                    // adapter. The narrower catch has to come first, or the Exception catch would
                    // shadow it.
                    mbeans.put(adapter.getKey(), idpAdapter.getStatusMBean(messages.getLocale()));
                } catch (UnsupportedOperationException e) {
                    // The adapter does not support status bean.
                    // Skip the adapter.
                } catch (Exception e) {
                    logger.error("Unable to get auth adapter mbean", e);
                }
            }
        }

        return mbeans;
    }

    /**
     * Get an adapters configuration details from the config in dataservice
     * and store the sensitive attributes separately into sensitive data store. This method assumes null for
     * transaction id.
     * @param tenantId - tenant id
     * @param adapterName - fully qualified adapter name
     * @param locale - locale the default/type names need to be localized.
     * @throws AdapterNotFoundException - If the adapter does not have a mapping anymore.
     */
    public void saveAdapterSensitiveAttributes(@Nonnull String tenantId, @Nonnull String adapterName,
            @Nonnull Locale locale) throws AdapterNotFoundException, AuthAdapterConfigException {
        saveAdapterSensitiveAttributes(tenantId, adapterName, locale, null);
    }

    /**
     * Get an adapters configuration details from the config in dataservice
     * and store the sensitive attributes separately into sensitive data store.
     * @param tenantId - tenant id
     * @param adapterName - fully qualified adapter name
     * @param locale - locale the default/type names need to be localized.
     * @param txContext - transaction context
     * @throws AdapterNotFoundException - If the adapter does not have a mapping anymore.
     */
    public void saveAdapterSensitiveAttributes(@Nonnull String tenantId, @Nonnull String adapterName,
            @Nonnull Locale locale, @Nullable Object txContext) throws AdapterNotFoundException,
            AuthAdapterConfigException {
        // The adapter must be deployed, or AdapterNotFoundException is thrown before anything is
        // read.
        IdpAdapter idpAdapter = getDeployedAdapter(tenantId, adapterName);

        // The configuration is found through the association of the adapter's first supported auth
        // method, not by adapterName. An adapter with no supported auth methods fails here with
        // AuthAdapterConfigException.
        Map<String, String> currentAdapterConfig =
                getConfigForAdapterWithAuthMethod(tenantId, getAuthMethod(idpAdapter));
        List<ConfigAttribute> configAttributes =
                idpAdapter.getConfigurationAttributes(tenantId, currentAdapterConfig, locale, null);
        List<String> sensitiveAttributeNames = new ArrayList<>();
        for (ConfigAttribute configAttribute : configAttributes) {
            String attributeName = configAttribute.getName();
            if (configAttribute.isSensitive()) {
                sensitiveAttributeNames.add(attributeName);
            }
        }

        // Nothing is written when no attribute is sensitive, so a sensitive list stored earlier
        // for this adapter is left as it was.
        if (!sensitiveAttributeNames.isEmpty()) {
            embeddedAuthBrokerDataService.addIdpAdapterSensitiveConfig(tenantId, adapterName, sensitiveAttributeNames,
                    txContext);
        }
    }

    /**
     * Get first auth method support by Idp adapter
     *
     * @param idpAdapter - adapter instance
     * @return auth method
     * @throws AuthAdapterConfigException idp adapter does not support auth method.
     */
    @Nonnull
    public String getAuthMethod(@Nonnull IdpAdapter idpAdapter) throws AuthAdapterConfigException {
        // Only the first entry is used. For example, with ["password", "otp"] the result is
        // "password". A null or empty list throws the message key "error.missingAuthMethod".
        List<String> authMethods = idpAdapter.getSupportedAuthMethods();
        if (!CollectionUtils.isEmpty(authMethods)) {
            return authMethods.get(0);
        }
        throw new AuthAdapterConfigException("error.missingAuthMethod");
    }

    /**
     * Load adapter instance. Check if auth method mapping is present. If not, create mapping.
     * Get current Adapter configuration and set it on the adapter.
     * @throws AdapterNotFoundException - if Adapter could not be found
     * @throws IllegalAccessException - Error loading adapter from deployment runtime
     * @throws InstantiationException - Error loading adapter from deployment runtime
     * @throws ClassNotFoundException - Error loading adapter from deployment runtime
     */
    private void loadAndConfigAdapter(@Nonnull String tenantId, @Nonnull String adapterName,
            @Nonnull AdapterContext adapterContext, @Nullable Object txContext)
            throws IllegalAccessException, InstantiationException, ClassNotFoundException, AuthAdapterConfigException,
            AdapterNotFoundException {

        // load the adapter
        IdpAdapter adapterLoaded = (IdpAdapter) adapterContext.loadAdapter();
        // A null list skips association creation, but the stored configuration is still applied
        // below.
        List<String> authMethodsSupported = adapterLoaded.getSupportedAuthMethods();

        // Check if an auth method association exists for each auth method supported
        if (authMethodsSupported != null) {
            for (String authMethod : authMethodsSupported) {
                // The associations are re-read on every pass, so an association added in an
                // earlier iteration is visible to later ones.
                Map<String, String> authMethodIdpAdapterAssociations = embeddedAuthBrokerDataService
                        .getAuthMethodIdpAdapterAssociations(tenantId, txContext);
                // An existing non-blank association is kept even when it names another adapter;
                // only a missing or blank mapping is filled in with this adapter.
                if (StringUtils.isBlank(authMethodIdpAdapterAssociations.get(authMethod))) {
                    // No association exists. create an association for it
                    try {
                        embeddedAuthBrokerDataService.addAuthMethodIdpAdapterAssociation(tenantId, authMethod,
                                adapterName, txContext);
                    } catch (AdapterConflictException e) {
                        // Wrapped so the caller sees a configuration error;
                        // configureDeployedAdapters logs it and moves on, while
                        // configureInstalledAdapters propagates it.
                        throw new AuthAdapterConfigException(e);
                    }
                }
            }
        }

        // call to get config from dataservice
        Map<String, String> adapterConfig =
                embeddedAuthBrokerDataService.getConfigValues(tenantId, adapterName, txContext);
        // call to set it back to adapter
        AuthAdapterCallback authAdapterCallback =
                embeddedAuthBrokerDataService.getAuthAdapterCallback(tenantId, authMethodsSupported, txContext);
        // The old configuration is passed as null, so the stored values are applied as a fresh
        // configuration on the newly loaded instance. Nothing is saved back to the store here.
        adapterLoaded.setConfigurationAttributes(tenantId, null, adapterConfig, messages.getLocale(),
                authAdapterCallback);
    }

    @Nonnull
    private List<InstalledAdapter> ripPackage(@Nonnull File jar) throws RuntimeException {
        try {
            // A new ripper is created for every jar, so no ripper state is shared between calls.
            AdapterRipper ripper = new AdapterRipper();
            return ripper.loadInfo(jar);
        } catch (IOException e) {
            // IOException is wrapped into an unchecked exception, and its message carries the
            // jar's absolute path and the cause message. Callers that load many jars catch it per
            // file.
            throw new RuntimeException(messages.getMessage("message.unableProcessJarFile") + " "
                    + jar.getAbsolutePath() + " : " + e.getMessage(), e);
        }
    }

    /**
     * Call to pre process configuration service. Only the first registered service
     * found for the auth contexts is called.
     * @param tenantId - tenant id
     * @param oldAdapterConfig - old configuration of the adapter
     * @param newAdapterConfig - new configuration of the adapter
     * @param locale - locale of the request
     * @param authContexts - auth methods supported by the adapter
     */
    public void adapterConfigurationPreProcessing(@Nonnull String tenantId,
            @Nullable Map<String, String> oldAdapterConfig,
            @Nonnull Map<String, String> newAdapterConfig, @Nonnull Locale locale,
            @Nonnull List<String> authContexts) {

        // The adapter's auth method order decides precedence: the first auth method with a
        // registered service wins, and the break keeps later services from running. An adapter
        // supporting none of the registered auth methods gets no pre-processing.
        for (String authContext : authContexts) {
            AuthAdapterConfigurationPreProcessing authAdapterPrePostService =
                    authAdapterConfigurationPreProcessingMap.get(authContext);
            if (authAdapterPrePostService != null) {
                authAdapterPrePostService.configurationPreProcessing(tenantId, oldAdapterConfig,
                        newAdapterConfig, locale);
                break;
            }
        }
    }

    /**
     * Clear the configuration on an auth adapter. This method assumes null for transaction id.
     *
     * @param tenantId - tenant id
     * @param adapterName - fully qualified adapter name
     * @param locale - The locale to set for the adapter
     * @throws AdapterNotFoundException - Adapter could not be found
     * @throws AuthAdapterConfigException - Any exception during configuration of the Adapter
     */
    public void clearAdapterConfiguration(String tenantId, String adapterName, Locale locale)
            throws AdapterNotFoundException, AuthAdapterConfigException {
        clearAdapterConfiguration(tenantId, adapterName, locale, null);
    }

    /**
     * Clear the configuration on an auth adapter
     *
     * @param tenantId - tenant id
     * @param adapterName - fully qualified adapter name
     * @param locale - The locale to set for the adapter
     * @param txContext     - transaction context
     * @throws AdapterNotFoundException - Adapter could not be found
     * @throws AuthAdapterConfigException - Any exception during configuration of the Adapter
     */
    public void clearAdapterConfiguration(String tenantId, String adapterName, Locale locale, @Nullable Object txContext)
            throws AdapterNotFoundException, AuthAdapterConfigException {
        IdpAdapter adapterLoaded = (IdpAdapter) deploymentRuntime.loadAdapter(adapterName);
        if (adapterLoaded == null) {
            throw new AdapterNotFoundException(adapterName);
        }

        // The same empty map is given to the adapter and then saved, so whatever the adapter puts
        // into it during validation is what gets stored.
        Map<String, String> emptyConfig = new HashMap<>();

        AuthAdapterCallback authAdapterCallback =
                embeddedAuthBrokerDataService.getAuthAdapterCallback(tenantId,
                        adapterLoaded.getSupportedAuthMethods(), txContext);
        // The old configuration is passed as null, and the store is only overwritten if the
        // adapter accepts the empty configuration.
        adapterLoaded.setConfigurationAttributes(tenantId, null, emptyConfig, locale, authAdapterCallback);
        embeddedAuthBrokerDataService.saveIdpAdapterConfig(tenantId, adapterName, emptyConfig, txContext);
    }
}
