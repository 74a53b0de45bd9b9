/*
 * Authenticates the single admin user against an encrypted secret kept in a JSON file in a watched
 * directory. If the file is missing, the constructor first stores a random default password. A
 * directory watch service tells each password check that the file changed, so it is reread before
 * use. Failed attempts are counted in static state under one lock. Reaching the configured maximum
 * blocks further checks for the configured delay in seconds.
 */
package com.vmware.horizon.admin.auth;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.horizon.admin.auth.exception.AdminAuthException;
import com.vmware.horizon.common.api.exception.EncryptionServiceException;
import com.vmware.horizon.encryption.PasswordAuthenticationUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.security.SecureRandom;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.PreDestroy;

import org.apache.commons.text.CharacterPredicate;
import org.apache.commons.text.RandomStringGenerator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.authentication.AuthenticationServiceException;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.LockedException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;

/**
 * Implementation of AuthenticationProvider which authenticates against system password file or if missing against
 * a generated default password
 */
public class WorkspaceAuthenticationProvider implements AuthenticationProvider {
    private static final Logger logger = LoggerFactory.getLogger(WorkspaceAuthenticationProvider.class);

    public static enum AuthResult {
        SUCCESS, INVALID_PASSWORD, ACCOUNT_LOCKED, FAILED
    }

    public final static String DEFAULT_FILENAME = "config-admin.json";

    /**
     * Thirty-six characters are drawn from the given code point range with SecureRandom, keeping
     * only letters and digits. The value is computed once per class load, so it differs after
     * every restart.
     */
    public final static String DEFAULT_PASSWORD =
            new RandomStringGenerator.Builder()
                    .withinRange(48, 122)
                    .filteredBy(new CharacterPredicate[]{Character::isLetterOrDigit})
                    .usingRandom(new SecureRandom()::nextInt)
                    .build().generate(36);

    /**
     * The same fixed ids are passed when the secret is created and when it is verified, so both
     * calls must keep using them.
     */
    private final static String userid = "admin";
    private final static String orgid = "admin";

    private File passwordInfoFile;

    /**
     * setPassword asks the utility for an iteration count built from this base and range each time
     * a secret is created.
     */
    private static int iterationCountBase = 10000;
    private static int iterationCountRange = 4000;

    private static final com.fasterxml.jackson.databind.ObjectMapper objectMapper = new com.fasterxml.jackson.databind.ObjectMapper();

    private PasswordInfo passwordInfo; // in memory passwordInfo

    /**
     * The lockout counter and deadline are static, so every instance in the JVM shares them, and
     * they are read and written only while holding attemptLock.
     */
    private static int attemptCount = 0;
    private final static Object attemptLock = new Object();
    private static long nextAllowedAttempt = 0;

    private PasswordAuthenticationUtil passwordAuthenticationUtil = new PasswordAuthenticationUtil();
    WatchService watcher;
    WatchKey watchKey;

    /**
     * The file is created and loaded before the watcher is registered. As a result, watchKey is
     * still null during the first load, and the constructor's own write does not show up as a
     * change event.
     */
    public WorkspaceAuthenticationProvider(@Nonnull String filePath, @Nonnull String fileName) throws IOException, AdminAuthException {
        passwordInfoFile = Paths.get(filePath, fileName).toFile();
        if (!passwordInfoFile.exists()) {
            setDefaultPassword();
            logger.info("Created passwordInfoFile " + passwordInfoFile.getAbsolutePath());
        }
        loadEncryptedPasswordFromFile();
        Path path = Paths.get(filePath);

        watcher = path.getFileSystem().newWatchService();
        watchKey = path.register(watcher,
                StandardWatchEventKinds.ENTRY_CREATE, StandardWatchEventKinds.ENTRY_DELETE, StandardWatchEventKinds.ENTRY_MODIFY);

    }

    // loads password info from file into memory
    private synchronized void loadEncryptedPasswordFromFile() throws IOException{
        // The in-memory object is swapped for whatever the file now holds.
        passwordInfo =  objectMapper.readValue(passwordInfoFile, PasswordInfo.class);
        // save values back to file
        if(passwordInfo.valuesNotSet()){
            objectMapper.writeValue(passwordInfoFile, passwordInfo);
        }
        // The key is reset after each reload so that it can report later changes. It stays null
        // only during the constructor's first load.
        if(watchKey != null) {
            watchKey.reset();
        }
    }

    /**
     * Is the password set by the user?
     *
     * @return
     * @throws IOException
     */
    public boolean isPasswordSet() throws IOException {
        // Pending change events are drained first, so the flag reflects the file's current
        // contents.
        watchPasswordFile();
        return passwordInfo != null && passwordInfo.isPasswordSet();
    }

    /**
     * Tries to authenticate against password submitted
     *
     * @param authentication
     * @return
     * @throws AuthenticationException
     */
    @Override
    public Authentication authenticate(Authentication authentication) throws AuthenticationException {
        Object credentials = authentication.getCredentials();
        // Only String credentials are checked. Anything else returns null, which lets Spring
        // Security treat this provider as not having decided.
        if (credentials != null && credentials instanceof String) {
            String submittedPassword = (String) credentials;
            try {
                // SUCCESS falls through and returns an authenticated token for the same principal.
                switch (authenticatePassword(submittedPassword)) {
                    case INVALID_PASSWORD:
                        throw new BadCredentialsException("Invalid credentials");
                    case ACCOUNT_LOCKED:
                        throw new LockedException("Account Locked");
                    case FAILED:
                        // should never get here
                        throw new AuthenticationServiceException("Authentication failed");
                }
            } catch (IOException e) {
                throw new AuthenticationServiceException(e.getMessage(), e);
            }
        } else {
            return null;
        }
        // On SUCCESS, a new token is built from the incoming principal, credentials and
        // authorities, and the request details are copied over.
        UsernamePasswordAuthenticationToken result = new UsernamePasswordAuthenticationToken(
                authentication.getPrincipal(), authentication.getCredentials(), authentication.getAuthorities());
        result.setDetails(authentication.getDetails());
        return result;
    }

