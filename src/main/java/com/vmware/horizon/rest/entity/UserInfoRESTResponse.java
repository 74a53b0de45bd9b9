/*
 * Extends RESTResponse with the id, user name, first and last name and email of the signed-in
 * user. Each of these five fields is written to JSON only when set, and unknown properties are
 * ignored when reading.
 */
package com.vmware.horizon.rest.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

/**
 * A successful answer of the user-info endpoint: who the session belongs to.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserInfoRESTResponse extends RESTResponse {

    /**
     * NON_NULL inclusion leaves the field out of the JSON output while it is null; the four fields
     * below use the same rule.
     */
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    String userId;

    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    String userName;

    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    String firstName;

    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    String lastName;

    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    String email;

    /**
     * Relies on the parent's no-argument constructor; the five user fields start null and so are
     * omitted from JSON until set.
     */
    public UserInfoRESTResponse() {
        super();
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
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
