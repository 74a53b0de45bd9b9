package com.vmware.horizon.common.api.components;

import com.norrolio.saas.exception.MyOneLoginException;
import com.norrolio.saas.persist.ds.hibernate.entity.MOLSessions;

import java.sql.Timestamp;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Stores and checks MOLSessions rows for an account, covering both API sessions keyed by API key
 * and token sessions with an explicit expiry. isApiSessionValid and isAPISessionValid differ only
 * in letter case. The first takes a session entity and accepts null; the second takes the session
 * string.
 */
public interface MolSessionsService {

    /**
     * Get api session from MOLSessions Table based on the session id
     *
     * @param accountId tenant id
     * @param sessionId is API Key
     * @return
     * @throws MyOneLoginException
     */
    @Nullable
    MOLSessions getMolSession(int accountId, @Nonnull String sessionId) throws MyOneLoginException;

    /**
     * This method validates if the session is still valid.
     *
     * @param session
     * @return true if session is valid for use else returns false.
     */
    @Nonnull
    boolean isApiSessionValid(@Nullable MOLSessions session, int nextExpiresIn);

    /**
     * Return a boolean indicating whether the specified api session is valid.
     *
     * @param apiSession the session to validate.
     * @param nextExpiresIn the proposed next expiration time.
     * @return a boolean indicating if the specified session is valid.
     */
    @Nonnull
    boolean isAPISessionValid(@Nonnull String apiSession, int nextExpiresIn);

    /**
     * Both the session entity and the session id may be null. accountId ties the check to one
     * tenant, since getMolSession describes accountId as the tenant id.
     */
    @Nonnull
    boolean isTokenSessionValid(@Nullable MOLSessions molSession, @Nullable String sessionId,
            int accountId, int remainingTime);

    /**
     *
     * Deletes Old Sessions (LastModified Time for API session or expiresOn time for token sessions)
     * beyond 24 hours
     *
     * @return Number of stale sessions removed
     * @throws MyOneLoginException
     */
    @Nonnull
    int removeExpiredMOLSessions() throws MyOneLoginException;

    /**
     * Marks the sessions of a user dirty.
     * @param userId
     * @return number of sessions marked dirty
     * @throws MyOneLoginException
     */
    @Nonnull
    int markSessionsDirtyForUser(int userId) throws MyOneLoginException;

    /**
     * Update mol stored MOLSessions
     *
     * @param molSession
     * @return Updated MOLSessions
     * @throws MyOneLoginException
     */
    @Nonnull
    MOLSessions updateMOLSession(@Nonnull MOLSessions molSession) throws MyOneLoginException;

    /**
     * Delete all the mol sessions for a user.
     *
     * @param userId the ID of the user for which to delete sessions.
     * @return the number of sessions deleted.
     * @throws MyOneLoginException if there is an error when deleting the sessions.
     */
    @Nonnull
    int removeMOLSessionsForUser(int userId) throws MyOneLoginException;

    /**
     * Delete mol stored MOLSessions
     *
     * @param molSession
     * @throws MyOneLoginException
     */
    void removeMOLSession(@Nullable MOLSessions molSession) throws MyOneLoginException;

    /**
     * Adds a MOLSessions entry to the Account database table with an API session type.
     *
     * @param apiKey the API Key
     * @param accountId the account to which the session belongs
     * @param userId The user the session belongs to
     *
     * @throws MyOneLoginException if something goes wrong
     */
    @Nonnull
    MOLSessions addApiSession(@Nonnull String apiKey, int accountId, int userId,
            @Nonnull Timestamp sessionExpiry) throws MyOneLoginException;

    /**
     * Adds a MOLSessions entry to the Account database table with an API session type.
     *
     * @param apiKey the API Key
     * @param accountId the account to which the session belongs
     * @param userId The user the session belongs to
     *
     * @throws MyOneLoginException if something goes wrong
     */
    @Nonnull
    MOLSessions addApiSession(@Nonnull String apiKey, int accountId, int userId,
            @Nonnull Timestamp sessionExpiry, @Nullable String deviceId, @Nullable String userAgent) throws MyOneLoginException;

    /**
     * Adds a MOLSessions entry to the Account database table with a Token session type.
     *
     * @param apiKey the API Key
     * @param sessionId the session Id
     * @param accountId the account to which the session belongs
     * @param userId The user the session belongs to
     * @param sessionExpiry the time of expiry for the session
     *
     * @throws MyOneLoginException if something goes wrong
     */
    @Nonnull
    MOLSessions addTokenSession(@Nonnull String apiKey, @Nonnull String sessionId, int accountId,
            int userId, @Nonnull Timestamp sessionExpiry, UUID deviceId) throws MyOneLoginException;



}
