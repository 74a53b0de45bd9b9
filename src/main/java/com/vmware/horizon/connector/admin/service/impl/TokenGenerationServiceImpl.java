/*
 * Fetches a suite token for a tenant by signing in to Horizon with the tenant's stored Mol, checks
 * existing tokens, and caches the token in the tenant's service data. getSuiteTokenFromCache ties
 * the other methods together: it reads the cached value, passes it through refreshTokenIfNeeded,
 * falls back to getSuiteToken when nothing is cached or the refresh failed, and writes the result
 * back only when it changed. removeSuiteTokenFromCache clears that entry, so the next cached
 * lookup signs in again. Spring injects the three collaborators into fields.
 */
package com.vmware.horizon.connector.admin.service.impl;

import com.google.common.base.Preconditions;
import com.vmware.horizon.client.rest.Exception.ApiException;
import com.vmware.horizon.common.api.token.SuiteTokenException;
import com.vmware.horizon.connector.admin.RestHorizonService;
import com.vmware.horizon.connector.admin.StateService;
import com.vmware.horizon.connector.admin.service.TokenGenerationService;
import com.vmware.horizon.connector.admin.service.TokenValidationService;
import com.vmware.horizon.connector.exception.HorizonException;
import com.vmware.horizon.connector.model.TenantStateId;
import com.vmware.horizon.directory.BaseException;
import com.vmware.horizon.rest.entity.UserSession;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Impl of Token Generation Service. Defined as a separate class to facilitate easier
 * testing.
 */
@Component(value = "tokenGenerationService")
public class TokenGenerationServiceImpl implements TokenGenerationService {

    /**
     * Key for the token in each tenant's service data; the read, write and clear paths all use it,
     * so they stay in step.
     */
    private static final String SUITE_TOKEN_CACHE_KEY = "suiteToken";

    @Autowired
    private RestHorizonService horizonService;

    @Autowired
    private TokenValidationService tokenValidationService;

    @Autowired
    private StateService stateService;

    @Override
    public @Nonnull String getSuiteToken(@Nonnull final TenantStateId tenantStateId)
            throws HorizonException {

        try {

            //Get the token from Horizon.
            final UserSession userSession =
                    horizonService.signIn(stateService.getState(tenantStateId).getMol());
            // A null session or a blank token (null, empty or whitespace only) counts as failure,
            // so this method never returns a blank token.
            if (userSession == null || StringUtils.isBlank(userSession.getSessionToken())) {
                throw new HorizonException("Could not get the Suite Token from Service.",
                        null,
                        BaseException.ExceptionType.couldNotGetSuiteToken,
                        new Object[]{
                                "message.couldNotGetSuiteToken"
                        });
            }

            //All is well, return the Suite Token
            return userSession.getSessionToken();

        } catch (final ApiException e) {
            // Wraps the sign-in ApiException with the same exception type and message key as the
            // blank-token case, keeping it as the cause, so callers handle a single
            // HorizonException.
            throw new HorizonException("Could not get the Suite Token from Service.", e,
                    BaseException.ExceptionType.couldNotGetSuiteToken, new Object[]{
                    "message.couldNotGetSuiteToken"
            });
        }
    }

    @Override
    public @Nonnull String refreshTokenIfNeeded(@Nonnull final TenantStateId tenantStateId,
            @Nonnull final String existingSuiteToken)
            throws SuiteTokenException, HorizonException {

        // A null token fails here with a NullPointerException, before any validation or network
        // call.
        Preconditions.checkNotNull(existingSuiteToken);
        String suiteToken = existingSuiteToken;

        //Validate the given Suite Token. If it is valid, just return it.
        if (!tokenValidationService.validateSuiteToken(suiteToken)) {
            // Reached only when validation rejects the token; a valid token is returned unchanged
            // with no sign-in.
            try {
                //Get the token from Horizon.
                final UserSession userSession =
                        horizonService.signIn(stateService.getState(tenantStateId).getMol());
                // Same blank-token rule as getSuiteToken, so a refresh never replaces a token with
                // a blank one.
                if (userSession == null ||
                        StringUtils.isBlank(userSession.getSessionToken())) {
                    throw new HorizonException(
                            "Could not get the Suite Token from Service.",
                            null,
                            BaseException.ExceptionType.couldNotGetSuiteToken,
                            new Object[]{
                                    "message" +
                                            ".couldNotGetSuiteToken"
                            });
                }
                // Only this line replaces the caller's token; every other path returns it or
                // throws.
                suiteToken = userSession.getSessionToken();
            } catch (final ApiException e) {
                throw new HorizonException("Could not get the Suite Token from Service.", e,
                        BaseException.ExceptionType.couldNotGetSuiteToken,
                        new Object[]{
                                "message" +
                                        ".couldNotGetSuiteToken"
                        });
            }
        }

        //All is well, return the Suite Token
        return suiteToken;
    }

    @Override
    public @Nonnull String getSuiteTokenFromCache(@Nonnull final TenantStateId tenantStateId)
            throws HorizonException {

        // The entry is cast to String; a null value means there is no cached token, and the
        // refresh step below is skipped.
        String suiteToken = (String) stateService.getServiceData(tenantStateId,
                SUITE_TOKEN_CACHE_KEY);
        // Holds the value as read, so the write at the end happens only when the token actually
        // changed.
        final String oldSuiteToken = suiteToken;

        //If a token exists in the cache refresh/validate it.
        if (suiteToken != null) {
            try {
                // Any HorizonException or SuiteTokenException from validating or re-signing is
                // swallowed and the token set to null, which gives the fresh sign-in below a
                // second attempt; an error there propagates to the caller.
                suiteToken = refreshTokenIfNeeded(tenantStateId, suiteToken);
            } catch (final HorizonException | SuiteTokenException e) {
                //If an exception occurred, then generate a new one.
                suiteToken = null;
            }
        }

        if (suiteToken == null) {
            //Neither does the cache has a Suite Token, not is the supplied Suite Token valid.
            //Go Sign in to get a new one.
            suiteToken = getSuiteToken(tenantStateId);
        }

        // StringUtils.equals treats two nulls as equal and null as unequal to any string; for
        // example, cached "A" still valid returns "A" with no write, while an empty cache that
        // yields "B" stores "B".
        if (!StringUtils.equals(oldSuiteToken, suiteToken)) {
            stateService.setServiceData(tenantStateId, SUITE_TOKEN_CACHE_KEY, suiteToken);
        }

        return suiteToken;
    }

    @Override
    public @Nonnull void removeSuiteTokenFromCache(@Nonnull final TenantStateId tenantStateId) {
        // Storing null empties the entry, so the next getSuiteTokenFromCache sees null and signs
        // in.
        stateService.setServiceData(tenantStateId, SUITE_TOKEN_CACHE_KEY, null);
    }
}
