/*
 * Wraps a list of OAuth2AppTemplate items as one listing media type under the shared v2.0
 * namespace.
 */
package com.vmware.horizon.restapi.manager.media.oauth2;

import com.vmware.horizon.restapi.manager.media.AbstractListingMedia;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Class represents list of OAuth2AppTemplates.
 *
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class OAuth2AppTemplates extends AbstractListingMedia<OAuth2AppTemplate>
{
	public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.oauth2apptemplate.list+json";

	/**
	 * Used by binding frameworks, and chained to by the public constructor before setItems stores
	 * the supplied list.
	 */
	@SuppressWarnings("unused")
	private OAuth2AppTemplates()
	{
	}

	/**
	 * Create oauth2 app templates.
	 *
	 * @param list of configs
	 */
	public OAuth2AppTemplates(List<OAuth2AppTemplate> list)
	{
		this();
		setItems(list);
	}
}
