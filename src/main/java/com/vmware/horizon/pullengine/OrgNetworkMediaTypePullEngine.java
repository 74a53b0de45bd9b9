/*
 * Fetches the tenant's organization network list from the Identity Manager API and returns its
 * items. getOrgNetworks first gets a suite token for the tenant. It then resolves the org networks
 * endpoint through StateService and passes the token and URL to the inherited
 * getObjectFromHorizon, which deserializes the response into an OrgNetworks wrapper.
 */
package com.vmware.horizon.pullengine;

import com.vmware.horizon.connector.admin.StateService;
import com.vmware.horizon.connector.admin.service.TokenGenerationService;
import com.vmware.horizon.connector.exception.HorizonException;
import com.vmware.horizon.connector.exception.PullEngineException;
import com.vmware.horizon.connector.model.TenantStateId;
import com.vmware.horizon.directory.BaseException;
import com.vmware.horizon.engine.ObjectPullEngine;
import com.vmware.horizon.restapi.manager.media.orgnetwork.OrgNetwork;
import com.vmware.horizon.restapi.manager.media.orgnetwork.OrgNetworks;

import java.net.MalformedURLException;
import java.util.List;

import javax.annotation.Nonnull;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class OrgNetworkMediaTypePullEngine extends ObjectPullEngine {

    private static final String orgNetworksApiPath = "jersey/manager/api/orgnetworks";
    private static final String content_type ="application/vnd.vmware.horizon.manager.orgnetwork.list+json";
    /**
     * The content type and the media type hold the same vendor list string, and both are passed to
     * the fetch.
     */
    private static final String media_type ="application/vnd.vmware.horizon.manager.orgnetwork.list+json";

    @Autowired
    private StateService stateService;
    @Autowired
    private TokenGenerationService tokenGenerationService;

    @Nonnull
    public List<OrgNetwork> getOrgNetworks(
            @Nonnull TenantStateId tenantStateId)
            throws PullEngineException, HorizonException {

        OrgNetworks orgNetworks = null;
        // The token is requested outside the try block, so its failures propagate unchanged
        // instead of being wrapped as a network lookup failure.
        String jwtToken = tokenGenerationService.getSuiteToken(tenantStateId);
        try {
            String serviceURL = stateService.getServiceApiUrl(tenantStateId, orgNetworksApiPath);
            orgNetworks = super.getObjectFromHorizon(tenantStateId, serviceURL, jwtToken, OrgNetworks.class, content_type, media_type);

        } catch (MalformedURLException e) {
            // Only a MalformedURLException is wrapped here; a HorizonException or
            // PullEngineException from the fetch passes through as declared on the method.
            throw new PullEngineException("Could not retrieve Org Networks configuration from Identity Manager", e, BaseException.ExceptionType.couldNotFindNetworksFromHorizon);
        }
        // Callers receive the list held by the wrapper rather than the wrapper itself.
        return orgNetworks.getItems();
    }
}
