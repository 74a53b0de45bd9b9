/*
 * Encrypts configuration strings or bytes to text and decrypts them back; null signals failure.
 */
package com.vmware.horizon.api;

import jakarta.annotation.Nonnull;
import jakarta.annotation.Nullable;

public interface ConfigEncrypter {
    @Nullable
    String decrypt(String data);

    @Nullable
    String encrypt(@Nonnull String data);

    @Nullable
    String encrypt(byte[] data);
}
