/*
 * Holds two flags about the XenApp profiles in use: whether any runs a version below 7, and
 * whether the Web Interface SDK is used. Both are set at construction and exposed through getters
 * for serialization under the resource-sync media type.
 */
package com.vmware.horizon.connector.management.rest.media.resourcesync;

import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class XenappProfilesInfoMedia extends AbstractMediaType {

    /**
     * Content type identifier for the XenApp profile info media.
     */
    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager." +
            "connector.management.resourcesync.profiles.xenapp.info+json";


    /**
     * Package-private fields that default to false when the no-arg constructor is used.
     */
    boolean versionBelow7Used;
    boolean webInterfaceSdkUsed;

    public XenappProfilesInfoMedia() {}

    public XenappProfilesInfoMedia(boolean versionBelow7Used, boolean webInterfaceSdkUsed) {
        this.versionBelow7Used = versionBelow7Used;
        this.webInterfaceSdkUsed = webInterfaceSdkUsed;
    }

    public boolean isVersionBelow7Used() {
        return versionBelow7Used;
    }

    public boolean isWebInterfaceSdkUsed() {
        return webInterfaceSdkUsed;
    }

    @Override
    public String toString() {
        // Prints both flags, for example versionBelow7Used=true, webInterfaceSdkUsed=false.
        return "XenappProfilesInfoMedia{" +
                "versionBelow7Used=" + versionBelow7Used +
                ", webInterfaceSdkUsed=" + webInterfaceSdkUsed +
                '}';
    }
}
