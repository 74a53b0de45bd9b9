/*
 * Fetches the list of user store domains for a tenant from the Identity Manager API.
 * getUserStoreList gets a suite token through the inherited tokenGenerationService and resolves
 * the userstoredomains endpoint through the inherited stateService. It returns the
 * UserStoreDomains object built by getObjectFromHorizon. PullEngineException and HorizonException
 * are rewrapped with the failedToGetAuthRequest type.
 */
package com.vmware.horizon.pullengine;

import com.vmware.horizon.connector.exception.HorizonException;
import com.vmware.horizon.connector.exception.PullEngineException;
import com.vmware.horizon.connector.model.TenantStateId;
import com.vmware.horizon.directory.BaseException;
import com.vmware.horizon.engine.ObjectPullEngine;
import com.vmware.horizon.restapi.manager.media.userstore.UserStoreDomains;

import java.io.IOException;
import java.net.URISyntaxException;

import javax.annotation.Nonnull;

import org.springframework.stereotype.Component;

@Component
public class UserStoreDomainPullEngine extends ObjectPullEngine {

    public final static String USERSTORE_DOMAIN_API_PATH = "jersey/manager/api/userstoredomains";

    public @Nonnull UserStoreDomains getUserStoreList(@Nonnull TenantStateId tenantStateId) throws PullEngineException, IOException, URISyntaxException
    {
        try {
            String suiteToken = tokenGenerationService.getSuiteToken(tenantStateId);
            String userStoreDomainRequestUrl = stateService.getServiceApiUrl(tenantStateId, USERSTORE_DOMAIN_API_PATH);
            // Plain JSON is sent as the content type, and the vendor user store domain list media
            // type names the expected response.
            return super.getObjectFromHorizon(tenantStateId, userStoreDomainRequestUrl, suiteToken,
                    UserStoreDomains.class, "application/json", "application/vnd.vmware.horizon.manager.userstoredomain.list+json");
        } catch (PullEngineException | HorizonException e) {
            throw new PullEngineException("Could not get list of user stores from Identity Manager", e,
                    BaseException.ExceptionType.failedToGetAuthRequest);
        }
    }
}
