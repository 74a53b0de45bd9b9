package com.vmware.vidm.common.auth.token;

/**
 * Tenant public keys obtained through the gateway.
 */
public class AuthTokenPublicKeyCache {
    private final AuthTokenServerGateway gateway;

    public AuthTokenPublicKeyCache(AuthTokenServerGateway gateway) {
        this.gateway = gateway;
    }
}
