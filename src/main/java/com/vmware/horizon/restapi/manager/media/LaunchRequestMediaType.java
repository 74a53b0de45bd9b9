/*
 * Request body for launching a resource, naming the resource by UUID with an optional user
 * password. Both fields start null and are filled through the setters.
 */
package com.vmware.horizon.restapi.manager.media;

import java.util.UUID;

import javax.annotation.Nonnull;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace="http://www.vmware.com/hws/v2.0")
@XmlType(namespace="http://www.vmware.com/hws/v2.0")
public class LaunchRequestMediaType extends AbstractMediaType {
    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.resource.launch.request+json";

    @Nonnull
    private UUID resourceUUID;

    /**
     * May remain null when the caller sends no password.
     */
    private String userPassword;

    @Nonnull
    public UUID getResourceUUID() {
        return this.resourceUUID;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setResourceUUID(@Nonnull UUID resourceUUID) {
        this.resourceUUID = resourceUUID;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }
}
