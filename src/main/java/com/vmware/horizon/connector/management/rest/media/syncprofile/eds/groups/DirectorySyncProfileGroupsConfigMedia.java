/*
 * Holds a group configuration transfer object as a REST body, for the configuration being read or
 * saved. Its only state is that one object, which Jackson flattens into the enclosing JSON object
 * instead of nesting it.
 */
package com.vmware.horizon.connector.management.rest.media.syncprofile.eds.groups;

import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.vmware.horizon.connector.management.model.eds.groups.DirectorySyncProfileGroupsConfigTO;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import io.swagger.annotations.ApiModel;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
@ApiModel(description = "Object representing Groups Configuration to be retrieved and saved in database.")
public class DirectorySyncProfileGroupsConfigMedia extends AbstractMediaType {

    public static final String MEDIA_TYPE = "application/vnd.vmware.horizon.manager.connector.management.directory.sync.profile.groups.v2+json";

    /**
     * Unwrapped, so a property named x on the transfer object appears as x directly in this body,
     * not under a directorySyncProfileGroupsConfigTO key.
     */
    @JsonUnwrapped
    private DirectorySyncProfileGroupsConfigTO directorySyncProfileGroupsConfigTO;

    private DirectorySyncProfileGroupsConfigMedia() {
    }

    public DirectorySyncProfileGroupsConfigMedia(DirectorySyncProfileGroupsConfigTO directorySyncProfileGroupsConfigTO) {
           this.directorySyncProfileGroupsConfigTO = directorySyncProfileGroupsConfigTO;
    }

    public DirectorySyncProfileGroupsConfigTO getDirectorySyncProfileGroupsConfigTO() {
        return directorySyncProfileGroupsConfigTO;
    }
    
    /**
     * Replaces the wrapped object wholesale; no copy is made here.
     */
    public void setDirectorySyncProfileGroupsConfigTO(DirectorySyncProfileGroupsConfigTO directorySyncProfileGroupsConfigTO) {
        this.directorySyncProfileGroupsConfigTO = directorySyncProfileGroupsConfigTO;
    }
}
