/*
 * Checks the admin password provider's life cycle in a temporary folder. Constructing the provider
 * writes the admin file there. The test then tries, in turn, the default password, a new password,
 * a token type the provider does not handle, and three wrong passwords. Failures are counted
 * across calls, and once the lock is set even the right password is refused while the file records
 * an attempt delay. The lock lives in a static field, so the finally block clears it by reflection
 * after destroy.
 */
package com.vmware.horizon.admin.auth;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.LockedException;
import org.springframework.security.authentication.TestingAuthenticationToken;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;

class WorkspaceAuthenticationProviderTest {

    /**
     * A new folder per test, so the admin file never exists before the provider is built.
     */
    @TempDir
    Path dir;

    @Test
    void createsTheAdminFileChecksPasswordsAndLocksAfterRepeatedFailures() throws Exception {
        WorkspaceAuthenticationProvider provider = new WorkspaceAuthenticationProvider(dir.toString(), WorkspaceAuthenticationProvider.DEFAULT_FILENAME);
        try {
            Path file = dir.resolve(WorkspaceAuthenticationProvider.DEFAULT_FILENAME);
            // The file is read back right after construction, so the provider wrote it before its
            // constructor returned.
            PasswordInfo stored = new ObjectMapper().readValue(file.toFile(), PasswordInfo.class);
            assertTrue(stored.getEncryptedSecret().startsWith("6:"));
            // isPasswordSet stays false while only the default is stored, yet the default password
            // still authenticates.
            assertFalse(provider.isPasswordSet());
            assertTrue(provider.authenticate(WorkspaceAuthenticationProvider.DEFAULT_PASSWORD));

            provider.setPassword("N3w-admin-pass");
            assertTrue(provider.isPasswordSet());
            UsernamePasswordAuthenticationToken good = new UsernamePasswordAuthenticationToken("admin", "N3w-admin-pass");
            Authentication done = provider.authenticate(good);
            assertTrue(done.isAuthenticated());
            assertEquals("admin", done.getPrincipal());
            // Spring's provider contract: null means this token type is not handled, leaving it to
            // other providers.
            assertNull(provider.authenticate(new TestingAuthenticationToken("admin", null)));

            // Default policy: the third failure locks the account, and then even the right
            // password is refused.
            UsernamePasswordAuthenticationToken bad = new UsernamePasswordAuthenticationToken("admin", "wrong");
            assertThrows(BadCredentialsException.class, () -> provider.authenticate(bad));
            assertThrows(BadCredentialsException.class, () -> provider.authenticate(bad));
            assertThrows(LockedException.class, () -> provider.authenticate(bad));
            assertThrows(LockedException.class, () -> provider.authenticate(good));
            // The file, read again after the lock, holds an attempt delay of 300.
            assertEquals(300, new ObjectMapper().readValue(file.toFile(), PasswordInfo.class).getAttemptDelay());
        } finally {
            provider.destroy();
            // The lockout is JVM-wide (static): lift it, so that later tests of this JVM can log in.
            Field lock = WorkspaceAuthenticationProvider.class.getDeclaredField("nextAllowedAttempt");
            lock.setAccessible(true);
            // Zero as the next allowed attempt time lets the next login through at once.
            lock.setLong(null, 0);
        }
    }
}
