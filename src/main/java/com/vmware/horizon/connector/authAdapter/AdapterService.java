package com.vmware.horizon.connector.authAdapter;

import com.vmware.horizon.adapter.deployment.AdapterContext;
import com.vmware.horizon.adapter.model.InstalledAdapter;
import com.vmware.horizon.connector.model.State;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 * Api responsible for various operations on adapter such as install, deploy and load.
 */
public interface AdapterService {

    /**
     * Install the IDP adapter at the provided path
     *
     * @return List of InstalledAdapter objects that were installed.
     */
    List<InstalledAdapter> installAdapter(@Nonnull String path, @Nonnull State state)
            throws IOException;

    /**
     * Install the given adapters.
     *
     * @param adapterFileNames : list of adapters file names
     * @param state the current connector state
     * @return List of InstalledAdapter objects that were installed.
     * @throws IOException
     */
    List<InstalledAdapter> installAdapters(@Nonnull List<String> adapterFileNames, @Nonnull State state)
            throws IOException;

    /**
     * Deploy the installed IDP adapter in the container.
     *
     * @param className Fully qualified class name of the adapter to be deployed
     * @param localPath file path of the adapter jar from where the adapter is loaded
     * @param state State of the configuration
     */
    void deployAdapter(@Nonnull String className, @Nonnull String localPath,
            @Nonnull State state);

    /**
     * Removes the deployed IDP adapter.
     *
     * @param className Fully qualified class name of the adapter to be removed.
     */
    void removeDeployedAdapter(@Nonnull String className);

    /**
     * Load the IDP adapter by authentication method
     *
     * @param authMethod name of the authentication method
     * @param state the current connector state
     */
    Object loadAdapterByAuthMethod(@Nonnull String authMethod, @Nonnull State state);

    /**
     * Load the IDP adapter by class name
     *
     * @param className Fully qualified class name of the IDP adapter to load
     */
    Object loadAdapter(@Nonnull String className);

    /**
     * Get all installed IDP adapters.
     *
     * @param state Connector state
     * @return a map of installed idp adapter objects
     */
    Map<String, InstalledAdapter> getAllInstalledAdapters(@Nonnull State state);

    /**
     * Get the installed IDP adapter information by class name
     *
     * @param className Fully qualified class name of the adapter
     * @param state state of the configuration
     * @return Details of the installed adapter that is linked with the class name
     */
    InstalledAdapter getInstalledAdapter(@Nonnull String className, @Nonnull State state);

    /**
     * Get all the deployed adapter information.
     *
     * @return a map of all deployed adapters
     */
    Map<String, AdapterContext> getAllDeployedAdapters();
}
