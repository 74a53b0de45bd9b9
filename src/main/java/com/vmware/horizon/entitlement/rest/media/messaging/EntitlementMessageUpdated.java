/*
 * The update variant, tagged "update"; like the add variant it carries a full entitlement and
 * differs only in its type tag.
 */
package com.vmware.horizon.entitlement.rest.media.messaging;

import com.vmware.horizon.entitlement.rest.media.Entitlement;

public class EntitlementMessageUpdated extends EntitlementMessage<Entitlement>{

    private EntitlementMessageUpdated() {

    }

    public EntitlementMessageUpdated(Entitlement message) {
        super(message);
    }


}
