/*
 * Wraps the result of a directory group query for the REST response. It holds one transfer object
 * whose properties Jackson writes at the top level of the JSON body because of the unwrapping
 * annotation. The constructor and setter both store the given object as is, with no null check, so
 * callers decide whether it may be null.
 */
package com.vmware.horizon.connector.management.rest.media.syncprofile.eds.groups;

import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.vmware.horizon.connector.management.model.eds.groups.DirectorySyncProfileGroupsInfoTO;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import io.swagger.annotations.ApiModel;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
@ApiModel(description = "Object representing result of a group query to directory server.")
public class DirectoryGroupQueryResponseMedia extends AbstractMediaType {

    public static final String MEDIA_TYPE = "application/vnd.vmware.horizon.manager.connector.management.ops.groupqueryresult+json";

    @JsonUnwrapped
    private DirectorySyncProfileGroupsInfoTO directorySyncProfileGroupsInfoTO;

    /**
     * No-argument form for reflection-based binders; application code builds instances with the
     * result object instead.
     */
    private DirectoryGroupQueryResponseMedia() {
    }

    public DirectoryGroupQueryResponseMedia(DirectorySyncProfileGroupsInfoTO directorySyncProfileGroupsInfoTO) {
            this.directorySyncProfileGroupsInfoTO = directorySyncProfileGroupsInfoTO;
    }

    public DirectorySyncProfileGroupsInfoTO getDirectorySyncProfileGroupsInfoTO() {
        return directorySyncProfileGroupsInfoTO;
    }
    
    public void setDirectorySyncProfileGroupsInfoTO(DirectorySyncProfileGroupsInfoTO directorySyncProfileGroupsInfoTO) {
        this.directorySyncProfileGroupsInfoTO = directorySyncProfileGroupsInfoTO;
    }
}
