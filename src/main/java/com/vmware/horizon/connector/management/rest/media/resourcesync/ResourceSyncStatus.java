/*
 * Reports a resource sync's status as a string, together with an optional exception describing a
 * failure. Reading the exception from JSON goes through ExceptionDeserializer, not Jackson's
 * default handling. Every field can be set through constructors or setters, so an instance stays
 * mutable after creation.
 */
package com.vmware.horizon.connector.management.rest.media.resourcesync;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.vmware.horizon.connector.management.rest.media.util.ExceptionDeserializer;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class ResourceSyncStatus extends AbstractMediaType {

    /**
     * Content type identifier for the sync status media.
     */
    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager." +
            "connector.management.resourcesync.profile.sync.status+json";

    private String syncStatus;

    /**
     * JSON input for this field is read by ExceptionDeserializer; writing it is not affected by
     * this annotation.
     */
    @JsonDeserialize(using = ExceptionDeserializer.class)
    private Exception failureException;

    public ResourceSyncStatus() {}

    /**
     * For results without a failure; the exception stays null.
     */
    public ResourceSyncStatus(String syncStatus) {
        this.syncStatus = syncStatus;
    }

    /**
     * Stores the exception reference as passed, including null.
     */
    public ResourceSyncStatus(String syncStatus, Exception failureException) {
        this.syncStatus = syncStatus;
        this.failureException = failureException;
    }

    public String getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(String syncStatus) {
        this.syncStatus = syncStatus;
    }

    public Exception getFailureException() {
        return failureException;
    }

    public void setFailureException(Exception failureException) {
        this.failureException = failureException;
    }
}
