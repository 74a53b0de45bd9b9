package com.vmware.horizon.catalog.rest.media.images;

import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import java.net.URI;
import java.util.List;

/**
 * Request to get images for catalog items.
 */

public class ImagesRequest extends AbstractMediaType
{
	public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.images.request+json";

	/**
	 * Package-private and stored as given, so the caller's list is shared rather than copied.
	 */
	List<URI> imageURIs;

	/**
	 * No-arg constructor for reflective creation; the public constructor chains to it.
	 */
	private ImagesRequest()
	{
		super();
	}

	/**
	 * Constructor.
	 *
	 * @param imageURIs URIs of catalog items to get images for
	 */
	public ImagesRequest(List<URI> imageURIs)
	{
		this();
		this.imageURIs = imageURIs;
	}

	public List<URI> getImageURIs()
	{
		return imageURIs;
	}
}
