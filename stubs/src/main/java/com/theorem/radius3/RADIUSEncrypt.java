/*
 * Stand-in for the RADIUS client library com.theorem.radius3 (not served by any public registry):
 * the RFC 2865 section 5.2 hiding of a value with the shared secret and an authenticator.
 */
package com.theorem.radius3;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class RADIUSEncrypt {
    private RADIUSEncrypt() {
    }

    /** Reverses the hiding: p(i) = c(i) xor MD5(secret + c(i-1)), with c(0) the authenticator. */
    public static byte[] decrypt(byte[] encrypted, byte[] secret, byte[] authenticator) {
        byte[] plain = new byte[encrypted.length];
        byte[] previous = authenticator;
        try {
            for (int offset = 0; offset < encrypted.length; offset += 16) {
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                md5.update(secret);
                md5.update(previous);
                byte[] b = md5.digest();
                int len = Math.min(16, encrypted.length - offset);
                for (int i = 0; i < len; i++) {
                    plain[offset + i] = (byte) (encrypted[offset + i] ^ b[i]);
                }
                previous = new byte[16];
                System.arraycopy(encrypted, offset, previous, 0, len);
            }
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        return plain;
    }
}
