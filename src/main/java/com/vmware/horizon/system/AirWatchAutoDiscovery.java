/*
 * Wraps an AirWatchAutoDiscoveryTO as a REST media type. Because of Jackson's @JsonUnwrapped, the
 * JSON body shows the transfer object's own fields flat rather than nested. The JAXB annotations
 * place the XML root element in the hws v2.0 namespace.
 */
package com.vmware.horizon.system;

import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class AirWatchAutoDiscovery extends AbstractMediaType {

    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.system.autodiscovery.hmackey+json";

    @JsonUnwrapped
    private AirWatchAutoDiscoveryTO airWatchAutoDiscoveryTO;

    /**
     * Leaves the wrapped object null; JAXB needs a no-argument constructor to instantiate the
     * class.
     */
    private AirWatchAutoDiscovery() {
    }

    public AirWatchAutoDiscovery(AirWatchAutoDiscoveryTO configTO) {
        this();
        this.airWatchAutoDiscoveryTO = configTO;
    }

    public AirWatchAutoDiscoveryTO getAirWatchAutoDiscoveryTO() {
        return airWatchAutoDiscoveryTO;
    }
}
