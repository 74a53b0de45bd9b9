/*
 * Holds the user name, SAM account name and the domain taken from an email address, used when
 * looking up claims for a user and their groups.
 */
package com.vmware.horizon.catalog.subscription.accesspolicy.wsfed;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * POJO to support the claim lookup for user and groups.
 *
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserLookupParameters {
    private String userName;
    private String samAccountName;
    private String userDomainFromEmail;

    /**
     * With ignoreUnknown set, JSON properties other than these three are skipped instead of
     * causing an error.
     */
    public UserLookupParameters() {

    }

    /**
     * Any argument may be null, since the constructor stores each one as given.
     */
    public UserLookupParameters(String userName, String samAccountName, String userDomainFromEmail) {
        this.userName = userName;
        this.samAccountName = samAccountName;
        this.userDomainFromEmail = userDomainFromEmail;
    }

    public String getUserName() {

        return userName;
    }

    public String getSamAccountName() {

        return samAccountName;
    }

    public String getUserDomainFromEmail() {

        return userDomainFromEmail;
    }
}
