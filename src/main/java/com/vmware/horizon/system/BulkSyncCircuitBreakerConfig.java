/*
 * Wraps a BulkSyncCircuitBreakerConfigTO as the media type for the bulk-sync circuit breaker
 * settings. The transfer object is held by reference as given. @JsonUnwrapped flattens its fields
 * into the JSON body instead of nesting them under a property.
 */
package com.vmware.horizon.system;

import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class BulkSyncCircuitBreakerConfig extends AbstractMediaType {

    public static final String MEDIA_TYPE_NAME =
            "application/vnd.vmware.horizon.manager.system.tuning.bulksync.circuitbreaker.config+json";

    /**
     * If this field is null, the unwrapped JSON carries no circuit breaker settings.
     */
    @JsonUnwrapped
    private BulkSyncCircuitBreakerConfigTO bulkSyncCircuitBreakerConfigTO;

    /**
     * Needed by JAXB, which builds instances without arguments.
     */
    private BulkSyncCircuitBreakerConfig() {
    }

    public BulkSyncCircuitBreakerConfig(BulkSyncCircuitBreakerConfigTO bulkSyncCircuitBreakerConfigTO) {
        this.bulkSyncCircuitBreakerConfigTO = bulkSyncCircuitBreakerConfigTO;
    }

    public BulkSyncCircuitBreakerConfigTO getBulkSyncCircuitBreakerConfigTO() {
        return bulkSyncCircuitBreakerConfigTO;
    }

}
