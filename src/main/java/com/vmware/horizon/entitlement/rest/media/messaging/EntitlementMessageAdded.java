/*
 * The add variant, tagged "add" in JSON, whose payload is a full entitlement.
 */
package com.vmware.horizon.entitlement.rest.media.messaging;

import com.vmware.horizon.entitlement.rest.media.Entitlement;

public class EntitlementMessageAdded extends EntitlementMessage<Entitlement> {
    private EntitlementMessageAdded() {

    }

    public EntitlementMessageAdded(Entitlement message) {
        super(message);
    }
}
