/*
 * Carries one user's external ID, a composed display label, a mail address and an admin flag. The
 * label is composed once at construction from the name parts, which are not kept, and only setUser
 * changes it afterwards. Unknown JSON fields are ignored.
 */
package com.vmware.horizon.connector.model.syncprofile;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;

@JsonIgnoreProperties(ignoreUnknown = true)
public class User implements Serializable {
    private String userId;
    private String user;
    private String mail;
    private boolean isAdmin = false;

    public User(String firstName, String lastName, String username, String mail, String externalId) {
        // The external ID, not the username, becomes userId.
        this.userId = externalId;
        this.user = createDisplayName(firstName, lastName, username);
        this.mail = mail;
    }

    public User(String firstName, String lastName, String username, String mail, String externalId, boolean isAdmin) {
        this(firstName, lastName, username, mail, externalId);
        this.setAdmin(isAdmin);
    }

    private User() {

    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }

    /**
     * Builds "Last, First (username)" and swaps blank parts for placeholders; e.g. ("Ann", " ",
     * "ann1") gives "(missing last name), Ann (ann1)", and a blank username shows as "(missing
     * username)" once wrapped.
     */
    private String createDisplayName(String firstName, String lastName, String userName) {
        lastName = StringUtils.isNotBlank(lastName) ? lastName : "(missing last name)";
        firstName = StringUtils.isNotBlank(firstName) ? firstName : "(missing first name)";
        userName = StringUtils.isNotBlank(userName) ? userName : "missing username";
        return lastName + ", " + firstName + " (" + userName + ")";
    }
}
