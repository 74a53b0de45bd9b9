/*
 * Declares a cache of per-organization runtime objects that maps names and aliases to ids and ids
 * back to names, with flush operations for runtime data and artifact metadata. All four lookups
 * may return null.
 */
package com.norrolio.saas.cache;

import com.norrolio.saas.exception.MyOneLoginException;
import com.norrolio.saas.persist.OrganizationRuntime;
import com.vmware.horizon.common.api.datastore.exceptions.InvalidIdException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public interface OrganizationRuntimeCache {

    @Nullable
    OrganizationRuntime getOrgRuntime(@Nullable Integer orgId) throws MyOneLoginException;

    @Nullable
    Integer getOrgIdByName(@Nonnull String name);

    @Nullable
    Integer getOrgIdByAlias(@Nonnull String alias);

    @Nullable
    String getOrgNameById(@Nonnull int tenantId) throws InvalidIdException;

    void flushArtifactMetadata();

    void flushOrgRuntime(final @Nullable Integer orgId);

    void flushOrgRuntime(final @Nullable Integer orgId, boolean populateCache);
}
