/*
 * Media type that carries one FrameAuthProvider, and its only state is that wrapped object.
 */
package com.vmware.horizon.restapi.manager.media;

import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.vmware.horizon.connector.model.resourcesync.FrameAuthProvider;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace="http://www.vmware.com/hws/v2.0")
@XmlType(namespace="http://www.vmware.com/hws/v2.0")
public class FrameAuthProviderMediaType extends AbstractMediaType {
    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.service.management.frame.authprovider+json";

    @JsonUnwrapped
    private FrameAuthProvider frameAuthProvider;

    /**
     * Leaves frameAuthProvider null and offers no setter.
     */
    public FrameAuthProviderMediaType() {
    }

    public FrameAuthProviderMediaType(FrameAuthProvider frameAuthProvider) {
        this.frameAuthProvider = frameAuthProvider;
    }

    public FrameAuthProvider getFrameAuthProvider() {
        return frameAuthProvider;
    }

}
