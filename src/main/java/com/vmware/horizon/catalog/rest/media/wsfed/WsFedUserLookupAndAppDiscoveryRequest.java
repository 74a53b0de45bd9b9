package com.vmware.horizon.catalog.rest.media.wsfed;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vmware.horizon.catalog.subscription.accesspolicy.wsfed.AccessPolicyParameters;
import com.vmware.horizon.catalog.subscription.accesspolicy.wsfed.UserLookupParameters;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

/**
 * Request object use to send the lookup string and the sign in processed user identifier
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class WsFedUserLookupAndAppDiscoveryRequest extends AbstractMediaType {
    /**
     * Same string as the deprecated WsFedAuthorizationAndAppDiscoveryRequest; ignoreUnknown lets
     * this class read that older payload and discard its userPass and idpDiscoveryIpAddress.
     */
    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.wsfed.auth.app.discovery.request+json";

    /**
     * Audience to represent the SP identifier
     */
    private String audience;

    /**
     * User Lookup Parameters to sent for Identifying user in access control link
     */
    private UserLookupParameters userLookupParameters;

    /**
     * Access Policy Parameters to sent for evaluating access policy defined for applications
     */
    private AccessPolicyParameters accessPolicyParameters;

    /**
     * Needed for deserialization; without setters, direct callers get every field null.
     */
    public WsFedUserLookupAndAppDiscoveryRequest() {
        //Empty Constructor needed
    }

    /**
     * Arguments are stored as given, without copies or null checks.
     */
    public WsFedUserLookupAndAppDiscoveryRequest(UserLookupParameters parameters,
            AccessPolicyParameters accessPolicyParameters,
            String audience) {
        this.audience = audience;
        userLookupParameters = parameters;
        this.accessPolicyParameters = accessPolicyParameters;
    }

    public String getAudience() {
        return audience;
    }

    public AccessPolicyParameters getAccessPolicyParameters() {
        return accessPolicyParameters;
    }

    public UserLookupParameters getUserLookupParameters() {
        return userLookupParameters;
    }
}
