/*
 * Pairs the JCE provider with the public key cache so that signatures can be checked against
 * tenant keys. Both are set once at construction and never replaced.
 */
package com.vmware.vidm.common.auth.token;

import com.vmware.vidm.common.auth.token.provider.AuthTokenSecurityProvider;

/**
 * Checks token signatures with the cached tenant public keys.
 */
public class AuthTokenSignatureValidator {
    private final AuthTokenSecurityProvider securityProvider;
    private final AuthTokenPublicKeyCache publicKeyCache;

    public AuthTokenSignatureValidator(AuthTokenSecurityProvider securityProvider, AuthTokenPublicKeyCache publicKeyCache) {
        this.securityProvider = securityProvider;
        this.publicKeyCache = publicKeyCache;
    }
}
