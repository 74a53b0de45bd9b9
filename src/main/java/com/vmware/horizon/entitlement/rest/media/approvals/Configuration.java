/*
 * Base for approval configurations, and also the plain variant used when there is none. JSON
 * carries a "type" property that picks the subclass: NO_CONFIG, RABBITMQ, MESSAGING or CONNECTOR.
 * When the property is missing, Jackson falls back to this base class through defaultImpl.
 */
package com.vmware.horizon.entitlement.rest.media.approvals;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type", defaultImpl = Configuration.class)
@JsonSubTypes(
        {@JsonSubTypes.Type(value = Configuration.class, name = "NO_CONFIG"),
                @JsonSubTypes.Type(value = RabbitMQConfiguration.class, name = "RABBITMQ"),
                @JsonSubTypes.Type(value = MessagingConfiguration.class, name = "MESSAGING"),
                @JsonSubTypes.Type(value = ConnectorConfiguration.class, name = "CONNECTOR")
        })
public class Configuration extends AbstractMediaType {
    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.approvals.configuration+json";

    // Message keys for configuration errors; nothing in this class uses them itself.
    public static final String ERROR_CONFIGURATION_IN_USE =
            "approvals.configuration.in.use";
    public static final String ERROR_CONFIGURATION_TEST_FAILED =
            "approvals.configuration.test.failed";

    public static final String MASKED_PASSWORD = "__MASKED_PASSWORD__";

}
