package com.vmware.horizon.connector.admin.service.impl;

import com.google.common.base.Preconditions;
import com.vmware.horizon.common.api.token.SuiteToken;
import com.vmware.horizon.common.api.token.SuiteTokenConfiguration;
import com.vmware.horizon.common.api.token.SuiteTokenException;
import com.vmware.horizon.connector.admin.StateService;
import com.vmware.horizon.connector.admin.service.TokenValidationService;
import com.vmware.horizon.connector.model.State;

import java.io.IOException;
import java.net.URISyntaxException;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.client.utils.URIBuilder;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;

/**
 * Provides methods to validate incoming suite tokens.
 *
 */
@Component("tokenValidationService")
public class TokenValidationServiceImpl implements TokenValidationService {

    private static final Logger log = Logger.getLogger(TokenValidationServiceImpl.class);

    @Autowired
    StateService stateService;

    /**
     * Holds the configuration for decoding, validating, and verifying suite tokens, including the public keys url, and
     * the revoked state check url.
     */
    @Autowired
    SuiteTokenConfiguration suiteTokenConfiguration;

    /**
     * Initializes the token config with properly formed URLs for getting public keys and checking revoked tokens. The
     * {@code tenantUrl} given here is the one associated with the tenant that maintains sessions.
     *
     * @throws URISyntaxException if the tenant URL given isn't a valid URL.
     */
    @Override
    public void initializeSuiteTokenConfiguration(@Nonnull String tenantUrl) throws URISyntaxException {

        // Fails with NullPointerException before parsing, so the configuration is left unchanged.
        Preconditions.checkNotNull(tenantUrl);

        URIBuilder tenantUrlBuilder = new URIBuilder(tenantUrl);

        // The tenant URL's own path and query are replaced, so both configured URLs point at the
        // same token endpoint.
        tenantUrlBuilder.setPath("/SAAS/API/1.0/REST/auth/token");
        tenantUrlBuilder.setQuery("attribute=publicKey");
        suiteTokenConfiguration.setPublicKeyUrl(tenantUrlBuilder.toString());

        // The same builder is reused and only the query differs between the public key URL and the
        // revoke check URL.
        tenantUrlBuilder.setQuery("attribute=isRevoked");
        suiteTokenConfiguration.setRevokeCheckUrl(tenantUrlBuilder.toString());

        suiteTokenConfiguration.setAllowLocalhost(true);

    }

    /**
     * At the start of the context: the service is the one the saved master state's MOL URL names, when one is set.
     */
    @EventListener(ContextRefreshedEvent.class)
    public void initializeFromMasterState() {
        try {
            stateService.reloadCache();
            State master = stateService.getMasterTenantState();
            if (master != null && StringUtils.isNotBlank(master.getMol().getUrl())) {
                initializeSuiteTokenConfiguration(master.getMol().getUrl());
            }
        } catch (IOException | URISyntaxException e) {
            log.error("Suite token configuration not initialized from the saved state", e);
        }
    }

    @Override
    public boolean validateSuiteToken(String suiteTokenEncoded) throws SuiteTokenException {
        // Admin-panel form: requires the "admin" scope and skips the tenant comparison.
        return validateSuiteToken(suiteTokenEncoded, true, null);
    }

    /**
     * Delegates decoding to {@code SuiteToken}.
     */
    @Override
    public boolean validateSuiteToken(String suiteTokenEncoded, boolean isAdminPanel, String tenant)
            throws SuiteTokenException {
        // Blank tokens are rejected without decoding; decode errors propagate as
        // SuiteTokenException.
        if (StringUtils.isBlank(suiteTokenEncoded)) {
            return false;
        }

        SuiteToken suiteToken = SuiteToken.decodeSuiteToken(suiteTokenEncoded);

        if (suiteToken != null) {
            boolean valid = suiteToken.isValid();

            // Checks are combined with &=, so one failing check makes the result false.
            if (isAdminPanel) {
                valid &= suiteToken.hasScope("admin");
            }

            // The tenant match ignores case; a null or blank tenant turns this check off.
            if (StringUtils.isNotBlank(tenant)) {
                valid &= tenant.equalsIgnoreCase(suiteToken.getTenantId());
            }
            return valid;
        }

        return false;
    }

    /**
     * If the token is valid, has been validated, and will be valid for {@code seconds}, then it returns true, otherwise it
     * will return false.
     *
     * @param suiteTokenEncoded the token that will be checked.
     * @param seconds the number of seconds from now the token will be checked to see if it will still be valid. If 0 or less,
     *        will only check against the validated/verified token if present.
     * @return true if it will still be valid after the specified time; false otherwise.
     */
    @Override
    public boolean suiteTokenWillStillBeValidIn(String suiteTokenEncoded, long seconds) {
        if (StringUtils.isNotBlank(suiteTokenEncoded)) {
            try {

                // if the decoded suite token is present, and validated/verified and not expired
                SuiteToken suiteToken = SuiteToken.decodeSuiteToken(suiteTokenEncoded);

                if (suiteToken != null && suiteToken.isValid()) {
                    if (seconds <= 0) { // skip the expiry test if value is 0 or less - isValid() alone is enough
                        return true;
                    }
                    // Compared in seconds since the epoch: with now at 1000 s and seconds at 300,
                    // the token must expire after 1300; expiring at exactly 1300 fails.
                    return suiteToken.getExpires() > (System.currentTimeMillis() / 1000) + seconds;
                }

            }
            catch (SuiteTokenException e) {
                // A token that fails to decode is logged and counts as not valid instead of being
                // thrown.
                log.warn("Found a bad suite token in UserSession.", e);
            }
        }

        return false;
    }
}
