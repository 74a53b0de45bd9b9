package com.vmware.horizon.connector.admin.service;

import com.vmware.horizon.common.api.token.SuiteTokenException;

import java.net.URISyntaxException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Service for suite token validation.
 *
 */
public interface TokenValidationService {

    /**
     * Takes a URL string representation of a tenant, and constructs a configuration
     * necessary to decode, validate, and verify a suite token.
     *
     * @param tenantUrl the tenant URL.
     * @throws URISyntaxException if the tenant URL string isn't a valid URI.
     */
    void initializeSuiteTokenConfiguration(@Nonnull String tenantUrl) throws URISyntaxException;

    /**
     * Validate a suite token for the admin panel, with no specific tenant.
     */
    boolean validateSuiteToken(String suiteTokenEncoded) throws SuiteTokenException;

    /**
     * Validate a suite token with a given logged-in state (admin or user) and tenant.
     *
     * @return false if the token is invalid/unverified/expired, or if the scope/tenant requirements aren't met; true otherwise.
     */
    boolean validateSuiteToken(String suiteTokenEncoded, boolean isAdminPanel, @Nullable String tenant)
            throws SuiteTokenException;

    /**
     * If the token is valid, has been validated, and will be valid for {@code seconds}, then it returns true, otherwise it
     * will return false.
     *
     * @param suiteTokenEncoded the token that will be checked.
     * @param seconds the number of seconds from now the token will be checked to see if it will still be valid. If 0 or less,
     *        will only check against the validated/verified token if present.
     * @return true if it will still be valid after the specified time; false otherwise.
     */
    boolean suiteTokenWillStillBeValidIn(String suiteTokenEncoded, long seconds);

}
