/*
 * Tests SaltedHashUtil's salted hash strings and the CryptoUtils helpers under them. A hash is
 * built from a secret, a user, a tenant and an iteration count, then checked with
 * verifyDataWithHash, and the main method gives the same check from the command line. Malformed
 * hash strings must verify as false instead of throwing.
 */
package com.vmware.vidm.common.crypto.utils;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class SaltedHashUtilTest {

    private final SaltedHashUtil util = new SaltedHashUtil();

    @Test
    void createsAndVerifiesAHashAndTheMainChecksIt() {
        // The last argument is the iteration count, which reappears as the second field of the
        // hash.
        String hash = util.createSaltedHash("pa55word", "Alice", "ACME", 1000);
        assertNotNull(hash);
        String[] parts = hash.split(":");
        assertEquals(5, parts.length);
        assertEquals("6", parts[0]);
        assertEquals("1000", parts[1]);

        // The hash made with "Alice" and "ACME" verifies against "alice" and "acme", so user and
        // tenant case does not matter, while the secret's case does.
        assertTrue(util.verifyDataWithHash("pa55word", hash, "alice", "acme"));
        assertFalse(util.verifyDataWithHash("Pa55word", hash, "alice", "acme"));
        assertFalse(util.verifyDataWithHash("pa55word", hash, "bob", "acme"));

        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // System.out is swapped for a buffer to capture what main prints, and restored in the
        // finally block so later tests still write to the console.
        System.setOut(new PrintStream(buf));
        try {
            SaltedHashUtil.main(new String[] {"pa55word", hash, "Alice", "ACME"});
        } finally {
            System.setOut(out);
        }
        assertEquals("true", buf.toString().trim());
    }

    @Test
    void rejectsMalformedHashes() {
        String hash = util.createSaltedHash("pw", "u", "t", 10);
        String[] p = hash.split(":");
        // Each case changes one thing: an extra leading field, an unknown first field, a missing
        // fifth field, or a third field replaced by "zz".
        assertFalse(util.verifyDataWithHash("pw", "x:" + hash, "u", "t"));
        assertFalse(util.verifyDataWithHash("pw", "9:" + p[1] + ":" + p[2] + ":" + p[3] + ":" + p[4], "u", "t"));
        assertFalse(util.verifyDataWithHash("pw", p[0] + ":" + p[1] + ":" + p[2] + ":" + p[3], "u", "t"));
        assertFalse(util.verifyDataWithHash("pw", p[0] + ":" + p[1] + ":zz:" + p[3] + ":" + p[4], "u", "t"));
        // An iteration count of zero is refused at creation time.
        assertThrows(IllegalArgumentException.class, () -> util.createSaltedHash("pw", "u", "t", 0));
    }

    @Test
    void cryptoUtilsDerivesTheSameKeyAndSplitsTheSalt() throws Exception {
        byte[] salt = CryptoUtils.generateRandomSaltKey();
        // The salt is 32 bytes, and extractSaltKey and removeSaltKey below split a buffer at that
        // length.
        assertEquals(32, salt.length);
        assertArrayEquals(CryptoUtils.generateSecretKey("k", salt).getEncoded(),
                CryptoUtils.generateSecretKey("k", salt).getEncoded());
        byte[] payload = "data".getBytes(StandardCharsets.UTF_8);
        byte[] joined = new byte[salt.length + payload.length];
        System.arraycopy(salt, 0, joined, 0, salt.length);
        System.arraycopy(payload, 0, joined, salt.length, payload.length);
        assertArrayEquals(salt, CryptoUtils.extractSaltKey(joined));
        assertArrayEquals(payload, CryptoUtils.removeSaltKey(joined));
        // Input that is not valid Base64 gives null rather than an exception.
        assertNull(CryptoUtils.getBase64DecodedValue("not*base64", StandardCharsets.UTF_8));
    }
}
