package com.vmware.horizon.api.v2.catalog.xenapp;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The ICA launch file settings of a XenApp application or delivery group.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ICAArtifact {
}
