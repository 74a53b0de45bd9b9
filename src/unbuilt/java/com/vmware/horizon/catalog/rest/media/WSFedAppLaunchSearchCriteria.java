/*
 * Carries the same four search values as its parent under a different media type name. The private
 * no-arg constructor leaves them null, and the public one passes them straight up.
 */
package com.vmware.horizon.catalog.rest.media;

import java.util.UUID;

public class WSFedAppLaunchSearchCriteria extends SamlBasedAppLaunchSearchCriteria {

    public static final String MEDIA_TYPE_NAME =
            "application/vnd.vmware.horizon.manager.catalog.wsfed.app.launch.search+json";

    private WSFedAppLaunchSearchCriteria() {
        super();
    }

    public WSFedAppLaunchSearchCriteria(final String issuer, final String postUrl,
            final String relayState, final UUID userId) {
        super(issuer, postUrl, relayState, userId);
    }

}
