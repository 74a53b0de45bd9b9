package com.vmware.vidm.common.auth.token;

import java.util.Optional;
import java.util.concurrent.CompletableFuture;

/**
 * Tells whether a token has been revoked; empty when the status cannot be determined.
 */
public interface AuthTokenRevocationCheckService {

    CompletableFuture<Optional<Boolean>> isRevoked(Token token);
}
