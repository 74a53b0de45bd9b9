package com.vmware.horizon.connector.management.rest.media.directoryconfig;

import java.util.List;

/**
 * Outcome of saving the selected domains: overall success and the status of each domain.
 */
public class DomainSaveStatusSummary {

    private boolean success;
    private List<DomainSaveStatus> domainSaveStatusList;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<DomainSaveStatus> getDomainSaveStatusList() {
        return domainSaveStatusList;
    }

    public void setDomainSaveStatusList(List<DomainSaveStatus> domainSaveStatusList) {
        this.domainSaveStatusList = domainSaveStatusList;
    }
}
