/*
 * Request body for counting directory users under a distinguished name. It holds one user query
 * transfer object, set through the constructor or setter and flattened by Jackson into the top
 * level of the JSON. No validation happens here, so any check on the query is left to whoever
 * reads it.
 */
package com.vmware.horizon.connector.management.rest.media.syncprofile.eds.uservalidation;

import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.vmware.horizon.connector.management.model.eds.users.DirectoryUserQueryTO;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import io.swagger.annotations.ApiModel;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
@ApiModel(description = "Object representing a user query containing a user DN to count users in directory.")
public class DirectoryUserQueryRequestMedia extends AbstractMediaType {

    /**
     * Version two vendor JSON media type for the user query request.
     */
    public static final String MEDIA_TYPE_NAME = 
            "application/vnd.vmware.horizon.manager.connector.management.ops.userquery.v2+json";

    @JsonUnwrapped
    private DirectoryUserQueryTO directoryUserQueryTO;

    /**
     * Kept private so only binders, not callers, create an empty instance.
     */
    private DirectoryUserQueryRequestMedia() {
    }

    public DirectoryUserQueryRequestMedia(DirectoryUserQueryTO directoryUserQueryTO) {
        this.directoryUserQueryTO = directoryUserQueryTO;
    }

    public DirectoryUserQueryTO getDirectoryUserQueryTO() {
        return directoryUserQueryTO;
    }
    
    public void setDirectoryUserQueryTO(DirectoryUserQueryTO directoryUserQueryTO) {
        this.directoryUserQueryTO = directoryUserQueryTO;
    }
}
