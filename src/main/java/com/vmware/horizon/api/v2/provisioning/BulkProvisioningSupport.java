package com.vmware.horizon.api.v2.provisioning;

import java.util.List;
import java.util.Locale;

import javax.annotation.Nonnull;

/**
 * A provisioning handler should implement this interface to do bulk operations rather than one by one.
 */
public interface BulkProvisioningSupport
{
    /**
     * Provisions a VM based upon a construct, the blueprint.
     * @param paramsList the list of param object that stores everything necessary for provisioning.
     * @return the got ProvisioningEventResult's list, which presents whether specified VM can be provisioned.
     */
    @Nonnull
    List<ProvisioningEventResult> provision(@Nonnull List<ProvisioningEventParameters> paramsList,
                                            @Nonnull Locale userlocale);

    /**
     * Deprovisions a VM based upon a construct, the blueprint.
     * @param paramsList the list of param object that stores everything necessary for de-provisioning.
     * @return the got ProvisioningEventResult's list, which presents whether specified VM can be deprovisioned.
     */
    @Nonnull
    List<ProvisioningEventResult> deprovision(@Nonnull List<ProvisioningEventParameters> paramsList,
                                              @Nonnull Locale userlocale);

    /**
     * Returns the batch size to be used for bulk operations.
     * @return the size of batch
     */
    int getBatchSize();
}
