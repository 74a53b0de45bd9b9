/*
 * Declares asynchronous submission of one metadata change for a tenant's artifact. The artifact
 * name may be null, and the returned future carries no value.
 */
package com.norrolio.saas.action.api;

import java.util.concurrent.CompletableFuture;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public interface OrgArtifactMetadataChangeCollector {
    CompletableFuture<Void> offer(@Nonnull String tenantId, @Nullable String artifactName);
}
