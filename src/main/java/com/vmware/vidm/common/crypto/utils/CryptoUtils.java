/*
 * Static helpers for password-based key derivation and for data laid out as a 32-byte salt
 * followed by the rest. generateRandomSaltKey makes the salt and generateSecretKey turns a
 * password and salt into a 256-bit key with PBKDF2-HMAC-SHA256 over 1000 iterations. On the
 * reading side, getBase64DecodedValue turns text into bytes, and extractSaltKey and removeSaltKey
 * split those bytes at offset 32.
 */
package com.vmware.vidm.common.crypto.utils;

import jakarta.annotation.Nonnull;
import jakarta.annotation.Nullable;

import java.nio.charset.Charset;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.ArrayUtils;

public class CryptoUtils {
    private  static final String SECRET_KEY_ALGORITHM = "PBKDF2WithHmacSHA256";
    /**
     * Salt size in bytes, and also the split offset used by extractSaltKey and removeSaltKey, so
     * changing it stops data with the old layout from splitting correctly.
     */
    private static final int SALT_KEY_LENGTH = 32;
    private static final int ITERATION_COUNT = 1000;
    /**
     * PBEKeySpec takes the key length in bits, so this derives a 32-byte key.
     */
    private static final int SECRET_KEY_LENGTH = 256;

    @Nonnull
    public static SecretKey generateSecretKey(@Nonnull String passwordKey, @Nonnull byte[] saltKey)
            throws NoSuchAlgorithmException, InvalidKeySpecException {

        SecretKeyFactory factory = SecretKeyFactory.getInstance(SECRET_KEY_ALGORITHM);
        // The same password, salt and constants always give the same key, so a stored salt is
        // enough to recreate it.
        KeySpec spec = new PBEKeySpec(passwordKey.toCharArray(), saltKey, ITERATION_COUNT, SECRET_KEY_LENGTH);
        return factory.generateSecret(spec);
    }

    @Nonnull
    public static byte[] generateRandomSaltKey() {
        SecureRandom rand = new SecureRandom();
        byte[] saltKey = new byte[SALT_KEY_LENGTH];
        rand.nextBytes(saltKey);
        return saltKey;
    }

    @Nullable
    public static byte[] getBase64DecodedValue(@Nonnull String data, @Nonnull Charset encodingCharset) {
        byte[] encrypted = data.getBytes(encodingCharset);
        try {
            // A null result marks text that is not Base64, and callers must check for it.
            if (!Base64.isBase64(encrypted)) {
                return null;
            }
            return Base64.decodeBase64(encrypted);
        } catch (ArrayIndexOutOfBoundsException e) {
            return null;
        }
    }

    @Nonnull
    public static byte[] extractSaltKey(@Nonnull byte[] encryptedData) {
        // subarray clamps to the input, so 10 bytes of input return all 10 and empty input returns
        // an empty array.
        return ArrayUtils.subarray(encryptedData, 0, SALT_KEY_LENGTH);
    }

    @Nonnull
    public static byte[] removeSaltKey(@Nonnull byte[] encryptedData) {
        // Input of 32 bytes or fewer gives an empty array, and 48 bytes gives the last 16.
        return ArrayUtils.subarray(encryptedData, SALT_KEY_LENGTH, encryptedData.length);
    }
}
