/*
 * Read-only Jackson target for an AirWatch system-info JSON object. It has no setters, so
 * @JsonProperty maps the capitalized property names straight onto the private fields. Unknown
 * properties are skipped.
 */
package com.vmware.horizon.tenant.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AirWatchSystemInfo {

    @JsonProperty("ProductName")
    private String productName;

    @JsonProperty("ProductCopyright")
    private String productCopyright;

    @JsonProperty("ProductVersion")
    private String productVersion;

    @JsonProperty("Version")
    private String version;

    /**
     * Nested object whose Workspaces list gives each workspace's name and location.
     */
    @JsonProperty("Resources")
    private AirWatchResources resources;

    public String getProductName() {
        return productName;
    }

    public String getProductCopyright() {
        return productCopyright;
    }

    public String getProductVersion() {
        return productVersion;
    }

    public String getVersion() {
        return version;
    }

    public AirWatchResources getResources() {
        return resources;
    }
}
