/*
 * Runtime persistence exception raised when a bundle's jar file clashes with one already added; it
 * keeps the clashing bundle for whoever catches it.
 */
package com.vmware.horizon.common.api.components.exceptions;

import com.norrolio.saas.persist.PersistenceRuntimeException;
import com.vmware.horizon.common.api.components.provisioning.ProvisioningBundle;

public class ConflictingBundleException extends PersistenceRuntimeException {
    final ProvisioningBundle conflictingBundle;

    /**
     * conflictingBundle must be non-null, because its name is read for the message.
     */
    public ConflictingBundleException(ProvisioningBundle conflictingBundle) {
        super("Bundle conflicts with an already added bundle with the same jar file: " + conflictingBundle.getName());
        this.conflictingBundle = conflictingBundle;
    }

    /**
     * Gets the conflicting bundle
     */
    public ProvisioningBundle getConflictingBundle() {
        return conflictingBundle;
    }
}
