/*
 * Hosted mobile app info for iOS that adds the id of an associated provisioning profile.
 */
package com.vmware.horizon.api.v2.catalog;

import java.util.UUID;

public class HostedIosAppTypeInfo extends HostedMobileAppTypeInfo {

    /**
     * Null until setAssociatedProvisionProfileUuid is called; no constructor here assigns it.
     */
    private UUID associatedProvisionProfileUuid;

    public UUID getAssociatedProvisionProfileUuid() {
        return associatedProvisionProfileUuid;
    }

    public void setAssociatedProvisionProfileUuid(UUID associatedProvisionProfileUuid) {
        this.associatedProvisionProfileUuid = associatedProvisionProfileUuid;
    }
}
