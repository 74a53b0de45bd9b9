package com.vmware.horizon.connector.auth.broker;

import com.vmware.horizon.authAdapter.Attribute;
import com.vmware.horizon.authAdapter.AuthAdapterConfigException;
import com.vmware.horizon.authAdapter.AuthAdapterUtils;
import com.vmware.horizon.authAdapter.AuthnAdapterRequest;
import com.vmware.horizon.authAdapter.AuthnAdapterResponse;
import com.vmware.horizon.authAdapter.IdpAdapter;
import com.vmware.horizon.connector.admin.StateService;
import com.vmware.horizon.connector.authAdapter.AdapterService;
import com.vmware.horizon.connector.model.State;
import com.vmware.horizon.connector.model.TenantStateId;
import com.vmware.horizon.embedded.auth.broker.EmbeddedAuthBrokerService;
import com.vmware.horizon.embedded.auth.broker.persist.exception.AdapterNotFoundException;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * AuthBrokerService that performs user authentication in the connector.
 */
@Service public class ConnectorAuthBrokerService {

    @Autowired
    private AdapterService adapterService;

    @Autowired
    private StateService stateService;

    @Autowired private EmbeddedAuthBrokerService embeddedAuthBrokerService;

    private static final Logger logger = LoggerFactory.getLogger(ConnectorAuthBrokerService.class);

    public static final String SHOW_FAILURE_MESSAGE = "showFailureMessage";

    public static final String FORGOT_PASSWORD_URL = "forgotPasswd";

    /**
     * Authenticate given user credentials in the embedded authentication adapter and return
     * an AuthnAdapterResponse containing the outcome of authentication and user attributes
     * from the connector's point of view.
     * If the authentication adapter is not configured to the tenant in the connector state,
     * this operation fails.
     *
     * @param tenantStateId partial derived key for the tenant
     * @param httpServletRequest the HTTP servlet request
     * @param httpServletResponse the HTTP servlet response
     * @param authnAdapterRequest Contains credentials
     * @return An AuthnAdapterResponse containing the result of login.
     * @throws AdapterNotFoundException: If no adapter is configured or loadable for the auth method.
     */
    @Nonnull public AuthnAdapterResponse login(@Nonnull TenantStateId tenantStateId,
            @Nonnull HttpServletRequest httpServletRequest,
            @Nonnull HttpServletResponse httpServletResponse,
            @Nonnull AuthnAdapterRequest authnAdapterRequest) throws AuthAdapterConfigException, AdapterNotFoundException {

        // The authn context selects the adapter name from the tenant's state. A context with no
        // mapped adapter fails here, before any configuration is read or any adapter is loaded.
        String adapterAuthnContext = authnAdapterRequest.getAdapterAuthnContext();
        final State state = stateService.getState(tenantStateId);
        String adapterName = state.getIdpAdapterForAuthMethod(adapterAuthnContext);
        if (adapterName == null) {
            logger.error("Did not find any adapter from config state for authn context: " +
                      adapterAuthnContext);
            throw new AdapterNotFoundException(adapterAuthnContext);
        }

        Map<String, String> adapterConfig;
        // Configuration from the data store, when the request carries it, takes precedence. The
        // state's per-adapter configuration is only consulted when the request has none.
        if(authnAdapterRequest.getAdapterConfigurationFromDataStore() == null) {
            adapterConfig = state.getIdpAdapterConfig().get(adapterName);
            if (adapterConfig == null) {
                logger.error("Did not find adapter configuration for adapter name: " +
                          adapterName);
                throw new AuthAdapterConfigException(adapterName);
            }
        } else {
            // An empty attribute list yields an empty map, not an error, so no config exception is
            // raised on this path.
            adapterConfig = getAdapterConfigMap(authnAdapterRequest.getAdapterConfigurationFromDataStore());
        }

        // The adapter name from the state is used as the class name the deployment runtime loads
        // by. A loaded object that is not an IdpAdapter fails the cast with ClassCastException.
        IdpAdapter idpAdapter = (IdpAdapter) adapterService.loadAdapter(adapterName);
        if (idpAdapter == null) {
            logger.error("Could not load adapter from adapter name: " + adapterName);
            throw new AdapterNotFoundException(adapterName);
        }

        Map<String, String> inputParameters = authnAdapterRequest.getInputParameters();
        Map<String, String> trustedInput = authnAdapterRequest.getTrustedInputParameters();
        // Trusted input is handled before the password-context parameters are added and before
        // login runs. It uses the same resolved configuration that login receives.
        AuthAdapterUtils
                .handleTrustedInput(tenantStateId.toString(), httpServletRequest, idpAdapter, adapterConfig, inputParameters,
                        trustedInput, adapterName);

        // This mutates inputParameters in place. Login reads the parameters through the getter
        // again, so these entries reach the adapter only when that getter returns the same map.
        addPasswordContextParameters(state, adapterAuthnContext, inputParameters);

        return idpAdapter.login(tenantStateId.toString(), adapterConfig, httpServletRequest,
                httpServletResponse, authnAdapterRequest.getInputParameters());
    }

