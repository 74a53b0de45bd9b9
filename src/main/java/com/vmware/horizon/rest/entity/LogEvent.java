/*
 * Holds one event with an application id, an event type string and a time in milliseconds.
 */
package com.vmware.horizon.rest.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * An application launch event posted to the service.
 */
@XmlRootElement
@JsonIgnoreProperties(ignoreUnknown = true)
public class LogEvent {

    private String appId;
    /**
     * A free String; this class does not restrict which event types are allowed.
     */
    private String eventType;
    /**
     * A boxed Long, so an event without a time keeps null.
     */
    private Long millies;

    public LogEvent() {
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public Long getMillies() {
        return millies;
    }

    public void setMillies(Long millies) {
        this.millies = millies;
    }

}
