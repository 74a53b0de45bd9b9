package com.vmware.horizon.connector.auth.broker.persist.ds;

import com.vmware.horizon.adapter.model.InstalledAdapter;
import com.vmware.horizon.authAdapter.AuthAdapterCallback;
import com.vmware.horizon.connector.admin.StateService;
import com.vmware.horizon.connector.model.State;
import com.vmware.horizon.connector.model.TenantStateId;
import com.vmware.horizon.connector.utils.Messages;
import com.vmware.horizon.directory.BaseException;
import com.vmware.horizon.embedded.auth.broker.persist.ds.EmbeddedAuthBrokerDataService;
import com.vmware.horizon.embedded.auth.broker.persist.exception.AdapterNotFoundException;
import com.vmware.horizon.embedded.auth.broker.persist.exception.PersistenceRuntimeException;
import com.vmware.horizon.encryption.EncryptionServiceException;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * Spring bean under the name embeddedAuthBrokerDataService; all data lives in the per-tenant State
 * held by StateService.
 */
@Service("embeddedAuthBrokerDataService")
public class ConfigStateAuthBrokerDataService implements EmbeddedAuthBrokerDataService {
    private static final Logger logger = LoggerFactory.getLogger(ConfigStateAuthBrokerDataService.class);

    @Qualifier("connectorMessages")
    @Autowired
    private Messages messages;

    @Autowired
    private StateService stateService;

    /**
     * Returns configuration values for the adapter & tenant. If config is not found an empty map is returned.
     * In no circumstances should this method throw an exception if configuration is not found.
     *
     * @param tenantId the tenant to get configuration values for
     * @param adapterName the adapter to get configuration values for
     * @param data any data that is specific to the data service implementer
     * @return the adapter's configuration values
     */
    @Nonnull
    public Map<String, String> getConfigValues(@Nonnull String tenantId, @Nonnull String adapterName, @Nullable Object data) {

        Map<String, Map<String, String>> allAdaptersConfig = getConfigForAllAdapters(tenantId, data);
        // An adapter with no entry gets a new empty map rather than null, so this method never
        // fails for missing configuration.
        if ((allAdaptersConfig != null) && allAdaptersConfig.containsKey(adapterName))
        {
            return allAdaptersConfig.get(adapterName);
        }

        return new HashMap<String, String>();

    }

    /*
     * Sets a single configuration value for the adapter & tenant. Not implemented.
     *
     * @param tenantId the tenant to set configuration values for
     * @param adapterName the adapter to set configuration values for
     * @param name the name of the configuration property to set
     * @param value the value of the configuration property to set
     */
    public void setConfigValue(@Nonnull String tenantId, @Nonnull String adapterName, @Nonnull String name, @Nonnull String value) throws AdapterNotFoundException {
        throw new RuntimeException("Not yet implemented");
    }

    /**
     * Sets all configuration values for the adapter & tenant. Not implemented.
     *
     * @param tenantId the tenant to set configuration values for
     * @param adapterName the adapter to set configuration values for
     * @param config the configuration values to set
     */
    public void setConfigValues(@Nonnull String tenantId, @Nonnull String adapterName, @Nonnull Map<String, String> config) throws AdapterNotFoundException {
        throw new RuntimeException("Not yet implemented");
    }

    /**
     * Retrieves a map of auth method type URN -> adapter name associations for the tenant
     *
     * @param tenantId the tenant to get associations for
     * @param data any data that is specific to the data service implementer
     * @return a map of auth method type URN -> adapter name associations
     */
    @Nonnull
    public Map<String, String> getAuthMethodIdpAdapterAssociations(@Nonnull String tenantId, @Nullable Object data) {
        TenantStateId tenantStateId = new TenantStateId(tenantId);
        State state = getState(tenantStateId, data);
        return state.getAuthMethodIdpAdapterMap();
    }


    /**
     * Read-modify-write: loads the tenant state, records authMethod -> adapterName, then persists
     * the whole state.
     */
    public void addAuthMethodIdpAdapterAssociation(@Nonnull  String tenantId, @Nonnull String authMethod, @Nonnull String adapterName, @Nullable Object data)
            throws AdapterNotFoundException {
        TenantStateId tenantStateId = new TenantStateId(tenantId);
        State currentState = getState(tenantStateId, data);
        currentState.addAuthMethodIdpAdapter(authMethod, adapterName);
        save(tenantStateId, currentState);
    }

    public AuthAdapterCallback getAuthAdapterCallback(@Nonnull String tenantId, @Nonnull  List<String> supportedAuthMethods, @Nullable Object data) {

        TenantStateId tenantStateId = new TenantStateId(tenantId);
        stateService.getMasterTenantState();

        // Read before choosing a callback so the password callback has a state object to close
        // over.
        final State currentState = getState(tenantStateId, data);

        // Kerberos is tested first, so a list holding both URNs gets the domain-join callback; a
        // list with neither gets null.
        if (supportedAuthMethods.contains("urn:oasis:names:tc:SAML:2.0:ac:classes:Kerberos")) {
            // Kerberos depends on the master tenant being joined to a domain
            return new AuthAdapterCallback() {
                @Override
                public boolean isDependentConfigurationSet(String tenantId) {
                    // The tenantId argument is ignored; the answer depends only on the master
                    // tenant's domain join at call time.
                    return stateService.isMasterTenantDomainJoined();
                }
            };
        } else if (supportedAuthMethods.contains("urn:oasis:names:tc:SAML:2.0:ac:classes:PasswordProtectedTransport")) {
            // Password auth depends on the directory using GSSAPI
            return new AuthAdapterCallback() {
                @Override
                public boolean isDependentConfigurationSet(String tenantId) {
                    // currentState is captured when the callback is built, so this check sees that
                    // snapshot, not later writes; a missing state or directory reports false.
                    return currentState!=null && currentState.getDirectory()!=null && currentState.getDirectory().getUseGSSAPI();
                }
            };
        }

        return null;
    }

