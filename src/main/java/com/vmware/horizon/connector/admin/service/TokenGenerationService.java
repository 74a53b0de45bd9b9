package com.vmware.horizon.connector.admin.service;

import com.vmware.horizon.common.api.token.SuiteTokenException;
import com.vmware.horizon.connector.exception.HorizonException;
import com.vmware.horizon.connector.model.TenantStateId;

import javax.annotation.Nonnull;

/**
 * Interface for Token Generation Service. This handles getting, caching and refresh of
 * Horizon Suite Token. This is used by all the Synchronization Clients and operations that
 * require the Suite Token to talk to Horizon.
 */
public interface TokenGenerationService {

    /**
     * Gets the Suite Token from Horizon by signing in.
     *
     * @param tenantStateId Tenant State Id
     * @return Horizon Suite Token if everything goes well or throws the relevant exception.
     * @throws HorizonException Thrown when the token api fails to communicate with Mol
     * server for Suite Token.
     */
    @Nonnull String getSuiteToken(@Nonnull final TenantStateId tenantStateId)
            throws HorizonException;

    /**
     * Refreshes Suite Token and return its value. If it has not expired then that value id
     * returned else this a new Token is fetched.
     *
     * @param tenantStateId      Tenant State Id
     * @param existingSuiteToken Current Horizon Suite Token
     * @return a new token from Horizon or the existing one.
     * @throws SuiteTokenException Thrown when the suite token is invalid or not in the right
     * format.
     * @throws HorizonException    Thrown when the token api fails to communicate with Mol
     * server for Suite Token.
     */
    @Nonnull String refreshTokenIfNeeded(@Nonnull final TenantStateId tenantStateId,
            @Nonnull final String existingSuiteToken)
            throws SuiteTokenException, HorizonException;

    /**
     * Gets the Suite Token from Cache. If not found, refreshes Suite Token and return its
     * value. If it has not expired then that value id returned else this a new Token is
     * fetched.
     *
     * @param tenantStateId Tenant State Id
     * @return a new token from Horizon or the existing one.
     * @throws HorizonException Thrown when the token api fails to communicate with Mol
     * server for Suite Token.
     */
    @Nonnull String getSuiteTokenFromCache(@Nonnull final TenantStateId tenantStateId)
            throws HorizonException;

    /**
     * Removes the Suite Token from Cache.
     *
     * @param tenantStateId Tenant State Id
     */
    @Nonnull void removeSuiteTokenFromCache(@Nonnull final TenantStateId tenantStateId);
}
