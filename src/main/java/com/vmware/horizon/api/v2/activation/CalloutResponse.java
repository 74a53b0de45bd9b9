package com.vmware.horizon.api.v2.activation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The answer to an approval {@link CalloutRequest}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CalloutResponse {
}
