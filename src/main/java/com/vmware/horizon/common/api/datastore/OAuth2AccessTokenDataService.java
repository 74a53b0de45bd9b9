package com.vmware.horizon.common.api.datastore;

import com.norrolio.saas.persist.PersistenceRuntimeException;
import com.norrolio.saas.persist.ds.hibernate.entity.OAuth2AccessToken;
import com.vmware.horizon.common.api.PagingInfo;
import com.vmware.horizon.common.api.datastore.exceptions.InvalidIdException;

import java.util.Date;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public interface OAuth2AccessTokenDataService extends TimeStampedRecordDataService<OAuth2AccessToken> {

    /**
     * Loads an OAuth2 access token from the datastore associated with the provided
     * token value
     *
     * @param tokenValue The string the uniquely identifies the access token.
     * @return the access token that matches the provided token value; Or null if
     *     there is no access token associated with the provided token value.
     * @throws PersistenceRuntimeException
     */
    @Nullable
    OAuth2AccessToken loadByValue( @Nonnull String tokenValue ) throws PersistenceRuntimeException;

    /**
     * Gives the token with this id the new expiry. The result may be null, unlike the list
     * finders, so callers must check it.
     */
    @Nullable
    OAuth2AccessToken renew( @Nonnull Integer entityId, @Nonnull Date expires, boolean includeRefresh )
        throws InvalidIdException, PersistenceRuntimeException;

    /**
     * Returns ids only. A null PagingInfo is accepted. The list is never null and is empty when
     * nothing has expired.
     */
    @Nonnull
    List<Integer> findExpiredTokenIds( @Nullable PagingInfo pagingInfo ) throws PersistenceRuntimeException;

    /**
     * Deletes all expired access tokens at once.
     */
    void deleteExpiredTokens() throws PersistenceRuntimeException;

    /**
     * This finder and the one below return an empty list, never null, when no unexpired token
     * matches.
     */
    @Nonnull
    List<OAuth2AccessToken> findUnexpiredTokenByClientId( @Nonnull Integer clientId ) throws PersistenceRuntimeException;

    @Nonnull
    List<OAuth2AccessToken> findUnexpiredTokenByUserId( @Nonnull Integer userId ) throws PersistenceRuntimeException;

    /**
     * Deletes all tokens associated to the provided client id, and returns the number of tokens deleted.
     * @param clientId - the OAuth 2.0 client id
     * @return The number of deleted tokens
     * @throws PersistenceRuntimeException
     */
    int deleteByClientId( @Nonnull Integer clientId ) throws PersistenceRuntimeException;

    /**
     * Deletes all tokens associated to the provided user id, and returns the number of tokens deleted.
     * @param userId
     * @return The number of deleted tokens
     * @throws PersistenceRuntimeException
     */
    int deleteByUserId( @Nonnull Integer userId ) throws PersistenceRuntimeException;

    /**
     * Bulk form of deleteByUserId. It returns no count and declares no exception.
     */
    void deleteByUserIds( @Nonnull List<Integer> userIds );

}
