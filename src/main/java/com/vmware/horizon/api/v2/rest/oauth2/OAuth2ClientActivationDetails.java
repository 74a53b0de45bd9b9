package com.vmware.horizon.api.v2.rest.oauth2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The OAuth2 client handed out when an activation token is redeemed.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OAuth2ClientActivationDetails {
}
