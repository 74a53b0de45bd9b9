/*
 * Wraps an AirWatchOptInTO for REST transfer: the constructor stores the given object, the getter
 * returns that same reference, and @JsonUnwrapped flattens its properties into this object's JSON.
 */
package com.vmware.horizon.tenant.rest.media;

import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;
import com.vmware.horizon.tenant.model.AirWatchOptInTO;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * AirWatch Opt-in. Wrapper for {@link AirWatchOptInTO}
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class AirWatchOptIn extends AbstractMediaType {

    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.tenants.tenant.airwatchoptin+json";

    @JsonUnwrapped
    private AirWatchOptInTO airWatchOptInTO;

    /**
     * No-arg constructor that reflective binders can use to create an empty instance; the field
     * stays null until it is populated.
     */
    private AirWatchOptIn() {
    };

    public AirWatchOptIn(AirWatchOptInTO airWatchOptInTO) {
        this();
        this.airWatchOptInTO = airWatchOptInTO;
    }

    public AirWatchOptInTO getAirWatchOptInTO() {
        return airWatchOptInTO;
    }

}