    @Nonnull
    public void saveInstalledAdapter(@Nonnull String tenantId, @Nonnull String adapterName, @Nonnull InstalledAdapter installedAdapter, @Nullable Object data) {
        // Logs the jar file before the state is changed, so the entry appears even if the save
        // then fails.
        logger.info("addInstalledIdpAdapter : " + adapterName + " : " + installedAdapter.getJarFile());
        TenantStateId tenantStateId = new TenantStateId(tenantId);
        State currentState = getState(tenantStateId, data);
        // Same read-modify-write pattern as the other mutators; the full state is written, not
        // just this adapter.
        currentState.addInstalledIdpAdapter(adapterName, installedAdapter);
        save(tenantStateId, currentState);
    }

    @Nonnull
    public Map<String, InstalledAdapter> getInstalledAdapters(@Nonnull String tenantId, @Nullable Object data) {
        TenantStateId tenantStateId = new TenantStateId(tenantId);
        State currentState = getState(tenantStateId, data);
        return currentState.getInstalledIdpAdapters();
    }

    @Nonnull
    public Map<String, Map<String, String>> getConfigForAllAdapters(@Nonnull String tenantId, @Nullable Object data) {
        TenantStateId tenantStateId = new TenantStateId(tenantId);
        State currentState = getState(tenantStateId, data);
        return currentState.getIdpAdapterConfig();
    }

    @Nonnull
    public Map<String, List<String>> getSensitiveAttributeNamesForAllAdapters(@Nonnull String tenantId, @Nullable Object data) {
        TenantStateId tenantStateId = new TenantStateId(tenantId);
        State currentState = getState(tenantStateId, data);
        return currentState.getIdpAdapterSensitiveAttributeNames();
    }

    /**
     * Stores adapterConfig under adapterName in the state and persists it.
     */
    public void saveIdpAdapterConfig(@Nonnull String tenantId, @Nonnull String adapterName, @Nonnull Map<String, String> adapterConfig, @Nullable Object data) {
        TenantStateId tenantStateId = new TenantStateId(tenantId);
        State currentState = getState(tenantStateId, data);
        currentState.addOrUpdateIdpAdapterConfig(adapterName, adapterConfig);
        save(tenantStateId, currentState);
    }

    public void removeIdpAdapterConfig(@Nonnull String tenantId, @Nonnull String adapterName, @Nullable Object data) {
        TenantStateId tenantStateId = new TenantStateId(tenantId);
        State currentState = getState(tenantStateId, data);
        currentState.removeIdpAdaptorConfig(adapterName);
        save(tenantStateId, currentState);
    }

    public void removeIdpAdapterSensitiveConfig(@Nonnull String tenantId, @Nonnull String adapterName, @Nullable Object data) {
        TenantStateId tenantStateId = new TenantStateId(tenantId);
        State currentState = getState(tenantStateId, data);
        currentState.removeIdpAdapterSensitiveConfig(adapterName);
        save(tenantStateId, currentState);
    }

    /**
     * Records which attribute names of this adapter are sensitive, then persists the state.
     */
    public void addIdpAdapterSensitiveConfig(@Nonnull String tenantId, @Nonnull String adapterName, @Nonnull List<String> attributeList, @Nullable Object data) {
        TenantStateId tenantStateId = new TenantStateId(tenantId);
        State currentState = getState(tenantStateId, data);
        currentState.addIdpAdapterSensitiveConfig(adapterName, attributeList);
        save(tenantStateId, currentState);
    }

    @Nonnull
    public String getAdapterNameForAuthMethod(@Nonnull String tenantId, @Nonnull String authMethodName, @Nullable Object data) throws AdapterNotFoundException {
        TenantStateId tenantStateId = new TenantStateId(tenantId);
        State currentState = getState(tenantStateId, data);
        String adapterName = currentState.getIdpAdapterForAuthMethod(authMethodName);
        // Null, empty and whitespace-only names all count as no association, so callers never
        // receive a blank adapter name.
        if (StringUtils.isBlank(adapterName)) {
            throw new AdapterNotFoundException(authMethodName);
        }
        return adapterName;
    }

    /**
     * Every mutating method calls this last, after changing the State in memory; if the write
     * fails, the in-memory change remains but nothing is persisted.
     */
    public void save(TenantStateId tenantStateId, State state) {
        try {
            stateService.writeStateFile(tenantStateId, state, false);
        } catch (IOException | EncryptionServiceException e) {
            // Checked I/O and encryption failures become an unchecked PersistenceRuntimeException
            // whose message is the localized save-error text followed by the cause's message.
            throw new PersistenceRuntimeException(messages.getMessage(BaseException.ExceptionType.saveConfigError.getDisplay()) + e.getMessage(), e);
        }
    }

    /**
     * Writes are supported; save() persists through StateService.
     */
    public boolean isReadOnly() {
        return false;
    }

    /**
     * Uses the caller's State as-is when data is one, so no read happens and later mutations apply
     * to that same object; any other data, including null, loads the tenant's stored state from
     * StateService.
     */
    private State getState(@Nonnull TenantStateId tenantStateId, @Nullable Object data) {
        State currentState = null;
        if ((data != null) && data instanceof State) {
            currentState = (State) data;
        } else {
            currentState = stateService.getState(tenantStateId);
        }
        return currentState;
    }


}
