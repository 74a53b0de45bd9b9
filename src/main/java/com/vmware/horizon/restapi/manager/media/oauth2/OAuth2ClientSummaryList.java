/*
 * Groups OAuth2ClientSummary objects into one listing media type; the class adds only its media
 * type name, and item storage comes from the inherited listing base class.
 */
package com.vmware.horizon.restapi.manager.media.oauth2;

import com.vmware.horizon.restapi.manager.media.AbstractListingMedia;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Represents a collection of {@link OAuth2ClientSummary} variations.
 *
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class OAuth2ClientSummaryList extends AbstractListingMedia<OAuth2ClientSummary>
{
	public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.oauth2clientsummarylist+json";
}
