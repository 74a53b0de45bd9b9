package com.vmware.vidm.common.auth.utils;

import java.nio.charset.StandardCharsets;

import org.apache.commons.codec.binary.Base64;

/**
 * Helpers for the Base64 encoded parts of a JWT.
 */
public final class JWTUtils {

    private JWTUtils() {
    }

    /**
     * Decodes a Base64 (URL-safe or standard, padded or not) token part into its bytes.
     */
    public static byte[] decodeStringAsBytes(String encoded) {
        return Base64.decodeBase64(encoded.getBytes(StandardCharsets.UTF_8));
    }
}
