package com.vmware.horizon.api.v2.activation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * An approval request sent out when a user asks for an application that needs approval.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CalloutRequest {
}
