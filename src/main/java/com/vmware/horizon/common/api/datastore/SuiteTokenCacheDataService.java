/*
 * Declares queries and maintenance for SuiteTokenCache records keyed by String ids, extending the
 * generic record operations with lookups by principal, subject or client id, bulk expiry and
 * revocation, and an asynchronous add.
 */
package com.vmware.horizon.common.api.datastore;

import com.norrolio.saas.persist.PersistenceRuntimeException;
import com.norrolio.saas.persist.ds.hibernate.entity.SuiteTokenCache;
import com.vmware.horizon.common.api.datastore.exceptions.InvalidIdException;

import java.util.List;
import java.util.concurrent.Future;

import javax.annotation.Nonnull;

import org.springframework.scheduling.annotation.Async;

public interface SuiteTokenCacheDataService extends RecordDataService<SuiteTokenCache, String> {

    @Nonnull List<SuiteTokenCache> findByPrincipal(String principal);

    @Nonnull List<SuiteTokenCache> findBySubject(String subject);

    @Nonnull List<SuiteTokenCache> findTokensForSubjects(@Nonnull List<String> subject);

    @Nonnull
    List<SuiteTokenCache> findByClientId(@Nonnull String clientId, @Nonnull String principal);

    int removeExpiredTokens() throws PersistenceRuntimeException;

    @Nonnull List<SuiteTokenCache> getAllRelatedTokens(@Nonnull String tokenId) throws InvalidIdException;

    long countActiveTokens(@Nonnull String subject);

    List<String> revokeTokensForSubjects(@Nonnull List<String> subjects);

    @Nonnull
    @Async
    Future<SuiteTokenCache> asyncAdd(@Nonnull SuiteTokenCache tokenCache) throws PersistenceRuntimeException;

}
