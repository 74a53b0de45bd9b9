/*
 * Result of syncing one user: a message and an HTTP status, plus either the user's details or a
 * user URL, depending on which constructor built it. The one not given stays null, and the
 * no-argument constructor leaves every field null.
 */
package com.vmware.horizon.internal.api.v1.rest.user;

import org.springframework.http.HttpStatus;

public class UserSyncStatus {
    private String message;
    private HttpStatus httpStatus;
    private RestUserInfo restUserInfo;
    private String user_url;

    public UserSyncStatus() {}

    public UserSyncStatus(String message, HttpStatus httpStatus, RestUserInfo syncUser) {
        this.message = message;
        this.httpStatus = httpStatus;
        this.restUserInfo=syncUser;
    }

    /**
     * Used when the user is given by URL; restUserInfo stays null.
     */
    public UserSyncStatus(String message, HttpStatus httpStatus, String user_url) {
        this.message = message;
        this.httpStatus = httpStatus;
        this.user_url = user_url;
    }

    public RestUserInfo getRestUserInfo() {
        return restUserInfo;
    }

    public String getMessage() {
        return message;
    }

    public HttpStatus getHttpStatus() {
        return httpStatus;
    }

    public String getUser_url() {
        return user_url;
    }
}
