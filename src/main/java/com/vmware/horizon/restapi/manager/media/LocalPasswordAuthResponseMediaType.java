/*
 * Response body for a local password authentication, carrying an AuthResult, an id and an error
 * message. All three start null and are set independently, so nothing here ties errorMessage to
 * FAILURE or id to SUCCESS.
 */
package com.vmware.horizon.restapi.manager.media;

import io.swagger.annotations.ApiModel;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace="http://www.vmware.com/hws/v2.0")
@XmlType(namespace="http://www.vmware.com/hws/v2.0")
@ApiModel(description = "Local Password Auth Response")
public class LocalPasswordAuthResponseMediaType extends AbstractMediaType {
    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.local.password.auth.response+json";

    /**
     * Jackson writes an enum by its constant name by default, so clients see SUCCESS or FAILURE.
     */
    public enum AuthResult { SUCCESS, FAILURE };

    /**
     * Stays null until setAuthResult is called, which is a third state besides the two constants.
     */
    private AuthResult authResult;

    private String id;
    /**
     * Nothing here clears this field when the result is SUCCESS.
     */
    private String errorMessage;

    public LocalPasswordAuthResponseMediaType() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public AuthResult getAuthResult() {
        return authResult;
    }

    public void setAuthResult(AuthResult authResult) {
        this.authResult = authResult;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
