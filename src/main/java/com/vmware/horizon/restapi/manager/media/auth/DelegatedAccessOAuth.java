/*
 * Defines the delegated access OAuth request as a media type with no fields beyond those of
 * AbstractMediaType. Because ignoreUnknown is set, reading a payload that carries extra properties
 * does not fail.
 */
package com.vmware.horizon.restapi.manager.media.auth;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Request of an OAuth token for delegated access, answered by {@link DelegatedAccessOAuthResponse}.
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
@JsonIgnoreProperties(ignoreUnknown = true)
public class DelegatedAccessOAuth extends AbstractMediaType {
   public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.delegatedAccessOAuth+json";
}
