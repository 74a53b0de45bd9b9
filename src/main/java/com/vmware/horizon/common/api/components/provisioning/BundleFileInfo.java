package com.vmware.horizon.common.api.components.provisioning;

import javax.annotation.Nonnull;

/**
 * One file of a bundle jar: its path in the jar and the hash of its content.
 */
public class BundleFileInfo {

    private final String filePath;
    private final byte[] contentHash;

    public BundleFileInfo(@Nonnull String filePath, @Nonnull byte[] contentHash) {
        this.filePath = filePath;
        this.contentHash = contentHash;
    }

    @Nonnull
    public String getFilePath() {
        return filePath;
    }

    @Nonnull
    public byte[] getContentHash() {
        return contentHash;
    }
}
