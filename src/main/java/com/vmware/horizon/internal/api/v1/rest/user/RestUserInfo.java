package com.vmware.horizon.internal.api.v1.rest.user;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The user a sync status reports on, as returned by the internal user REST API.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RestUserInfo {
}
