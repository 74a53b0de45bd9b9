/*
 * Response body for a directory connection test. It wraps one result transfer object whose
 * properties appear directly in the JSON rather than under a nested key.
 */
package com.vmware.horizon.connector.management.rest.media.directoryconfig.eds.validate;

import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.vmware.horizon.connector.management.model.eds.ValidateDirectoryConnectionResultTO;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import io.swagger.annotations.ApiModel;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.schemas.example/hws/v2.0")
@XmlType(namespace = "http://www.schemas.example/hws/v2.0")
@ApiModel(description = "Test directory validation result.")
public class ValidateDirectoryConnectionResponseMedia extends AbstractMediaType {

    /**
     * Unlike the request's media type name, this one has no v2 part, so clients must match it
     * exactly as written.
     */
    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.connector.management.directory.test.result+json";

    /**
     * JsonUnwrapped lifts the result's properties to the top level, so this field's own name never
     * appears in the JSON.
     */
    @JsonUnwrapped
    private ValidateDirectoryConnectionResultTO validateDirectoryConnectionResultTO;

    public ValidateDirectoryConnectionResultTO getValidateDirectoryConnectionResultTO() {
        return validateDirectoryConnectionResultTO;
    }

    public void setValidateDirectoryConnectionResultTO(ValidateDirectoryConnectionResultTO validateDirectoryConnectionResultTO) {
        this.validateDirectoryConnectionResultTO = validateDirectoryConnectionResultTO;
    }
}
