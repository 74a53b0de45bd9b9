package com.vmware.horizon.common.api.datastore.auth.token;

import com.norrolio.saas.persist.ds.hibernate.entity.auth.TokenAuthState;
import com.vmware.horizon.common.api.datastore.RecordDataService;

import java.util.Optional;
import java.util.UUID;

/**
 * Token state records keyed by UUID. Lookups use the userName and clientId pair. findUserToken
 * returns Optional rather than null when no record matches.
 */
public interface TokenAuthStateDataService extends RecordDataService<TokenAuthState, UUID> {

    /**
     * Get Token State Database Entity if exists for userName and client identifier
     * @param userName user name
     * @param clientId client identifier
     * @return {@link TokenAuthState} wrapped in {@link Optional} object
    */
    Optional<TokenAuthState> findUserToken(String userName, UUID clientId);

    /**
     * Returns true if token was generated for specified User object, which allows to authenticate user through token challenge, otherwise false.
     * @param userName name of user.
     * @param clientId client identifier
     * @return Is token for specified user and client identifier exists.
     */
    boolean isTokenGeneratedForUser(String userName, UUID clientId);

    /**
     * Remove tokens record belongs to specified user.
     * @param userName user name.
     * @param clientId client identifier
     * @return number of removed records.
     */
    int deleteUserToken(String userName, UUID clientId);

    /**
     * Remove tokens that aren't valid anymore.
     * @return number of removed tokens.
     */
    int deleteExpiredTokens();
}