    private void watchPasswordFile() throws IOException{
        // Any create, delete or modify event in the directory triggers a reload, not only changes
        // to this file.
        List<WatchEvent<?>> events = watchKey.pollEvents();
        if (!events.isEmpty()) {
            loadEncryptedPasswordFromFile();
        }
    }

    public boolean authenticate(String submittedPassword) throws IOException {
        return authenticatePassword(submittedPassword) == AuthResult.SUCCESS;
    }

    private AuthResult authenticatePassword(String submittedPassword) throws IOException {
        AuthResult authResult;
        if (null == submittedPassword) {
            submittedPassword = "";  // This prevents an NPE....The password check will fail.
        }

        watchPasswordFile();

        synchronized (attemptLock) {
            // While the current time is at or before nextAllowedAttempt, the secret is not checked
            // at all. The default 0 never blocks.
            if(System.currentTimeMillis() > nextAllowedAttempt) {
                String pwInfo = passwordInfo.getEncryptedSecret();
                try {
                    // A mismatch is signalled by EncryptionServiceException rather than a return
                    // value.
                    passwordAuthenticationUtil.verifyPWInfo(orgid, userid, submittedPassword, pwInfo);
                    authResult = AuthResult.SUCCESS;
                } catch (EncryptionServiceException e) {
                    authResult = AuthResult.INVALID_PASSWORD;
                    logger.warn("password authentication failed: " + e.getMessage());

                }
                // update failed attempt tracking
                if(authResult == AuthResult.SUCCESS) {
                    attemptCount = 0; // good now reset
                    nextAllowedAttempt = 0;
                } else {
                    // check for account locked due to multiple failed attempts
                    if (passwordInfo.getMaxAttemptCount() > 0) {
                        attemptCount++;
                        // With a maximum of 3 and a delay of 300, the first two failures return
                        // INVALID_PASSWORD. The third returns ACCOUNT_LOCKED, sets the deadline to
                        // now plus 300000 ms and resets the count, so the next window starts from
                        // zero.
                        if (attemptCount >= passwordInfo.getMaxAttemptCount()) {
                            authResult = AuthResult.ACCOUNT_LOCKED;
                            nextAllowedAttempt = System.currentTimeMillis() + (passwordInfo.getAttemptDelay() * 1000L);
                            attemptCount = 0;
                        }
                    }
                }
            } else {
                // A blocked attempt does not add to the counter and does not extend the deadline.
                authResult = AuthResult.ACCOUNT_LOCKED;
                logger.warn("password authentication delayed due to too many invalid attempts");
            }
        }
        return authResult;
    }

    /**
     * Supports all authentication objects
     *
     * @param type
     * @return
     */
    @Override
    public boolean supports(Class<? extends Object> type) {
        return true;
    }


    /**
     * set the user password
     *
     * @param newPassword
     * @param isSet reflects a reset (not the generated default value) for restrictions
     * @throws AdminAuthException
     */
    private void setPassword(String newPassword, boolean isSet) throws AdminAuthException {
        // Each new secret gets its own iteration count from the utility, based on the base and
        // range.
        int ic = passwordAuthenticationUtil.getIc(iterationCountBase, iterationCountRange);
        try {
            String newEncryptedPassword = passwordAuthenticationUtil.createPWInfo(orgid, userid, ic, newPassword);
            PasswordInfo newPasswordInfo = new PasswordInfo(newEncryptedPassword, isSet);
            // The existing lockout settings are carried over. On the constructor's first call
            // passwordInfo is null, so the defaults from the two-argument constructor are used.
            if(passwordInfo != null){ // preserve old config if exists
                newPasswordInfo.setAttemptDelay(passwordInfo.getAttemptDelay());
                newPasswordInfo.setMaxAttemptCount(passwordInfo.getMaxAttemptCount());
            }
            // The file is written first and then reloaded, so the in-memory state always comes
            // from what was actually stored.
            objectMapper.writeValue(passwordInfoFile, newPasswordInfo);
        } catch (EncryptionServiceException | IOException e) {
            throw new AdminAuthException("Failed to set password" + e.getMessage(), e);
        }
        // reload encrypted password and set in memory
        try {
            // Reloading also resets the watch key. Events caused by this write can still trigger
            // one more reload on the next check.
            loadEncryptedPasswordFromFile();
        } catch (IOException e) {
            throw new AdminAuthException("Failed to load stored password" + e.getMessage(), e);
        }
    }

    /**
     * set the user password
     *
     * @param newPassword
     * @throws AdminAuthException
     */
    public void setPassword(String newPassword) throws AdminAuthException {
        // Passing true marks the password as chosen by the user, which isPasswordSet then reports.
        setPassword(newPassword, true);
    }

    /**
     * set the generated default password
     * @throws AdminAuthException
     */
    public void setDefaultPassword() throws AdminAuthException {
        // Passing false leaves isPasswordSet reporting false, so callers can tell the generated
        // password is still in effect.
        setPassword(DEFAULT_PASSWORD, false);
    }

    @PreDestroy
    public void destroy() throws IOException {
        if (watcher != null) {
            // Closing the watch service stops event delivery; later calls on the watch key can
            // then fail.
            watcher.close();
        }
    }
}
