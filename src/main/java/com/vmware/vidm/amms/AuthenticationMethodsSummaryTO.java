package com.vmware.vidm.amms;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Summary of one authentication method, as listed in a chain of authentication methods.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AuthenticationMethodsSummaryTO {
}
