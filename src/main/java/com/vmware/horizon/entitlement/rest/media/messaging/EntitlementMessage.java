/*
 * Generic wrapper around the payload of one entitlement change. When Jackson writes a message, it
 * adds a "type" property naming the subclass. When it reads one, that property picks the add,
 * update or delete subclass, and the subclass fixes the payload type.
 */
package com.vmware.horizon.entitlement.rest.media.messaging;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.PROPERTY,
        property = "type"
)
@JsonSubTypes({
        @JsonSubTypes.Type(value = EntitlementMessageAdded.class, name = "add"),
        @JsonSubTypes.Type(value = EntitlementMessageUpdated.class, name = "update"),
        @JsonSubTypes.Type(value = EntitlementMessageDeleted.class, name = "delete")
})
public class EntitlementMessage<T> {
    private T message;

    protected EntitlementMessage() {
    }

    public EntitlementMessage(T message) {
        this.message = message;
    }

    public T getMessage() {
        return message;
    }
}
