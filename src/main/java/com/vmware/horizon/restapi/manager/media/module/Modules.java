package com.vmware.horizon.restapi.manager.media.module;

import com.vmware.horizon.restapi.manager.media.AbstractListingMedia;

/**
 * Represents a collection of {@link Module} s.
 */
public class Modules extends AbstractListingMedia<Module>
{
	/**
	 * Media type for a listing of Module items. Each item keeps its own Module.MEDIA_TYPE_NAME.
	 */
	public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.modules+json";
}
