/*
 * Holds a user's login name, password, first and last name and email as plain string bean
 * properties, filled by binding or by the setters.
 */
package com.vmware.horizon.rest.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A user added when a tenant is first configured.
 */
@XmlRootElement
@JsonIgnoreProperties(ignoreUnknown = true)
public class InitialUser {

    private String userName;
    /**
     * The password is kept as a plain String and getPassword returns it unchanged, so any
     * serialization of this object includes it.
     */
    private String password;
    private String firstName;
    private String lastName;
    private String email;

    public InitialUser() {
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

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

}
