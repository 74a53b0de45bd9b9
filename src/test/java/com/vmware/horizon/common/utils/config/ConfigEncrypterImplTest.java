/*
 * One test encrypts with a key manager rooted in a temp directory. The first encrypt creates the
 * keystore there, and a second manager over that directory decrypts the result. Failing cases
 * return null instead of throwing. The other test captures what main prints and decrypts it with
 * the shared instance.
 */
package com.vmware.horizon.common.utils.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigEncrypterImplTest {

    @TempDir
    Path dir;

    @Test
    void encryptsWithTheLocalKeystoreAndDecryptsAfterReload() {
        // The key manager uses the temp directory, so the keystore file appears there after
        // encrypt.
        ConfigEncrypterImpl encrypter = new ConfigEncrypterImpl(new ConfigEncrypterKeyMgmt(dir.toString()));
        String secret = encrypter.encrypt("s3cret value");
        assertNotEquals("s3cret value", secret);
        assertTrue(Files.exists(dir.resolve(ConfigEncrypterKeyMgmt.CUSTOM_ENCRYPTION_KEYSTORE_FILENAME)));

        // A second key manager reads the keystore written by the first.
        ConfigEncrypterImpl reloaded = new ConfigEncrypterImpl(new ConfigEncrypterKeyMgmt(dir.toString()));
        assertEquals("s3cret value", reloaded.decrypt(secret));

        // Tampered ciphertext, blank input and a value of another key give null.
        char[] chars = secret.toCharArray();
        // Replaces the third-from-last character with A, or with B if it already is A, so the
        // ciphertext always changes.
        chars[chars.length - 3] = chars[chars.length - 3] == 'A' ? 'B' : 'A';
        assertNull(reloaded.decrypt(new String(chars)));
        // Blank plaintext yields null instead of ciphertext.
        assertNull(reloaded.encrypt(" "));
        // The random-key instance holds a different key, so decrypting gives null.
        assertNull(ConfigEncrypterImpl.getRandomKeyInstance().decrypt(secret));
    }

    @Test
    void mainPrintsTheEncryptedArgument() {
        // System.out is swapped to capture main's output and restored in finally.
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf));
        try {
            ConfigEncrypterImpl.main(new String[] {"from the command line"});
        } finally {
            System.setOut(out);
        }
        // trim drops the line break added by printing.
        String printed = buf.toString().trim();
        assertEquals("from the command line", ConfigEncrypterImpl.getInstance().decrypt(printed));
    }
}
