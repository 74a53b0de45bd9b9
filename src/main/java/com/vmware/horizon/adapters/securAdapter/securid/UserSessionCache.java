package com.vmware.horizon.adapters.securAdapter.securid;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;
import com.rsa.authagent.authapi.AuthAgentException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.annotation.Nonnull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * Cached user session data from RSA SecurID authentication,
 * cache authentication session and result objects. Includes management rules for
 * caching sessions and automatic cleanup.
 */
@Component
public class UserSessionCache {

    private static final Logger logger = LoggerFactory.getLogger(UserSessionCache.class);

    /**
     * Maps tenant to username to session. Every read and write of it is synchronized on this map.
     */
    private final HashMap<String, HashMap<String, SecurIDUserSession>> userSessionByUsername =
            new HashMap<String, HashMap<String, SecurIDUserSession>>();
    private static final Object lock = new Object();
    private static UserSessionCache userSessionCache;
    /**
     * This field is static and non-final so tests can change it. Any change applies to all cache
     * instances and persists afterwards.
     */
    private static long SESSION_MAX_AGE_IN_MS = 60000 * 10; // 10 minutes
    private static final long TIME_BETWEEN_CLEANUP_IN_MS = 60000 * 5; // every 5 minutes
    /**
     * Starting at 0 makes the first cleanup call always run a sweep.
     */
    private long nextCleanup = 0;

    private UserSessionCache() {
    }

    /**
     * All callers of getInstance share one instance, created lazily under the static lock.
     */
    public static UserSessionCache getInstance() {
        synchronized (lock) {
            if (userSessionCache == null) {
                userSessionCache = new UserSessionCache();
            }
        }

        return userSessionCache;
    }

    /**
     * Clear a user session
     *
     * @param tenantId
     * @param username
     */
    public void remove(@Nonnull String tenantId, @Nonnull String username) {
        Preconditions.checkNotNull(tenantId);
        Preconditions.checkNotNull(username);
        synchronized (userSessionByUsername) {
            if (userSessionByUsername.containsKey(tenantId)) {
                HashMap<String, SecurIDUserSession> userSessions = userSessionByUsername
                        .get(tenantId);
                if (userSessions != null) {
                    userSessions.remove(username);
                }
            }
        }
    }

    /**
     * Add or update user session in the cache
     *
     * @param tenantId
     * @param username
     * @param session
     */
    public void add(@Nonnull String tenantId, @Nonnull String username,
                    @Nonnull SecurIDUserSession session) {
        Preconditions.checkNotNull(tenantId);
        Preconditions.checkNotNull(username);
        synchronized (userSessionByUsername) {
            if (!userSessionByUsername.containsKey(tenantId)) {
                // A tenant's inner map is created on its first add and only removed by clear.
                userSessionByUsername.put(tenantId,
                        new HashMap<String, SecurIDUserSession>());
            }

            HashMap<String, SecurIDUserSession> userSessions = userSessionByUsername
                    .get(tenantId);
            userSessions.put(username, session);
        }
    }

    /**
     * Get user session object from given tenant and username
     *
     * @param tenantId
     * @param username
     * @return the SecurIDUserSession in the cache for the
     * user, or null if the no information exists
     */
    public SecurIDUserSession get(@Nonnull String tenantId,
                                         @Nonnull String username) {
        Preconditions.checkNotNull(tenantId);
        Preconditions.checkNotNull(username);
        synchronized (userSessionByUsername) {
            if (userSessionByUsername.containsKey(tenantId)) {
                HashMap<String, SecurIDUserSession> userSessions = userSessionByUsername
                        .get(tenantId);
                if (userSessions != null) {
                    return userSessions.get(username);
                }
            }

            return null;
        }
    }

    /**
     * Clear all user sessions of a tenant from the cache
     *
     * @param tenantId
     */
    public void clear(@Nonnull String tenantId) {
        Preconditions.checkNotNull(tenantId);
        synchronized (userSessionByUsername) {
            if (userSessionByUsername.containsKey(tenantId)) {
                userSessionByUsername.remove(tenantId);
            }
        }
    }

    /**
     * Clear all data from the cache.
     */
    public void clearAll() {
        synchronized (userSessionByUsername) {
            // Tenant keys are kept with empty maps, whereas clear(tenantId) removes the tenant key
            // entirely.
            for (String tenantId : userSessionByUsername.keySet()) {
                HashMap<String, SecurIDUserSession> userSessions = userSessionByUsername
                        .get(tenantId);
                if (userSessions != null) {
                    userSessions.clear();
                }
            }
        }
    }

    /**
     * Intended to be called prior to cache retrieval when needed, will
     * delete all cached user sessions that are older than some specified value
     * (specified as a member variable in ms).
     */
    public void cleanupOldSessions() {
        synchronized (userSessionByUsername) {
            // Expiry is checked at most once every 5 minutes. An entry created at minute 0 is
            // eligible at minute 10. If the last sweep ran at minute 9, the next sweep is not
            // before minute 14, so an entry can last almost 15 minutes.
            if (nextCleanup < System.currentTimeMillis()) {
                for (String tenantId : userSessionByUsername.keySet()) {
                    HashMap<String, SecurIDUserSession> userSessions = userSessionByUsername
                            .get(tenantId);
                    if (userSessions != null) {
                        Iterator<Map.Entry<String, SecurIDUserSession>> it = userSessions
                                .entrySet().iterator();
                        while (it.hasNext()) {
                            Map.Entry<String, SecurIDUserSession> entry = it
                                    .next();
                            if (entry.getValue().getCreatedTime()
                                    + SESSION_MAX_AGE_IN_MS < System
                                    .currentTimeMillis()) {
                                if (null != entry.getValue().getAuthSession()) {
                                    try {
                                        entry.getValue().getAuthSession().close();
                                    } catch (AuthAgentException e) {
                                        logger.warn("Failed to close RSA SecurID session for user "
                                                + entry.getKey());
                                    }
                                }
                                // Entries are removed through the iterator so the loop does not
                                // throw ConcurrentModificationException.
                                it.remove();
                            }
                        }
                    }
                }

                nextCleanup = System.currentTimeMillis() + TIME_BETWEEN_CLEANUP_IN_MS;
            }
        }
    }

    /**
     * Close RSA SecurID Auth-SDK session for user
     *
     * @param tenantId
     * @param username
     */
    public void closeAuthSession(String tenantId, String username) {
        // get takes the same lock itself, so the lookup and the close run in two separate
        // synchronized blocks.
        SecurIDUserSession session = get(tenantId, username);

        synchronized (userSessionByUsername) {
            if (null != session && null != session.getAuthSession()) {
                try {
                    session.getAuthSession().close();
                } catch (AuthAgentException e) {
                    // A close failure is only logged. The entry stays cached until the caller
                    // removes it.
                    logger.warn("Failed to close RSA SecurID session for user " + username);
                }
            }
        }
    }

    @VisibleForTesting
    void setSessionMaxAgeInMs(long timeInMillis) {
        SESSION_MAX_AGE_IN_MS = timeInMillis;
    }
}
