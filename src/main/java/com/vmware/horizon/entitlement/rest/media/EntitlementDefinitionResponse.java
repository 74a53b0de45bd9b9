/*
 * A media type with no fields of its own, adding only its MEDIA_TYPE_NAME constant to what
 * AbstractMediaType provides.
 */
package com.vmware.horizon.entitlement.rest.media;

import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class EntitlementDefinitionResponse extends AbstractMediaType {

    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager." +
            "entitlements.definition.response+json";
}
