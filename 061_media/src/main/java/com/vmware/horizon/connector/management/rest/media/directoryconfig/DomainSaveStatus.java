package com.vmware.horizon.connector.management.rest.media.directoryconfig;

/**
 * Outcome of resolving and saving one domain.
 */
public class DomainSaveStatus {

    private String domainName;
    private boolean success;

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
}
