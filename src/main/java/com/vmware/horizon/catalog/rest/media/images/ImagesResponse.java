/*
 * Wraps a list of Image entries as one listing media body under MEDIA_TYPE_NAME; the public
 * constructor runs the private one, then passes the list to the inherited setItems.
 */
package com.vmware.horizon.catalog.rest.media.images;

import com.vmware.horizon.restapi.manager.media.AbstractListingMedia;

import java.util.List;

/**
 * Response for images request.
 */

public class ImagesResponse extends AbstractListingMedia<Image>
{
	public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.images.response+json";

	private ImagesResponse()
	{
		super();
	}

	/**
	 * Constructor.
	 *
	 * @param images list of images
	 */
	public ImagesResponse(List<Image> images)
	{
		this();
		setItems(images);
	}
}
