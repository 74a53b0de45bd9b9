/*
 * Holds the collaborators that token validation reaches the server side through: a per-tenant
 * public key source, a revocation check and the JCE provider. All three are fixed at construction
 * in final fields.
 */
package com.vmware.vidm.common.auth.token;

import com.vmware.vidm.common.auth.token.provider.AuthTokenSecurityProvider;

/**
 * The services token validation asks for public keys and revocation status.
 */
public class AuthTokenServerGateway {
    /**
     * Both services answer asynchronously, and an empty Optional means the answer could not be
     * had.
     */
    private final AuthTokenPublicKeyService publicKeyService;
    private final AuthTokenRevocationCheckService revocationCheckService;
    private final AuthTokenSecurityProvider securityProvider;

    public AuthTokenServerGateway(AuthTokenPublicKeyService publicKeyService,
            AuthTokenRevocationCheckService revocationCheckService, AuthTokenSecurityProvider securityProvider) {
        this.publicKeyService = publicKeyService;
        this.revocationCheckService = revocationCheckService;
        this.securityProvider = securityProvider;
    }
}
