/*
 * Carries one CircuitBreakerState value as the media type for the bulk-sync circuit breaker state.
 * It has no @JsonUnwrapped, so the state is a single nested value.
 */
package com.vmware.horizon.system;

import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class BulkSyncCircuitBreakerState extends AbstractMediaType {

    public static final String MEDIA_TYPE_NAME =
            "application/vnd.vmware.horizon.manager.system.tuning.bulksync.circuitbreaker.state+json";

    private CircuitBreakerState state;

    /**
     * No-argument constructor for JAXB; the state stays null here.
     */
    private BulkSyncCircuitBreakerState() {
    }

    public BulkSyncCircuitBreakerState(CircuitBreakerState state) {
        this.state = state;
    }

    public CircuitBreakerState getState() {
        return state;
    }

}
