package com.vmware.horizon.common.api.datastore;

import com.norrolio.saas.persist.PersistenceRuntimeException;
import com.norrolio.saas.persist.ds.hibernate.entity.OAuth2RefreshTokenDB;
import com.vmware.horizon.common.api.PagingInfo;
import com.vmware.horizon.common.api.datastore.exceptions.InvalidIdException;

import java.util.Date;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Data service for OAuth2 refresh token records. Tokens can be looked up by value, workspace,
 * client or user. Expired tokens are found by id in pages and deleted in bulk. The
 * delete-by-client, user or workspace methods return how many tokens were removed.
 */
public interface OAuth2RefreshTokenDataService extends TimeStampedRecordDataService<OAuth2RefreshTokenDB>
{
/**
* @param value The full refresh token value
* @return A refresh token object matching the given value.
*         If no such refresh token exists, return null
* @throws PersistenceRuntimeException on a persistence error
*/
@Nullable
OAuth2RefreshTokenDB loadByValue(@Nonnull String value) throws PersistenceRuntimeException;

List<OAuth2RefreshTokenDB> findByWorkspaceId(@Nonnull String workspaceId)
throws PersistenceRuntimeException;

/**
 * Gives the token with this id a new expiration date. The call throws InvalidIdException when no
 * token has the id, and its result may be null.
 */
@Nullable
OAuth2RefreshTokenDB renew(@Nonnull Integer tokenId, @Nonnull Date expirationDate, boolean activate)
throws InvalidIdException, PersistenceRuntimeException;

/**
* Find all expired tokens ids.
*
* @return a list of expired tokens ids
*/
@Nonnull
List<Integer> findExpiredTokenIds(@Nullable PagingInfo pagingInfo) throws PersistenceRuntimeException;

/**
* Find all unexpired tokens for the a particular client.
*
* @param clientId the ID of the client
* @return a list of unexpired tokens
*/
@Nonnull
List<OAuth2RefreshTokenDB> findUnexpiredTokenByClientId(@Nonnull Integer clientId) throws PersistenceRuntimeException;

/**
* Find all unexpired tokens for the a particular user.
*
* @param userId the ID of the user
* @return a list of unexpired tokens
*/
@Nonnull
List<OAuth2RefreshTokenDB> findUnexpiredTokenByUserId(@Nonnull Integer userId) throws PersistenceRuntimeException;

/**
* Deletes all the expired OAuth2RefreshTokens from the database. Expired is determined by looking at the token's expirationDateTime.
*
* @throws PersistenceRuntimeException if a persistence problem occurs.
*/
void deleteExpiredTokens() throws PersistenceRuntimeException;

/**
* Deletes all the OAuth2RefreshTokens that are associated with a particular client.
*
* @param clientId the ID of the client
* @return the number of tokens deleted
*/
int deleteByClientId(@Nonnull Integer clientId) throws PersistenceRuntimeException;

/**
* Deletes all the OAuth2RefreshTokens that are associated with a particular user.
*
* @param userId the ID of the user
* @return the number of tokens deleted
*/
int deleteByUserId(@Nonnull Integer userId) throws PersistenceRuntimeException;

/**
* Deletes all the OAuth2RefreshTokens that are associated with a particular tenant.
*
* @param tenantId the tenant ID
* @return the number of tokens deleted
*/
int deleteByWorkspaceId(@Nonnull String tenantId) throws PersistenceRuntimeException;
}
