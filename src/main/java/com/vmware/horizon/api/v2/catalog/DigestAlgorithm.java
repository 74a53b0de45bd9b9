package com.vmware.horizon.api.v2.catalog;

/**
 * Digest algorithm (currently SHA1 and SHA256 only).
 *
 */
public enum DigestAlgorithm {
    /**
     * Any other algorithm name cannot be represented by this enum.
     */
    SHA1, SHA256
}
