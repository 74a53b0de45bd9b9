/*
 * Describes one module by name and enabled flag, and keeps its enable URI as a link under the
 * hw-enable relation in the inherited link set rather than in a field.
 */
package com.vmware.horizon.restapi.manager.media.module;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;
import com.vmware.horizon.restapi.manager.media.Link;

import java.net.URI;

/**
 * Abstraction of an instantiated module.
 */
public class Module extends AbstractMediaType
{
	public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.module+json";

	public static final String REL_ENABLE = "hw-enable";

	@SuppressWarnings("unused")
	private Module()
	{
	}

	public Module(String name, boolean enabled)
	{
		this();
		this.name = name;
		this.enabled = enabled;
	}

	private String name;
	private boolean enabled;

	public String getName()
	{
		return name;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public void setEnableURI(URI href)
	{
		addLink(REL_ENABLE, new Link(href));
	}

	/**
	 * Left out of JSON output because the URI already travels as a link; returns whatever getUri
	 * gives for hw-enable, including when setEnableURI was never called.
	 */
	@JsonIgnore
	public URI getEnableURI()
	{
		return getUri(REL_ENABLE);
	}

}
