package com.vmware.horizon.restapi.manager.media.user;

import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

/**
 * media class representing user lookup information
 */

public class UserLookupInfo extends AbstractMediaType {

    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.user.lookup.info+json";

    /**
     * Three separate ways to identify a user. Each is optional here and stays null unless set, so
     * callers must check which ones are present.
     */
    private String userEmail;
    private String domain;
    private String samAccountName;

    /**
     * Create a new UserLookupInfo media object.
     */
    public UserLookupInfo(  ) {
         // Default constructor; no need to do anything
    }

    /**
     * Getter for userEmail.
     *
     * @return userEmail
     */
    public String getUserEmail() {
        return userEmail;
    }



    /**
     * Getter for user domain name.
     *
     * @return Domain
     */
    public String getDomain() {
        return domain;
    }

    public String getSamAccountName() {
        return samAccountName;
    }

    /**
     * set userEmail.
     *
     * @param userEmail
     * @return UserLookupInfo
     */
    public UserLookupInfo withUserEmail(final String userEmail) {
        // Each with* method returns this, so several lookup values can be set in one chain.
        this.userEmail = userEmail;
        return this;
    }


    /**
     * set user domain name only
     *
     * @param domain
     * @return UserLookupInfo
     */
    public UserLookupInfo withDomain(final String domain) {
        this.domain = domain;
        return this;
    }

    /**
     * set user samAccountName
     *
     * @param samAccountName
     * @return UserLookupInfo
     */
    public UserLookupInfo withSamAccountName(final String samAccountName) {
        this.samAccountName = samAccountName;
        return this;
    }
}
