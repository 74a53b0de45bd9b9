package com.vmware.horizon.catalog.rest.media.images;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import java.net.URI;

/**
 * One image of an {@link ImagesResponse}: the URI it was asked for and its bytes (base64 in JSON).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Image extends AbstractMediaType
{
	private URI imageURI;
	private byte[] data;

	private Image()
	{
		super();
	}

	public Image(URI imageURI, byte[] data)
	{
		this();
		this.imageURI = imageURI;
		this.data = data;
	}

	public URI getImageURI()
	{
		return imageURI;
	}

	public byte[] getData()
	{
		return data;
	}
}
