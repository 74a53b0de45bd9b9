package com.vmware.horizon.adapters.radiusAdapter.services;

import com.vmware.horizon.adapters.radiusAdapter.RadiusAuthSessionState;
import com.vmware.horizon.adapters.radiusAdapter.exception.RadiusException;
import com.vmware.horizon.adapters.radiusAdapter.model.RadiusResponse;
import com.vmware.horizon.adapters.radiusAdapter.model.RadiusServerConfig;

import java.util.Map;

/**
 * Contains all the supporting methods for processing Radius server authentication process
 *
 */
public interface RadiusServerServices
{

    /**
     * Validate the Radius server configuration against the Radius server.
     *
     * @param requestHeaders
     * @param requestParameters
     * @throws RadiusException
     */

    public void validateRadiusServerConfigurationWithRadiusServer(Map<String, String> requestHeaders,
            Map<String, String> requestParameters) throws RadiusException;

    /**
     * The Authentication step initiates the Authentication request to the Radius server and receives the response.
     *
     * @param requestHeaders
     * @param requestParameters
     * @param authSessionState
     * @return RadiusResponse
     * @throws RadiusException
     */
    public RadiusResponse authenticate(Map<String, String> requestHeaders,
            Map<String, String> requestParameters, RadiusAuthSessionState authSessionState) throws RadiusException;

    /**
     * Get the active Radius Server configuration to use in the login flow.
     * @return Active Radius Server configuration
     */
    public RadiusServerConfig getActiveServerConfigToUseForLogin();

    /**
     * Updates which server configuration is active
     * @return true if active server config was changed
     */
    public boolean switchActiveServerConfiguration(RadiusServerConfig serverConfig, Map<String, String> requestHeaders);

}
