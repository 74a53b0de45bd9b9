/*
 * Carries an AirWatchOptInConfigTO as a REST media object, with @JsonUnwrapped merging its
 * properties into the enclosing JSON object. The public constructor takes the wrapped object, and
 * the getter returns it unchanged.
 */
package com.vmware.horizon.tenant.rest.media;

import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;
import com.vmware.horizon.tenant.model.AirWatchOptInConfigTO;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * AirWatch Opt-in Config. Wrapper for {@link AirWatchOptInConfigTO}
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class AirWatchOptInConfig extends AbstractMediaType {

    /**
     * Only matters under Java serialization, where a changed value makes older serialized forms
     * unreadable.
     */
    private static final long serialVersionUID = 2516393231916126133L;

    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.tenants.tenant.airwatchoptin" +
                                                 ".config+json";

    @JsonUnwrapped
    private AirWatchOptInConfigTO configTO;

    private AirWatchOptInConfig() {
    };

    public AirWatchOptInConfig(AirWatchOptInConfigTO configTO) {
        this();
        this.configTO = configTO;
    }

    public AirWatchOptInConfigTO getConfigTO() {
        return configTO;
    }

}
