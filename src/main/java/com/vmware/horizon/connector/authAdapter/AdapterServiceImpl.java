package com.vmware.horizon.connector.authAdapter;

import com.vmware.horizon.adapter.deployment.AdapterContext;
import com.vmware.horizon.adapter.deployment.DeploymentRuntime;
import com.vmware.horizon.adapter.model.InstalledAdapter;
import com.vmware.horizon.connector.model.State;
import com.vmware.horizon.embedded.auth.broker.EmbeddedAuthBrokerService;
import com.vmware.horizon.embedded.auth.broker.persist.exception.AdapterNotFoundException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Service implementation of AdapterService
 */
@Service
public class AdapterServiceImpl implements AdapterService {

    @Autowired
    protected DeploymentRuntime deploymentRuntime;

    @Autowired private EmbeddedAuthBrokerService embeddedAuthBrokerService;

    private static final Logger log = Logger.getLogger(AdapterServiceImpl.class);

    /**
     * @param p_adapterFile : file name
     * @param p_state: the current connector state
     * @return List of InstalledAdapter objects added to the data store
     * @throws RuntimeException
     */
    @Override
    public List<InstalledAdapter> installAdapter(@Nonnull String p_adapterFile,
            @Nonnull State p_state) throws RuntimeException {

        // The data store is keyed by the string form of the state's tenant id, the same key the
        // auth broker passes to adapters.
        return embeddedAuthBrokerService
                .addAdaptersToDataStore(p_state.getTenantStateId().toString(), p_adapterFile,
                        p_state);
    }

    /**
     * @param p_adapterFileNames : list of adapters file names
     * @param p_state the current connector state
     * @return List of InstalledAdapter objects that were installed
     * @throws IOException
     */
    @Override
    public List<InstalledAdapter> installAdapters(@Nonnull List<String> p_adapterFileNames,
            @Nonnull State p_state) throws IOException {
        // Results keep the order of the given file names. An empty list returns an empty list.
        List<InstalledAdapter> adapters = new ArrayList<>();
        for (String adapterFile : p_adapterFileNames) {
            log.info("Installing adapter file: " + adapterFile);
            // An exception from one file stops the loop. Files before it have already been handed
            // to the data store, and nothing here undoes that.
            adapters.addAll(installAdapter(adapterFile, p_state));
        }
        return adapters;
    }

    /**
     * @param p_className  class name of the adapter to be deployed.
     * @param p_localPath  file path of the adapter jar from where the adapter is loaded
     * @param p_state state of the configuration
     */
    @Override public void deployAdapter(@Nonnull String p_className, @Nonnull String p_localPath,
            @Nonnull State p_state) {
        // The runtime receives the state's installed-adapter map together with the class name and
        // jar path.
        deploymentRuntime
                .deployPackage(p_className, p_localPath, p_state.getInstalledIdpAdapters());
    }

    @Override
    public void removeDeployedAdapter(@Nonnull String p_className){
        deploymentRuntime.removeIdpAdapter(p_className);
    }

    @Override public Object loadAdapterByAuthMethod(@Nonnull String p_authMethod, @Nonnull State p_state) {
        try {
            // A missing adapter is turned into null, so callers must check for null instead of
            // catching AdapterNotFoundException.
            return embeddedAuthBrokerService
                    .getIdpAdapterFromDataStoreByAuthMethodName(p_state.getTenantStateId().toString(), p_authMethod, p_state );
        } catch (AdapterNotFoundException e) {
            return null;
        }
    }

    /**
     * @param p_className  class name of the adapter to be loaded.
     */
    @Override public Object loadAdapter(@Nonnull String p_className) {
        return deploymentRuntime.loadAdapter(p_className);
    }

    @Override public Map<String, InstalledAdapter> getAllInstalledAdapters(
            @Nonnull State p_state) {
        return p_state.getInstalledIdpAdapters();
    }

    @Override public InstalledAdapter getInstalledAdapter(@Nonnull String p_className,
            @Nonnull State p_state) {
        // Returns null when no adapter is installed under this class name.
        return p_state.getInstalledIdpAdapters().get(p_className);
    }

    @Override public Map<String, AdapterContext> getAllDeployedAdapters() {
        return deploymentRuntime.getIdpAdapters();
    }
}
