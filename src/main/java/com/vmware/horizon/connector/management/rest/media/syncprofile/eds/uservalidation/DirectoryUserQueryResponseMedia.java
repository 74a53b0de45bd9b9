/*
 * Response body returning the outcome of a directory user query, such as a user count for a given
 * DN. It wraps one result transfer object whose properties Jackson writes directly at the top
 * level of the JSON body. The constructor and setter assign that object without checks or copying.
 */
package com.vmware.horizon.connector.management.rest.media.syncprofile.eds.uservalidation;

import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.vmware.horizon.connector.management.model.eds.users.DirectoryUserQueryResultTO;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import io.swagger.annotations.ApiModel;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
@ApiModel(description = "Object representing a user query response containing number of directory users for a user DN")
public class DirectoryUserQueryResponseMedia extends AbstractMediaType {

    /**
     * Pairs with the user query request media type; both carry the v2 suffix and the +json
     * structured syntax.
     */
    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.connector.management.ops.userqueryresult.v2+json";

    @JsonUnwrapped
    private DirectoryUserQueryResultTO directoryUserQueryResultTO;

    private DirectoryUserQueryResponseMedia() {
    }

    public DirectoryUserQueryResponseMedia(DirectoryUserQueryResultTO directoryUserQueryResultTO) {
            this.directoryUserQueryResultTO = directoryUserQueryResultTO;
    }

    public DirectoryUserQueryResultTO getDirectoryUserQueryResultTO() {
        return directoryUserQueryResultTO;
    }
    
    public void setDirectoryUserQueryResultTO(DirectoryUserQueryResultTO directoryUserQueryResultTO) {
        this.directoryUserQueryResultTO = directoryUserQueryResultTO;
    }
}
