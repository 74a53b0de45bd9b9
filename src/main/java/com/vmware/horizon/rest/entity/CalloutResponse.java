/*
 * Holds the answer to an approval request: the matching request id, an approved flag and an
 * optional message.
 */
package com.vmware.horizon.rest.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The approver's answer to a CalloutRequest.
 */
@XmlRootElement
@JsonIgnoreProperties(ignoreUnknown = true)
public class CalloutResponse {

    private String requestId;
    /**
     * A primitive boolean, so a response that omits the field deserializes as not approved.
     */
    private boolean approved;
    /**
     * May be null when no message was sent.
     */
    private String message;

    public CalloutResponse() {
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public boolean isApproved() {
        return approved;
    }

    public void setApproved(boolean approved) {
        this.approved = approved;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
