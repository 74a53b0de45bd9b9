/*
 * Carries the inputs for an auto-discovery request, namely a URL, an id and a password, each
 * checked by bean validation annotations that report failures under the given message keys.
 */
package com.vmware.horizon.system;

import com.vmware.horizon.validation.annotation.ValidURL;

import org.hibernate.validator.constraints.NotBlank;

public class AirWatchAutoDiscoveryTO {

    /**
     * NotBlank rejects null, empty and whitespace-only values, and ValidURL is applied here with
     * https set to true.
     */
    @NotBlank(message = "autodiscovery.url.empty")
    @ValidURL(message = "autodiscovery.url.not.valid", https = true)
    private String autoDiscoveryUrl;

    @NotBlank(message = "autodiscovery.airwatch.id.empty")
    private String airWatchId;

    @NotBlank(message = "autodiscovery.airwatch.password.empty")
    private String password;

    /**
     * Leaves all fields null, so code outside the class can only build instances through the
     * public constructor.
     */
    private AirWatchAutoDiscoveryTO() {

    }

    public AirWatchAutoDiscoveryTO(String autoDiscoveryUrl, String airWatchId, String password) {
        this();
        this.autoDiscoveryUrl = autoDiscoveryUrl;
        this.airWatchId = airWatchId;
        this.password = password;
    }

    public String getAirWatchId() {
        return airWatchId;
    }

    public String getPassword() {
        return password;
    }

    public String getAutoDiscoveryUrl() {
        return autoDiscoveryUrl;
    }
}
