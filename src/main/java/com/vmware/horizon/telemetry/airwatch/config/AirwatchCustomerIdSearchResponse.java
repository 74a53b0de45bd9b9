/*
 * Binds the JSON object returned by an AirWatch customer-ID search to one UUID, which is read from
 * and written to the "Uuid" key. Unknown keys are skipped when reading, and a null UUID is left
 * out when writing.
 */
package com.vmware.horizon.telemetry.airwatch.config;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.UUID;

@JsonInclude(value = JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class AirwatchCustomerIdSearchResponse {

    private UUID locationGroupuuid;

    @JsonProperty("Uuid")
    public UUID getLocationGroupuuid() {
        return locationGroupuuid;
    }

    public void setLocationGroupuuid(UUID locationGroupuuid) {
        this.locationGroupuuid = locationGroupuuid;
    }
}
