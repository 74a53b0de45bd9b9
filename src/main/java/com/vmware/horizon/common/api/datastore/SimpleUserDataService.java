/*
 * Declares org-scoped loads of SimpleUser records on top of the time-stamped record operations;
 * the loadByOrg overloads differ only in which filters (user store, supported artifact types) and
 * paging they accept.
 */
package com.vmware.horizon.common.api.datastore;

import com.norrolio.saas.persist.PersistenceRuntimeException;
import com.norrolio.saas.persist.ds.hibernate.entity.SimpleUser;
import com.vmware.horizon.common.api.PagingInfo;
import com.vmware.horizon.common.api.components.artifacts.UserArtifactType;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;

/**
 * Interface for operating on simple user model in the persistence layer.
 */
public interface SimpleUserDataService extends TimeStampedRecordDataService<SimpleUser> {

    @Nonnull List<SimpleUser> loadByOrg(int orgId, PagingInfo paging) throws PersistenceRuntimeException;

    @Nonnull List<SimpleUser> loadByOrg(int orgId, UUID userStoreUuid) throws PersistenceRuntimeException;

    @Nonnull List<SimpleUser> loadByOrg(int orgId, UUID userStoreUuid, PagingInfo paging) throws PersistenceRuntimeException;

    /**
     * Widest overload, combining org, user store, a list of UserArtifactType values and paging;
     * every overload is annotated to return a non-null list and declares
     * PersistenceRuntimeException.
     */
    @Nonnull List<SimpleUser> loadByOrg(int orgId, UUID userStoreUuid, List<UserArtifactType> supportedTypes, PagingInfo paging)
            throws PersistenceRuntimeException;

}
