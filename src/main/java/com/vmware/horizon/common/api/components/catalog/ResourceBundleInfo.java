/*
 * Describes one resource bundle zip: its name, its hash bytes, the resources it holds, and
 * per-file info keyed by a string. All four fields are final and filled only by the constructor.
 */
package com.vmware.horizon.common.api.components.catalog;

import com.vmware.horizon.api.v2.catalog.Resource;
import com.vmware.horizon.common.api.components.provisioning.BundleFileInfo;

import java.util.Collection;
import java.util.Map;

import javax.annotation.Nonnull;

public class ResourceBundleInfo {
    @Nonnull
    final String zipName;

    @Nonnull
    final byte[] zipHash;

    @Nonnull
    final Collection<Resource> resources;

    @Nonnull
    final Map<String, BundleFileInfo> fileInfosByFile;

    public ResourceBundleInfo(
            @Nonnull String zipName,
            @Nonnull byte[] zipHash,
            @Nonnull Collection<Resource> resources,
            @Nonnull Map<String, BundleFileInfo> fileInfosByFile
    ) {
        this.zipName = zipName;
        // The array is kept as passed in, so a caller that changes it later also changes this
        // object's hash.
        this.zipHash = zipHash;
        this.resources = resources;
        this.fileInfosByFile = fileInfosByFile;
    }

    @Nonnull
    public String getZipName() {
        return zipName;
    }

    @Nonnull
    public byte[] getZipHash() {
        // Returns the stored array itself, so changes to it alter the hash this object holds.
        return zipHash;
    }

    @Nonnull
    public Collection<Resource> getResources() {
        return resources;
    }

    @Nonnull
    public Map<String, BundleFileInfo> getFileInfosByFile() {
        return fileInfosByFile;
    }
}
