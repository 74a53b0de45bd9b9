package com.vmware.horizon.entitlement.rest.media.approvals;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Approval requests are sent through the connector (see {@link ConnectorCalloutRequest}); the
 * configuration needs no settings of its own.
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class ConnectorConfiguration extends Configuration {
}
