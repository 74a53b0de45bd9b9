package com.vmware.vidm.common.auth.token;

import com.vmware.vidm.common.auth.AuthTokenKey;

import java.util.Optional;
import java.util.concurrent.CompletableFuture;

/**
 * Source of a tenant's token signing public key; empty when it cannot be had.
 */
public interface AuthTokenPublicKeyService {

    CompletableFuture<Optional<AuthTokenKey>> getPublicKey(String tenant);
}
