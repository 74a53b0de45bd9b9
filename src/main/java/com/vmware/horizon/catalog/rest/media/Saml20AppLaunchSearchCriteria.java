/*
 * Search criteria for launching a SAML 2.0 app that adds only its own media type name. Issuer,
 * post URL, relay state and user UUID are all stored and read by SamlBasedAppLaunchSearchCriteria.
 */
package com.vmware.horizon.catalog.rest.media;

import java.util.UUID;

/** Encapsulation of the criteria used to search the catalog
 *
 */
public class Saml20AppLaunchSearchCriteria extends SamlBasedAppLaunchSearchCriteria {

    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.catalog.saml20.app.launch.search+json";

    /**
     * The private no-arg constructor leaves every inherited field null.
     */
    private Saml20AppLaunchSearchCriteria() {}

    public Saml20AppLaunchSearchCriteria(final String issuer,
                                         final String postUrl,
                                         final String relayState,
                                         final UUID userUuid) {
        super(issuer, postUrl, relayState, userUuid);
    }

}
