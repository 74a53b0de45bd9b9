/*
 * Media type that carries exactly one FrameAccountTO. Because of @JsonUnwrapped, Jackson writes
 * the transfer object's own properties at this object's top level instead of under a nested
 * frameAccountTO key.
 */
package com.vmware.horizon.restapi.manager.media;

import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.vmware.horizon.connector.model.resourcesync.FrameAccountTO;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace="http://www.vmware.com/hws/v2.0")
@XmlType(namespace="http://www.vmware.com/hws/v2.0")
public class FrameAccountMediaType extends AbstractMediaType {
    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.service.management.frame.account+json";

    @JsonUnwrapped
    private FrameAccountTO frameAccountTO;

    /**
     * Leaves frameAccountTO null, so the getter and toString see null until the other constructor
     * is used.
     */
    public FrameAccountMediaType() {
    }

    public FrameAccountMediaType(FrameAccountTO frameAccountTO) {
        this.frameAccountTO = frameAccountTO;
    }

    public FrameAccountTO getFrameAccountTO() {
        return frameAccountTO;
    }

    @Override
    public String toString() {
        // Delegates to FrameAccountTO's own toString and prints "null" when none was supplied.
        return "FrameAccountMediaType{" +
                "frameAccountTO=" + frameAccountTO +
                '}';
    }
}