    /**
     * Fetch an image of the embedded adapter to be displayed during login.
     *
     * @param tenantIdPStateId partial derived key for the tenant
     * @param authnContext authentication method
     * @param imageName name of the image to be returned
     * @return An array of bytes containing the image data, or null if it could not be read.
     * @throws AdapterNotFoundException: If the IDP adapter cannot be found
     */
    @Nullable public byte[] getAdapterImage(@Nonnull TenantStateId tenantIdPStateId,
            @Nonnull String authnContext, @Nonnull String imageName) throws AdapterNotFoundException{
        // Stays null when the image cannot be read, so callers get null rather than an exception.
        byte[] adapterImageBytes = null;

        // Unlike login, this resolves the adapter from the embedded data store and not from the
        // connector state.
        IdpAdapter idpAdapter = embeddedAuthBrokerService.getIdpAdapterFromDataStoreByAuthMethodName(
                tenantIdPStateId.toString(), authnContext);
        if (idpAdapter == null) {
            logger.error("Could not load adapter for authnContext: " + authnContext);
            throw new AdapterNotFoundException(authnContext);
        }

        try {
            adapterImageBytes = idpAdapter.getImage(imageName);
        } catch (IOException | AuthAdapterConfigException e) {
            // Could not find image for the specified adapter.
            logger.error("Could not find image for the adapter", e);
        }

        return adapterImageBytes;
    }

    /**
     * Add password context meta data to the input parameters
     *
     * @param state  tenant's state
     * @param adapterAuthnContext authentication adapter's authentication method
     * @param inputParameters  Input parameters set for forgot password link
     */
    public void addPasswordContextParameters(@Nonnull State state, @Nonnull String adapterAuthnContext,
            @Nonnull Map<String, String> inputParameters) {
        // Only the password-protected-transport context gets a failure-message flag. Every other
        // context has the forgot-password entry stripped, while this branch leaves it in place.
        if ("urn:oasis:names:tc:SAML:2.0:ac:classes:PasswordProtectedTransport"
                .equals(adapterAuthnContext)) {
            // without password recovery for the current tenant, no failure message is shown
            if (null == state.getPasswordRecovery()) {
                inputParameters.put(SHOW_FAILURE_MESSAGE, String.valueOf(false));
            } else {
                inputParameters.put(SHOW_FAILURE_MESSAGE,
                        String.valueOf(state.getPasswordRecovery().isShowFailureMessage()));
            }
        } else {
            inputParameters.remove(FORGOT_PASSWORD_URL);
        }
    }

    /**
     * Get a Map containing adapter attributes read from the data store
     *
     * @param adapterConfiguration  List of adapter attributes
     * @return A Map of attribute name to the first attribute value, or null if it has none.
     */
    private Map<String, String> getAdapterConfigMap(@Nonnull List<Attribute> adapterConfiguration){
        Map<String, String> adapterConfigMap = new HashMap<String, String>();
        String attributeVal = null;

        //Construct the adapter configuration map
        for(Attribute attribute : adapterConfiguration){
            // Only the first value is kept. An attribute with null or empty values maps its name
            // to null.
            if(attribute.getValues() != null && attribute.getValues().size() > 0) {
                attributeVal = attribute.getValues().get(0);
            }
            // Duplicate attribute names overwrite, so the last one in the list wins.
            adapterConfigMap.put(attribute.getName(), attributeVal);
            // Resetting the value stops an attribute without values from inheriting the previous
            // attribute's value.
            attributeVal = null;
        }
        return adapterConfigMap;
    }
}
