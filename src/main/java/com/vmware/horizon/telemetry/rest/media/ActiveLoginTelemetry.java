/*
 * Telemetry record of login counts for JSON output: "@type" carries "vidm_activeLogin" unless
 * reset, and the two counts are written as "totalLogins" and "uniqueLogins".
 */
package com.vmware.horizon.telemetry.rest.media;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.horizon.telemetry.common.rest.media.VIDMTelemetry;

public class ActiveLoginTelemetry extends VIDMTelemetry {

    private String type = "vidm_activeLogin";
    private long activeLogins;
    private long uniqueLogins;

    @JsonProperty(value = "@type")
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The activeLogins value is written under the key "totalLogins", so here the JSON name and the
     * Java name differ.
     */
    @JsonProperty(value = "totalLogins")
    public long getActiveLogins() {
        return activeLogins;
    }

    public void setActiveLogins(long activeLogins) {
        this.activeLogins = activeLogins;
    }

    @JsonProperty(value = "uniqueLogins")
    public long getUniqueLogins() {
        return uniqueLogins;
    }

    public void setUniqueLogins(long uniqueLogins) {
        this.uniqueLogins = uniqueLogins;
    }
}
