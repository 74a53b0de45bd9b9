/*
 * Wraps one resource sync profile transfer object as a REST media type. Its properties are
 * serialized flat at the top level through @JsonUnwrapped, and the XML annotations place it in the
 * shared namespace. It is the item type collected by ResourceSyncProfiles.
 */
package com.vmware.horizon.connector.management.rest.media.resourcesync;

import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.vmware.horizon.connector.management.model.ResourceSyncProfileTO;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class ResourceSyncProfile extends AbstractMediaType {

    /**
     * Content type identifier for a single resource sync profile.
     */
    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager." +
            "connector.management.resourcesync.profile+json";

    @JsonUnwrapped
    private ResourceSyncProfileTO resourceSyncProfileTO;

    /**
     * Leaves the profile null so reflective creation and binding can proceed.
     */
    public ResourceSyncProfile() {}

    public ResourceSyncProfile(final ResourceSyncProfileTO resourceSyncProfileTO) {
        this.resourceSyncProfileTO = resourceSyncProfileTO;
    }

    public ResourceSyncProfileTO getResourceSyncProfileTO() {
        return resourceSyncProfileTO;
    }

    @Override
    public String toString() {
        // The wrapped profile's toString supplies the detail, or "null" when the instance is
        // empty.
        return "ResourceSyncProfile{" +
                "resourceSyncProfileTO=" + resourceSyncProfileTO +
                '}';
    }
}
