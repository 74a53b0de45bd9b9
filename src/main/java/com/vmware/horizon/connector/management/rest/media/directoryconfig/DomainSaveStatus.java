/*
 * Holds one domain's save result in three independent fields. Nothing here links the message to
 * the flag, so either may be set without the other.
 */
package com.vmware.horizon.connector.management.rest.media.directoryconfig;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Whether one domain picked by the admin could be resolved and saved, and why not.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DomainSaveStatus {

    private String domainName;

    /**
     * Defaults to false, so an entry whose flag was never set reads as a failure.
     */
    private boolean success;

    private String message;

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
