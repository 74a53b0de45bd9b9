/*
 * Wraps a BulkSyncTimeoutConfigTO as the media type for bulk-sync timeout tuning. @JsonUnwrapped
 * puts the transfer object's fields directly into the JSON body. The XML root and type are in the
 * hws v2.0 namespace.
 */
package com.vmware.horizon.system;

import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class BulkSyncTimeoutConfig extends AbstractMediaType {

    public static final String MEDIA_TYPE_NAME =
            "application/vnd.vmware.horizon.manager.system.tuning.bulksync.timeout.config+json";

    @JsonUnwrapped
    private BulkSyncTimeoutConfigTO bulkSyncTimeoutTO;

    /**
     * No-argument constructor for JAXB, with the timeout object left null.
     */
    private BulkSyncTimeoutConfig() {
    }

    public BulkSyncTimeoutConfig(BulkSyncTimeoutConfigTO bulkSyncTimeoutTO) {
        this.bulkSyncTimeoutTO = bulkSyncTimeoutTO;
    }

    public BulkSyncTimeoutConfigTO getBulkSyncTimeoutTO() {
        return bulkSyncTimeoutTO;
    }

}
