/*
 * Wraps a list of ViewPodSamlArtifactInfo items as one listing media body under MEDIA_TYPE_NAME.
 */
package com.vmware.horizon.catalog.rest.media.view;

import com.vmware.horizon.restapi.manager.media.AbstractListingMedia;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * View pod SAML artifacts response.
 */

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class ViewPodsSamlArtifacts extends AbstractListingMedia<ViewPodSamlArtifactInfo>
{
	public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.view.samlartifacts+json";

	@SuppressWarnings("unused")
	private ViewPodsSamlArtifacts()
	{
		super();
	}

	/**
	 * Constructor.
	 *
	 * @param items view pod artifacts representation
	 */
	public ViewPodsSamlArtifacts(List<ViewPodSamlArtifactInfo> items)
	{
		// this() runs the private constructor, and through it the superclass constructor, before
		// setItems receives the items.
		this();
		setItems(items);
	}
}
