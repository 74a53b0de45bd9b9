/*
 * Queries and deletes federation artifacts for one org, filtered by identity provider, artifact
 * type, active state and optional paging. The filter strings are @Nullable. Some lookups can also
 * include deleted records or request a narrower fetch.
 */
package com.vmware.horizon.common.api.datastore;

import com.norrolio.saas.persist.PersistenceRuntimeException;
import com.norrolio.saas.persist.ds.hibernate.entity.FederationArtifacts;
import com.vmware.horizon.common.api.PagingInfo;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public interface FederationArtifactDataService extends TimeStampedRecordDataService<FederationArtifacts>
{
    /**
     * Unlike the artifact-type lookup, the identity provider comes before the artifact type here.
     * Passing the strings in the wrong order compiles but filters on the wrong field.
     */
    @Nonnull
    List<FederationArtifacts> findByIdProvider(int orgId, @Nullable String idProvider, @Nullable String artifacttype, boolean active, PagingInfo pagingInfo, boolean includeDeleted) throws PersistenceRuntimeException;

    /**
     * Deletes by identity provider and type in one call; both filter strings may be null.
     */
    void deleteByIdProviderAndType(int orgId, @Nullable String idProvider, @Nullable String artifactType, boolean activeCerts) throws PersistenceRuntimeException;

    @Nonnull
    List<FederationArtifacts> findByArtifactType(int orgId, @Nullable String artifacttype, @Nullable String idProvider, boolean active, PagingInfo pagingInfo, boolean includeDeleted) throws PersistenceRuntimeException;
    
    /**
     * Adds a needNarrowFetch flag in place of includeDeleted, and here paging may be null.
     */
    @Nonnull
    List<FederationArtifacts> findByArtifactType(int orgId, @Nullable String artifacttype, @Nullable String idProvider, boolean active, boolean needNarrowFetch, @Nullable PagingInfo pagingInfo) throws PersistenceRuntimeException;    
}
