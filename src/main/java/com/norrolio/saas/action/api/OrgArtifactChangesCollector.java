/*
 * Declares asynchronous submission of a tenant's artifact value changes, either one name and value
 * or a batch of pairs. Each call returns a CompletableFuture<Void> the caller can wait on or
 * chain.
 */
package com.norrolio.saas.action.api;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.lang3.tuple.Pair;

public interface OrgArtifactChangesCollector {
    /**
     * The tenant and artifact name are required; the value may be null.
     */
    CompletableFuture<Void> offer(@Nonnull String tenantId, @Nonnull String artifactName, @Nullable String value);

    /**
     * Batch form of the single-change offer, with the changes passed as string pairs.
     */
    CompletableFuture<Void> offer(@Nonnull String tenantId, @Nonnull List<Pair<String, String>> changes);
}
