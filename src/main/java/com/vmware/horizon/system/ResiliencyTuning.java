/*
 * Media type holding a ResiliencyConfiguration for the resiliency tuning resource. The
 * configuration is kept by reference and has no @JsonUnwrapped, so it serializes as a nested
 * config value. The XML root and type use the hws v2.0 namespace.
 */
package com.vmware.horizon.system;

import com.vmware.horizon.restapi.manager.media.AbstractMediaType;
import com.vmware.vidm.common.resiliency.config.ResiliencyConfiguration;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class ResiliencyTuning extends AbstractMediaType {

    public static final String MEDIA_TYPE_NAME =
            "application/vnd.vmware.horizon.manager.system.tuning.resiliency.config+json";

    private ResiliencyConfiguration config;

    /**
     * Needed by JAXB, which builds instances without arguments; config stays null.
     */
    private ResiliencyTuning() {
    }

    public ResiliencyTuning(ResiliencyConfiguration config) {
        this.config = config;
    }

    public ResiliencyConfiguration getConfig() {
        return config;
    }
}
