/*
 * Wraps a ProvisionedDirectoryConfigurationTO as a directory media object whose JSON shows the
 * TO's properties inline.
 */
package com.vmware.horizon.connector.management.rest.media.directoryconfig;

import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.vmware.horizon.connector.management.model.ProvisionedDirectoryConfigurationTO;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://schemas.example/hws/v2.0")
@XmlType(namespace = "http://schemas.example/hws/v2.0")
public class ProvisionedDirectory extends AbstractDirectory {

    private static final long serialVersionUID = -1L;

    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.connector.management.directory.provisioned+json";

    /**
     * Unwrapped, so the TO's properties appear at the top level of this object's JSON instead of
     * nested under a field name.
     */
    @JsonUnwrapped
    private ProvisionedDirectoryConfigurationTO provisionedDirectoryConfigurationTO;

    /* Required by JAXB */
    @SuppressWarnings("unused")
    private ProvisionedDirectory() {
    }

    public ProvisionedDirectory(ProvisionedDirectoryConfigurationTO provisionedDirectoryConfigurationTO) {
        this();
        // Stored by reference; the getter returns this same TO instance, so changes made through
        // it affect this object.
        this.provisionedDirectoryConfigurationTO = provisionedDirectoryConfigurationTO;
    }

    public ProvisionedDirectoryConfigurationTO getProvisionedDirectoryConfigurationTO() {
        return provisionedDirectoryConfigurationTO;
    }
}
