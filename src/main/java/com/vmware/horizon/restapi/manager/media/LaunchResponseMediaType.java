/*
 * Response body for a launch, reporting a success flag, access URLs and a message. Every field is
 * filled through its setter after the no-argument constructor runs.
 */
package com.vmware.horizon.restapi.manager.media;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace="http://www.vmware.com/hws/v2.0")
@XmlType(namespace="http://www.vmware.com/hws/v2.0")
public class LaunchResponseMediaType extends AbstractMediaType {
    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.resource.launch.response+json";

    /**
     * Defaults to false, so a response whose flag was never set reads as a failure.
     */
    private boolean isSuccess;
    /**
     * Held as a single String instead of a list.
     */
    private String accessURLs;
    private String message;

    public LaunchResponseMediaType() {
    }

    /**
     * The isSuccess/setSuccess pair forms a bean property named success, not isSuccess.
     */
    public boolean isSuccess() {
        return this.isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public void setAccessURLs(String accessURLs) {
        this.accessURLs = accessURLs;
    }

    public String getAccessURLs() {
        return this.accessURLs;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return this.message;
    }
}
