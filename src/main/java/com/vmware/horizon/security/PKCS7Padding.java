/*
 * Checks the PKCS#7 padding at the end of a byte array and returns its length through the static
 * padCount, throwing InvalidPaddingException on any malformed ending.
 */
package com.vmware.horizon.security;

import com.vmware.horizon.security.exceptions.InvalidPaddingException;

/**
 * PKCS#7 padding of AES blocks.
 */
public final class PKCS7Padding {
    private static final int BLOCK_SIZE = 16;

    private PKCS7Padding() {
    }

    /**
     * Returns the number of padding bytes at the end of the data.
     */
    public static int padCount(byte[] data) throws InvalidPaddingException {
        if (data == null || data.length == 0) {
            throw new InvalidPaddingException("No data to unpad");
        }
        int count = data[data.length - 1] & 0xff;
        // The last byte is read unsigned, and a count of 0, above 16 or longer than the data is
        // rejected; for example, a last byte of 0x11 (17) fails.
        if (count == 0 || count > BLOCK_SIZE || count > data.length) {
            throw new InvalidPaddingException("Invalid pad count " + count);
        }
        // Each of the last count bytes must equal count, so data ending in 04 04 04 04 returns 4.
        for (int i = data.length - count; i < data.length; i++) {
            if ((data[i] & 0xff) != count) {
                throw new InvalidPaddingException("Corrupted padding");
            }
        }
        return count;
    }
}
