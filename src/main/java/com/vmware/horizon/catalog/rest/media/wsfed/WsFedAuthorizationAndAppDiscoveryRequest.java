package com.vmware.horizon.catalog.rest.media.wsfed;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vmware.horizon.catalog.subscription.accesspolicy.wsfed.AccessPolicyParameters;
import com.vmware.horizon.catalog.subscription.accesspolicy.wsfed.UserLookupParameters;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

/**
 * Request payload to send over WebFinger-AAD protocol As part of new Access Control Link, instead of user token the UserLookupParameters will be sent
 * Also along with AccessPolicyParameters the audience is send which represents the RP identifier and the user pass will also be sent to ongoing WebFiner request processing.
 *
 * @deprecated Replaced with {@link com.vmware.horizon.catalog.rest.media.wsfed.WsFedUserLookupAndAppDiscoveryRequest}.
 */
@Deprecated
@JsonIgnoreProperties(ignoreUnknown = true)
public class WsFedAuthorizationAndAppDiscoveryRequest extends AbstractMediaType {

    /**
     * Same media type string as WsFedUserLookupAndAppDiscoveryRequest, so the type alone does not
     * tell the two payloads apart; because that class ignores unknown properties, it drops
     * userPass and idpDiscoveryIpAddress when reading this payload.
     */
    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.wsfed.auth.app.discovery.request+json";

    /**
     * NameId of the JIT User doesn't exist in DB
     */
    private String userPass;

    /**
     * Audience to represent the SP identifier
     */
    private String audience;

    /**
     * Web Finger IDP Discover IP Address
     */
    private String idpDiscoveryIpAddress;

    /**
     * User Lookup Parameters to sent for Identifying user in access control link
     */
    private UserLookupParameters userLookupParameters;

    /**
     * Access Policy Parameters to sent for evaluating access policy defined for applications
     */
    private AccessPolicyParameters accessPolicyParameters;

    /**
     * Needed for deserialization; there are no setters, so a caller using this constructor leaves
     * every field null.
     */
    public WsFedAuthorizationAndAppDiscoveryRequest() {
        //Empty Constructor needed
    }

    public WsFedAuthorizationAndAppDiscoveryRequest(UserLookupParameters parameters,
            AccessPolicyParameters accessPolicyParameters,
            String audience, String userPass) {

        // Leaves idpDiscoveryIpAddress null; no argument is checked for null.
        this(parameters, accessPolicyParameters, audience, userPass, null);
    }

    /**
     * Each argument is stored by reference, without copying.
     */
    public WsFedAuthorizationAndAppDiscoveryRequest(UserLookupParameters parameters,
            AccessPolicyParameters accessPolicyParameters,
            String audience, String userPass, String idpDiscoveryIpAddress) {
        this.userPass = userPass;
        this.audience = audience;
        this.userLookupParameters = parameters;
        this.accessPolicyParameters = accessPolicyParameters;
        this.idpDiscoveryIpAddress = idpDiscoveryIpAddress;
    }

    public String getAudience() {
        return audience;
    }

    public String getUserPass() {
        return userPass;
    }

    public AccessPolicyParameters getAccessPolicyParameters() {
        return accessPolicyParameters;
    }

    public UserLookupParameters getUserLookupParameters() {
        return userLookupParameters;
    }

    public String getIdpDiscoveryIpAddress() {
        return idpDiscoveryIpAddress;
    }
}
