/*
 * The delete variant, tagged "delete", whose payload holds only the fields identifying the removed
 * entitlement.
 */
package com.vmware.horizon.entitlement.rest.media.messaging;

public class EntitlementMessageDeleted extends EntitlementMessage<EntitlementDeleted> {
    private EntitlementMessageDeleted() {

    }

    public EntitlementMessageDeleted(EntitlementDeleted message) {
        super(message);
    }
}
