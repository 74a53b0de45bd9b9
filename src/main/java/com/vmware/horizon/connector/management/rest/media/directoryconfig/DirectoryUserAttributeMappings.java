/*
 * Lists DirectoryUserAttributeMapping entries as one media object, built from a list passed to the
 * inherited setItems.
 */
package com.vmware.horizon.connector.management.rest.media.directoryconfig;

import com.vmware.horizon.restapi.manager.media.AbstractListingMedia;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://schemas.example/hws/v2.0")
@XmlType(namespace = "http://schemas.example/hws/v2.0")
public class DirectoryUserAttributeMappings extends AbstractListingMedia<DirectoryUserAttributeMapping> {

    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.connector.management.directory.sync.config.userattributemapping.list+json";

    /*
     * Required for JAXB
     */
    @SuppressWarnings("unused")
    private DirectoryUserAttributeMappings() {
    }

    public DirectoryUserAttributeMappings(List<DirectoryUserAttributeMapping> userAttributeMappingList) {
        this();
        // The entries are stored only through the inherited listing storage; this class keeps no
        // field of its own for them.
        setItems(userAttributeMappingList);
    }
}
