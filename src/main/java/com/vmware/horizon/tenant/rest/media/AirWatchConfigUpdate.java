/*
 * Wraps one AirWatchConfigUpdateTO as a REST media object for the JSON update payload.
 * @JsonUnwrapped on the field puts the wrapped object's properties at the top level of the JSON
 * instead of nesting them under a configTO key.
 */
package com.vmware.horizon.tenant.rest.media;

import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;
import com.vmware.horizon.tenant.model.AirWatchConfigUpdateTO;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Values to update in AirWatch configuration
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class AirWatchConfigUpdate extends AbstractMediaType {

    /**
     * The two literals join into one media type string ending in '.airwatch.config.update+json'.
     */
    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.tenants.tenant" +
                ".airwatch.config.update+json";
    @JsonUnwrapped
    private AirWatchConfigUpdateTO configTO;

    private AirWatchConfigUpdate() {
    };

    public AirWatchConfigUpdate(AirWatchConfigUpdateTO configTO) {
        this();
        this.configTO = configTO;
    }

    public AirWatchConfigUpdateTO getConfigTO() {
        return configTO;
    }

}
