package com.vmware.vidm.common.auth.token;

import java.util.function.Supplier;

/**
 * Token validation: signature, then revocation through the gateway, for the tenant of the token
 * or the root tenant.
 */
public class AuthTokenValidator {
    private final AuthTokenServerGateway gateway;
    private final AuthTokenSignatureValidator signatureValidator;
    private final Supplier<String> rootTenantIdSupplier;

    public AuthTokenValidator(AuthTokenServerGateway gateway, AuthTokenSignatureValidator signatureValidator,
            Supplier<String> rootTenantIdSupplier) {
        this.gateway = gateway;
        this.signatureValidator = signatureValidator;
        this.rootTenantIdSupplier = rootTenantIdSupplier;
    }

    /**
     * A view of this validator whose answers wait at most the given time.
     */
    public SynchronousAuthTokenValidator synchronous(long timeoutMillis) {
        return new SynchronousAuthTokenValidator(this, timeoutMillis);
    }

    /**
     * Blocking form of an AuthTokenValidator with a time limit.
     */
    public static class SynchronousAuthTokenValidator {
        private final AuthTokenValidator validator;
        private final long timeoutMillis;

        SynchronousAuthTokenValidator(AuthTokenValidator validator, long timeoutMillis) {
            this.validator = validator;
            this.timeoutMillis = timeoutMillis;
        }
    }
}
