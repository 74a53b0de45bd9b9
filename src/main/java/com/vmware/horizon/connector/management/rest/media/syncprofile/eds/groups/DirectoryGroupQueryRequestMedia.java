/*
 * Carries a directory group query as a REST body. The single wrapped transfer object is both the
 * whole payload and the only state, set through the constructor or later through the setter.
 * Because the field is unwrapped, its JSON properties appear at the top level of the body rather
 * than under a nested key.
 */
package com.vmware.horizon.connector.management.rest.media.syncprofile.eds.groups;

import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.vmware.horizon.connector.management.model.eds.groups.DirectoryGroupQueryTO;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import io.swagger.annotations.ApiModel;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
@ApiModel(description = "Object representing a group query containing a group DN and optionally group name pattern to search in directory.")
public class DirectoryGroupQueryRequestMedia extends AbstractMediaType {

    /**
     * Vendor JSON media type that names this body, marked as version two of the group query.
     */
    public static final String MEDIA_TYPE_NAME = 
            "application/vnd.vmware.horizon.manager.connector.management.ops.groupquery.v2+json";

    @JsonUnwrapped
    private DirectoryGroupQueryTO directoryGroupQueryTO;

    private DirectoryGroupQueryRequestMedia() {
    }

    public DirectoryGroupQueryRequestMedia(DirectoryGroupQueryTO directoryGroupQueryTO) {
        this.directoryGroupQueryTO = directoryGroupQueryTO;
    }

    public DirectoryGroupQueryTO getDirectoryGroupQueryTO() {
        return directoryGroupQueryTO;
    }
    
    public void setDirectoryGroupQueryTO(DirectoryGroupQueryTO directoryGroupQueryTO) {
        this.directoryGroupQueryTO = directoryGroupQueryTO;
    }
}
