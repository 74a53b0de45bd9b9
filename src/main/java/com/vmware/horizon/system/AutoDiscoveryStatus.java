/*
 * Wraps an AutoDiscoveryStatusTO as a REST media type. Jackson's @JsonUnwrapped flattens the
 * transfer object's fields into the JSON body. The XML root and type use the hws v2.0 namespace.
 */
package com.vmware.horizon.system;

import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class AutoDiscoveryStatus extends AbstractMediaType {

    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.system.autodiscovery.status+json";

    @JsonUnwrapped
    private AutoDiscoveryStatusTO autoDiscoveryStatusTO;

    /**
     * A no-argument constructor for JAXB, leaving the status object null until set by a framework.
     */
    private AutoDiscoveryStatus() {
    }

    public AutoDiscoveryStatus(AutoDiscoveryStatusTO configTO) {
        this();
        this.autoDiscoveryStatusTO = configTO;
    }

    public AutoDiscoveryStatusTO getAutoDiscoveryStatusTO() {
        return autoDiscoveryStatusTO;
    }
}
