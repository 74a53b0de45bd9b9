/*
 * Request body for finding an app launch by issuer, POST URL, relay state and user id. These are
 * set once through the public constructor and exposed only through getters. The protected no-arg
 * constructor leaves all four null and is open to subclasses.
 */
package com.vmware.horizon.catalog.rest.media;

import java.util.UUID;

public class SamlBasedAppLaunchSearchCriteria extends AppDiscoverySearchCriteria {

    public static final String MEDIA_TYPE_NAME =
            "application/vnd.vmware.horizon.manager.catalog.saml.app.launch.search+json";

    private String issuer;
    private String postUrl;
    private String relayState;
    private UUID userId;

    protected SamlBasedAppLaunchSearchCriteria() {
        super();
    }

    public SamlBasedAppLaunchSearchCriteria(final String issuer, final String postUrl,
            final String relayState, final UUID userId) {
        super();
        this.issuer = issuer;
        this.postUrl = postUrl;
        this.relayState = relayState;
        this.userId = userId;
    }

    public String getIssuer() {
        return issuer;
    }

    public String getPostUrl() {
        return postUrl;
    }

    public String getRelayState() {
        return relayState;
    }

    public UUID getUserId() {
        return userId;
    }

}
