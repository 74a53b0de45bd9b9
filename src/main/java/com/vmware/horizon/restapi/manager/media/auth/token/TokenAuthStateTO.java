package com.vmware.horizon.restapi.manager.media.auth.token;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * State of a token authentication, written unwrapped into {@link TokenAuthStateResponse}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TokenAuthStateTO {
}
