package com.vmware.horizon.tenant.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Values to update in the device management configuration of a tenant, written unwrapped into
 * the config update media type of the tenant API.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AirWatchConfigUpdateTO {
}
