package com.vmware.horizon.rest.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.List;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Users sent to or read from the sync endpoint, with the ETag they were read under.
 */
@XmlRootElement
@JsonIgnoreProperties(ignoreUnknown = true)
public class SyncUsers {

    private String version;
    private List<SyncUser> syncUsers;

    public SyncUsers() {
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public List<SyncUser> getSyncUsers() {
        return syncUsers;
    }

    public void setSyncUsers(List<SyncUser> syncUsers) {
        this.syncUsers = syncUsers;
    }

}
