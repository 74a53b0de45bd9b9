/*
 * Wraps a MobileFlowConfigTO as a media type. @JsonUnwrapped flattens the transfer object's fields
 * into the JSON body. This class has no JAXB root annotations.
 */
package com.vmware.horizon.system;

import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

public class MobileFlowConfig extends AbstractMediaType {
    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.system.mobileflow.config+json";

    @JsonUnwrapped
    private MobileFlowConfigTO mobileFlowConfigTO;

    /**
     * No-argument constructor that leaves the config null, for frameworks that build instances
     * without arguments.
     */
    private MobileFlowConfig() {
    }

    public MobileFlowConfig(MobileFlowConfigTO configTO) {
        this();
        this.mobileFlowConfigTO = configTO;
    }

    public MobileFlowConfigTO getMobileFlowConfigTO() {
        return mobileFlowConfigTO;
    }
}
