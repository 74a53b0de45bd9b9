package com.norrolio.saas.persist.migrations;

import com.norrolio.saas.persist.ds.hibernate.entity.OAuth2Client;

/**
 * Migration holder for one OAuth2 client together with the name of its organization.
 */
public class OAuth2ClientExtended {

    private final OAuth2Client client;
    private final String orgName;

    public OAuth2ClientExtended(OAuth2Client client, String orgName) {
        this.client = client;
        this.orgName = orgName;
    }

    public OAuth2Client getClient() {
        return client;
    }

    public String getOrgName() {
        return orgName;
    }
}
