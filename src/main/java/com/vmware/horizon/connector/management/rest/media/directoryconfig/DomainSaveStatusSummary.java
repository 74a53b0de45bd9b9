/*
 * Pairs the per-domain statuses with one overall flag. The flag is a plain field, not derived from
 * the list, so whoever fills the summary sets both.
 */
package com.vmware.horizon.connector.management.rest.media.directoryconfig;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import java.util.ArrayList;
import java.util.List;

/**
 * The outcome of saving the domains an admin picked: one status per domain, and success only
 * when every domain was saved.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DomainSaveStatusSummary extends AbstractMediaType {

    public static final String MEDIA_TYPE_NAME =
        "application/vnd.vmware.horizon.manager.connector.management.directory.domain.save.status+json";

    private boolean success;

    /**
     * Starts empty so an unfilled summary has a list, not null. The getter returns this same list,
     * so callers can add statuses to it in place.
     */
    private List<DomainSaveStatus> domainSaveStatusList = new ArrayList<>();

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
