/*
 * Holds the user name and password of a temporary administrator as a plain bean bound to and from
 * XML and JSON; unknown JSON properties are ignored on read.
 */
package com.vmware.horizon.rest.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A temporary administrator created for a tenant: the name it signs in with and its password.
 */
@XmlRootElement
@JsonIgnoreProperties(ignoreUnknown = true)
public class TemporaryAdmin {

    private String userName;
    private String password;

    /**
     * No-argument constructor lets XML and JSON binding create the object before filling it
     * through the setters.
     */
    public TemporaryAdmin() {
    }

    public TemporaryAdmin(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

}
