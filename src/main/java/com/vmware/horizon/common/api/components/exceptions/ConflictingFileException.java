package com.vmware.horizon.common.api.components.exceptions;

import com.norrolio.saas.persist.PersistenceRuntimeException;
import com.vmware.horizon.common.api.components.provisioning.BundleFileInfo;

public class ConflictingFileException extends PersistenceRuntimeException {
    /**
     * Both entries are expected to name the same file path. Only the first entry's path appears in
     * the message.
     */
    final BundleFileInfo bundleFileEntry1;
    final BundleFileInfo bundleFileEntry2;

    /**
     * Constructs an instance of {@code ConflictingFileException}
     * @param bundleFileEntry1 First entry of the file that is referenced twice
     * @param bundleFileEntry2 Second entry of the file that is referenced twice
     */
    public ConflictingFileException(BundleFileInfo bundleFileEntry1, BundleFileInfo bundleFileEntry2) {
        // bundleFileEntry1 must be non-null because its path builds the message. bundleFileEntry2
        // is only stored.
        super("Two different implementations for " + bundleFileEntry1.getFilePath());
        this.bundleFileEntry1 = bundleFileEntry1;
        this.bundleFileEntry2 = bundleFileEntry2;
    }

    /**
     * Gets the first referenced BundleFileInfo
     */
    public BundleFileInfo getBundleFileEntry1() {
        return bundleFileEntry1;
    }

    /**
     * Gets the second referenced BundleFileInfo
     */
    public BundleFileInfo getBundleFileEntry2() {
        return bundleFileEntry2;
    }
}
