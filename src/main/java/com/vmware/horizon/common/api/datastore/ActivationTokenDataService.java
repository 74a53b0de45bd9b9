/*
 * Stores and looks up activation tokens as Integer-keyed records. Lookups and deletes are scoped
 * by org id and keyed by token id, OAuth2 client id, OAuth2 client UUID or user ids. Each method
 * except deleteByUserIds declares PersistenceRuntimeException.
 */
package com.vmware.horizon.common.api.datastore;

import com.norrolio.saas.persist.PersistenceRuntimeException;
import com.norrolio.saas.persist.ds.hibernate.entity.ActivationToken;
import com.vmware.horizon.common.api.PagingInfo;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public interface ActivationTokenDataService extends RecordDataService<ActivationToken, Integer> {

    @Nonnull
    List<ActivationToken> getActivationsForOrg(final int orgId, @Nullable final PagingInfo pagingInfo) throws PersistenceRuntimeException;

    /**
     * The result is declared non-null even though the id argument may be null.
     */
    @Nonnull
    ActivationToken loadById(final int orgId, @Nullable final Integer id) throws PersistenceRuntimeException;

    /**
     * May return null, unlike loadById, so callers must check for null before use.
     */
    @Nullable
    ActivationToken loadByOAuth2ClientId(int orgId, int clientId) throws PersistenceRuntimeException;

    @Nullable
    int deleteByOAuth2ClientId(int orgId, int clientId) throws PersistenceRuntimeException;

    /**
     * Takes only a user id with no org id, unlike the list variant below, which is scoped by
     * orgId.
     */
    int deleteByUserId(int userId) throws PersistenceRuntimeException;

    void deleteByUserIds(int orgId, @Nonnull List<Integer> userIds);

    ActivationToken loadByOAuth2ClientUuid(int orgId, @Nullable String clientUuid) throws PersistenceRuntimeException;
}
