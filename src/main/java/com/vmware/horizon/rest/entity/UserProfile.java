/*
 * Pairs a user's external id with the user name, as a bean bound to XML and JSON that ignores
 * unknown JSON properties on read.
 */
package com.vmware.horizon.rest.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A user as the entitlement API names it.
 */
@XmlRootElement
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserProfile {

    private String externalId;
    private String userName;

    /**
     * Empty constructor needed by the binding frameworks.
     */
    public UserProfile() {
    }

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

}
