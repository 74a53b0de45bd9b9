/*
 * A read-only view of Integer-keyed federation artifact records. It offers one lookup by org,
 * artifact type, identity provider, active flag, fetch width and optional paging.
 */
package com.vmware.horizon.common.api.datastore;

import com.norrolio.saas.persist.PersistenceRuntimeException;
import com.norrolio.saas.persist.ds.hibernate.entity.FederationArtifacts;
import com.vmware.horizon.common.api.PagingInfo;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public interface FederationArtifactReadOnlyDataService extends ReadOnlyRecordDataService<FederationArtifacts, Integer>
{
    @Nonnull
    List<FederationArtifacts> findByArtifactType(int orgId, @Nullable String artifacttype, @Nullable String idProvider, boolean active, boolean needNarrowFetch, @Nullable PagingInfo pagingInfo) throws PersistenceRuntimeException;    
}
