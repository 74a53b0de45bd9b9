/*
 * Criteria for finding a SAML-based app to launch. An issuer and a user UUID are always supplied,
 * and the post URL and relay state are optional. The class has getters but no setters, so values
 * come only from the constructors or from a reflection-based reader.
 */
package com.vmware.horizon.catalog.rest.media;

import java.util.UUID;

/** Encapsulation of the criteria used to search the catalog
 *
 */
public class SamlBasedAppLaunchSearchCriteria extends AppDiscoverySearchCriteria {

    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.catalog.saml.app.launch.search+json";

    /**
     * Compared against the issuer of a SAML request when matching an app.
     */
    private String issuer;
    private String postUrl;
    private String relayState;
    /**
     * Filled from the constructors' userUuid parameter despite the different name.
     */
    private UUID userId;

    /**
     * Protected so that subclasses such as the SAML 2.0 criteria can have their own no-arg
     * constructors. It leaves all four fields null.
     */
    protected SamlBasedAppLaunchSearchCriteria() {}

    public SamlBasedAppLaunchSearchCriteria(final String issuer,
                                            final String postUrl,
                                            final String relayState,
                                            final UUID userUuid) {
        this.issuer = issuer;
        this.postUrl = postUrl;
        this.relayState = relayState;
        this.userId = userUuid;
    }
    
    /**
     * The short form leaves postUrl and relayState null, so callers of those getters must handle
     * null.
     */
    public SamlBasedAppLaunchSearchCriteria(final String issuer,
                                            final UUID userUuid) {
        this.issuer = issuer;
        this.userId = userUuid;
    }

    /**
     * @return the issuer
     */
    public String getIssuer() {
        return issuer;
    }

    /**
     * @return the postUrl
     */
    public String getPostUrl() {
        return postUrl;
    }

    /**
     * @return the relayState
     */
    public String getRelayState() {
        return relayState;
    }

    /**
     * @return the userId
     */
    public UUID getUserId() {
        return userId;
    }
}
