/*
 * Request body for testing a directory connection, built from two transfer objects. Jackson writes
 * and reads their properties at the top level of one JSON object rather than under nested keys.
 * The getters and setters hand each part over whole to code that passes it on.
 */
package com.vmware.horizon.connector.management.rest.media.directoryconfig.eds.validate;

import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.vmware.horizon.connector.management.model.eds.EnterpriseServicesInfoTO;
import com.vmware.horizon.connector.management.model.eds.ValidateDirectoryConnectionTO;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import io.swagger.annotations.ApiModel;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.schemas.example/hws/v2.0")
@XmlType(namespace = "http://www.schemas.example/hws/v2.0")
@ApiModel(description = "Configuration object for test directory validation.")
public class ValidateDirectoryConnectionRequestMedia extends AbstractMediaType {

    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.connector.management.directory.test.ldap.v2+json";

    /**
     * JsonUnwrapped flattens this object's properties into the enclosing JSON; on input, Jackson
     * fills this object from those same top-level properties.
     */
    @JsonUnwrapped
    private ValidateDirectoryConnectionTO validateDirectoryConnectionTO;

    /**
     * Unwrapped to the same level as the connection settings, so the property names of both
     * objects share one level of the JSON.
     */
    @JsonUnwrapped
    private EnterpriseServicesInfoTO enterpriseServicesInfoTO;

    public ValidateDirectoryConnectionTO getValidateDirectoryConnectionTO() {
        return validateDirectoryConnectionTO;
    }

    public void setValidateDirectoryConnectionTO(ValidateDirectoryConnectionTO validateDirectoryConnectionTO) {
        this.validateDirectoryConnectionTO = validateDirectoryConnectionTO;
    }

    public EnterpriseServicesInfoTO getEnterpriseServicesInfoTO() {
        return enterpriseServicesInfoTO;
    }

    public void setEnterpriseServicesInfoTO(EnterpriseServicesInfoTO enterpriseServicesInfoTO) {
        this.enterpriseServicesInfoTO = enterpriseServicesInfoTO;
    }
}
