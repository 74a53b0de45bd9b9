package com.vmware.horizon.tenant.rest.media;

import com.vmware.horizon.restapi.manager.media.AbstractListingMedia;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * This class is a REST container meant to hold an array of organization artifact metadatas along with some additional
 * information.
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class OrganizationArtifactMetadatas extends AbstractListingMedia<OrganizationArtifactMetadata> {
    public static final String MEDIA_TYPE_NAME =
        "application/vnd.vmware.horizon.manager.org.artifact.metadata.list+json";

    /**
     * Private no-argument constructor for reflective creation; code passes the items to the public
     * constructor.
     */
    private OrganizationArtifactMetadatas() {
    }

    public OrganizationArtifactMetadatas(List<OrganizationArtifactMetadata> items) {
        this();
        // The list is handed to the superclass setter as given, so a null list is passed through
        // unchanged.
        setItems(items);
    }
}
