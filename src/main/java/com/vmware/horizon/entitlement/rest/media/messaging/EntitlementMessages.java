/*
 * Batch envelope that holds a list of entitlement messages as an XML root element, with its media
 * type given by MEDIA_TYPE_NAME. Each element is declared as a raw EntitlementMessage. So on
 * reading, Jackson uses each element's "type" property to choose its subclass and payload type.
 */
package com.vmware.horizon.entitlement.rest.media.messaging;

import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vendor.example/hws/v2.0")
@XmlType(namespace = "http://www.vendor.example/hws/v2.0")
public class EntitlementMessages extends AbstractMediaType {

    public final static String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.entitlements.message.list+json";

    private List<EntitlementMessage> messages;

    private EntitlementMessages() {

    }

    public EntitlementMessages(List<EntitlementMessage> messages) {
        this();
        // The list is kept by reference, so later changes the caller makes to it show up here.
        this.messages = messages;
    }

    public List<EntitlementMessage> getMessages() {
        return messages;
    }
}
