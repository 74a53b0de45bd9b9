package com.vmware.horizon.api.v2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * State of the session opened by a login.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HorizonSessionState {
}
