/*
 * Retrieves the tenant's password recovery settings from Horizon. getPasswordRecoveryConfig gets a
 * suite token and resolves the password recovery endpoint through StateService.getServiceApiUrl.
 * It returns the PasswordRecovery object that the inherited getObjectFromHorizon deserializes.
 * Token, URL and fetch failures are caught together and rethrown as one PullEngineException of
 * type couldNotPullPasswordRecoveryConfig, so the method declares only that exception.
 */
package com.vmware.horizon.pullengine;

import com.vmware.horizon.connector.admin.StateService;
import com.vmware.horizon.connector.admin.service.TokenGenerationService;
import com.vmware.horizon.connector.exception.HorizonException;
import com.vmware.horizon.connector.exception.PullEngineException;
import com.vmware.horizon.connector.model.TenantStateId;
import com.vmware.horizon.directory.BaseException;
import com.vmware.horizon.engine.ObjectPullEngine;
import com.vmware.horizon.restapi.manager.media.passwordrecovery.PasswordRecovery;

import java.net.MalformedURLException;

import javax.annotation.Nonnull;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class PasswordRecoveryConfigPullEngine extends ObjectPullEngine {

    public static final String API_PATH = "jersey/manager/api/passwordrecovery";
    public static final String MEDIA_TYPE = "application/vnd.vmware.horizon.manager.passwordrecovery+json";
    /**
     * Requests declare plain JSON as the content type, while the vendor media type names the
     * expected password recovery representation.
     */
    public static final String CONTENT_TYPE = "application/json";

    @Autowired
    private TokenGenerationService tokenGenerationService;

    @Autowired
    private StateService stateService;

    @Nonnull
    public PasswordRecovery getPasswordRecoveryConfig(TenantStateId tenantStateId)
            throws PullEngineException {

        try {
            String accessToken = tokenGenerationService.getSuiteToken(tenantStateId);
            String passwordRecoverySettingsUrl = stateService.getServiceApiUrl(tenantStateId, API_PATH);
            // The object is returned from inside the try, so no placeholder variable outside the
            // block is needed.
            return super.getObjectFromHorizon(tenantStateId, passwordRecoverySettingsUrl, accessToken, PasswordRecovery.class
                    , CONTENT_TYPE, MEDIA_TYPE);
        } catch (MalformedURLException | PullEngineException | HorizonException e) {
            StringBuilder msg = new StringBuilder("Could not retrieve password recovery configuration from Horizon");
            // A PullEngineException thrown by the fetch is wrapped again, so the caller sees the
            // recovery-specific type with the original failure as its cause.
            throw new PullEngineException(msg.toString(), e, BaseException.ExceptionType.couldNotPullPasswordRecoveryConfig);

        }
    }

}
