/*
 * Lists ViewPodAccessURL entries under its own MEDIA_TYPE_NAME; the public constructor runs the
 * private one through this(), then passes the list to the inherited setItems.
 */
package com.vmware.horizon.catalog.rest.media.view;

import com.vmware.horizon.restapi.manager.media.AbstractListingMedia;

import java.util.List;

public class ViewPodAccessURLs extends AbstractListingMedia<ViewPodAccessURL>
{
	public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.viewpodaccessurl.list+json";

	@SuppressWarnings("unused")
	private ViewPodAccessURLs()
	{
		super();
	}

	public ViewPodAccessURLs(List<ViewPodAccessURL> viewPodAccessURLs)
	{
		this();
		setItems(viewPodAccessURLs);
	}
}
