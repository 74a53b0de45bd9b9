/*
 * Holds one approval request: the request id, the resource and user it concerns, an operation, a
 * status string and a creation time in milliseconds. The class only stores these values and checks
 * nothing about them.
 */
package com.vmware.horizon.rest.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * An approval request raised for a resource activation; the approver answers it with a
 * CalloutResponse carrying the same request id.
 */
@XmlRootElement
@JsonIgnoreProperties(ignoreUnknown = true)
public class CalloutRequest {

    private String requestId;
    private String resourceId;
    private String userId;
    private String userName;
    /**
     * The operation has a dedicated type, while status below is a free String, so this class puts
     * no limit on status values.
     */
    private CalloutOperation operation;
    private String status;
    /**
     * A boxed Long, so a request without a creation time keeps null rather than 0; callers
     * unboxing it must check for null first.
     */
    private Long createdMillies;

    /**
     * Empty constructor for binding; all fields begin null.
     */
    public CalloutRequest() {
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public CalloutOperation getOperation() {
        return operation;
    }

    public void setOperation(CalloutOperation operation) {
        this.operation = operation;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Long getCreatedMillies() {
        return createdMillies;
    }

    public void setCreatedMillies(Long createdMillies) {
        this.createdMillies = createdMillies;
    }

}
