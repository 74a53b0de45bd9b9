/*
 * Telemetry record of one login audit event, marked "vidm_auditLogin", holding the event and its
 * time as strings.
 */
package com.vmware.horizon.telemetry.rest.media;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.horizon.telemetry.common.rest.media.VIDMTelemetry;

public class LoginAuditTelemetry extends VIDMTelemetry {

    private String type = "vidm_auditLogin";
    private String loginEvent;
    private String dateTime;

    @JsonProperty(value = "@type")
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    public void setLoginEvent(String loginEvent) {
        this.loginEvent = loginEvent;
    }

    @JsonProperty(value = "loginEvent")
    public String getLoginEvent() {
        return loginEvent;
    }


    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    /**
     * The dateTime value is written under "loginTime". The setter reads from that key too, since
     * both belong to one Jackson property.
     */
    @JsonProperty(value = "loginTime")
    public String getDateTime() {
        return dateTime;
    }



}
