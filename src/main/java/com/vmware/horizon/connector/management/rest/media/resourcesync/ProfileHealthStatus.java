/*
 * Wraps a profile health status transfer object as a resource-sync REST media type. Jackson
 * serializes the status properties flat at the top level through @JsonUnwrapped, and Swagger
 * documents the model. The XML annotations place it in the shared namespace. An instance holds
 * exactly one status object, set at construction and read through its getter.
 */
package com.vmware.horizon.connector.management.rest.media.resourcesync;

import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.vmware.horizon.connector.management.model.ProfileHealthStatusTO;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import io.swagger.annotations.ApiModel;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
@ApiModel(description = "Health status of a profile")
public class ProfileHealthStatus extends AbstractMediaType {

    /**
     * Content type name that identifies this health-status media.
     */
    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager." +
            "connector.management.resourcesync.health.profile+json";

    @JsonUnwrapped
    private ProfileHealthStatusTO profileHealthStatusTO;


    /**
     * Needed for reflective creation; the status stays null unless properties are bound.
     */
    public ProfileHealthStatus() {}

    public ProfileHealthStatus(ProfileHealthStatusTO profileHealthStatusTO) {
        this.profileHealthStatusTO = profileHealthStatusTO;
    }

    public ProfileHealthStatusTO getProfileHealthStatusTO() {
        return profileHealthStatusTO;
    }

    @Override
    public String toString() {
        // Delegates to the wrapped status object's toString, printing "null" when the instance is
        // empty.
        return "ProfileHealthStatus{" +
                "profileHealthStatusTO=" + profileHealthStatusTO +
                '}';
    }
}
