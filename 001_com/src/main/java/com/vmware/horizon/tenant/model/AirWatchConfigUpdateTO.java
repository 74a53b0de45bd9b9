package com.vmware.horizon.tenant.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Values to update in the AirWatch configuration of a tenant, written unwrapped into the
 * AirWatch config update media type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AirWatchConfigUpdateTO {
}
