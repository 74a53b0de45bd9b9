package com.vmware.horizon.api.v2.catalog;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One application entry point of a streamed application package.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AppVEntryPoint {
}
