/*
 * Carries the request for looking up a desktop or app resource: the service provider URL and id,
 * the resource name, the IP address and the resource type, each a plain string. Callers fill it
 * through chained with-methods that each set one field and return the same instance, then read the
 * fields back through the getters. Nothing here checks or requires any field.
 */
package com.vmware.horizon.restapi.manager.media.desktop;

import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

/**
 * Request media for find server resources.
 * Provides access to service provider id and resource located ip address and resourceName
 */
public class DesktopAppResourceInfoRequestMedia extends AbstractMediaType {

    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.desktop.app.resource.info.request.media+json";

    private String spURL;
    private String spID;
    private String resourceName;
    private String ipAddress;
    private String resourceType;

    public String getSpURL() {
        return spURL;
    }

    public String getSpID() {
        return spID;
    }

    public String getResourceName() {
        return resourceName;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getResourceType() {
        return resourceType;
    }

    /**
     * Each with-method changes this object and returns it rather than a copy, so new
     * DesktopAppResourceInfoRequestMedia().withSpID(a).withResourceName(b) yields one instance
     * that holds both values.
     */
    public DesktopAppResourceInfoRequestMedia withSpURL(String spURL) {
        this.spURL = spURL;
        return this;
    }

    public DesktopAppResourceInfoRequestMedia withSpID(String spID) {
        this.spID = spID;
        return this;
    }

    public DesktopAppResourceInfoRequestMedia withResourceName(String resourceName) {
        this.resourceName = resourceName;
        return this;
    }

    public DesktopAppResourceInfoRequestMedia withIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
       return this;
    }

    public DesktopAppResourceInfoRequestMedia withResourceType(String resourceType) {
        this.resourceType = resourceType;
        return this;
    }

    /**
     * Fields that were never set print as 'null' inside the quotes.
     */
    public String toString() {
        return "DesktopAppResourceInfoRequestMedia{" +
                "spURL='" + spURL + '\'' +
                ", spID='" + spID + '\'' +
                ", resourceName='" + resourceName + '\'' +
                ", ipAddress='" + ipAddress + '\'' +
                ", resourceType='" + resourceType + '\'' +
                '}';
    }
}
