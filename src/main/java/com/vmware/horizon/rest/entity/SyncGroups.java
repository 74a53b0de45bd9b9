package com.vmware.horizon.rest.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.List;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Groups sent to or read from the sync endpoint, with the ETag they were read under.
 */
@XmlRootElement
@JsonIgnoreProperties(ignoreUnknown = true)
public class SyncGroups {

    private String version;
    private List<SyncGroup> syncGroups;

    public SyncGroups() {
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public List<SyncGroup> getSyncGroups() {
        return syncGroups;
    }

    public void setSyncGroups(List<SyncGroup> syncGroups) {
        this.syncGroups = syncGroups;
    }

}
