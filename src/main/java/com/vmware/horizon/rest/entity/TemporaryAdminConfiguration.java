/*
 * Carries the organization name, user name and lifetime used to create a temporary administrator,
 * as a bean read and written through XML and JSON binding that skips unknown JSON properties.
 */
package com.vmware.horizon.rest.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * What a temporary administrator is created with.
 */
@XmlRootElement
@JsonIgnoreProperties(ignoreUnknown = true)
public class TemporaryAdminConfiguration {

    private String orgName;
    private String userName;
    /**
     * Boxed Long, so it stays null when no value was set or read, unlike a primitive that would
     * default to zero.
     */
    private Long expiresInMillies;

    public TemporaryAdminConfiguration() {
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Long getExpiresInMillies() {
        return expiresInMillies;
    }

    public void setExpiresInMillies(Long expiresInMillies) {
        this.expiresInMillies = expiresInMillies;
    }

}
