/*
 * Wraps a DecisionHubConfigTO as a REST media type. Jackson's @JsonUnwrapped writes the transfer
 * object's fields flat in the JSON body. The JAXB root is in the hws v2.0 namespace.
 */
package com.vmware.horizon.system;

import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class DecisionHubConfig extends AbstractMediaType {

    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.system.decisionhub.config+json";

    @JsonUnwrapped
    private DecisionHubConfigTO decisionHubConfigTO;

    /**
     * JAXB needs a no-argument constructor; the config stays null here.
     */
    private DecisionHubConfig() {
    }

    public DecisionHubConfig(DecisionHubConfigTO configTO) {
        this();
        this.decisionHubConfigTO = configTO;
    }

    public DecisionHubConfigTO getDecisionHubConfigTO() {
        return decisionHubConfigTO;
    }
}
