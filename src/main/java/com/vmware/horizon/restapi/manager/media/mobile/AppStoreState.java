package com.vmware.horizon.restapi.manager.media.mobile;

import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Information about the on/off state of the app store
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class AppStoreState extends AbstractMediaType
{
	public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.appstorestate+json";

	private boolean enabled;

	/**
	 * Kept for JAXB, which needs a no-arg constructor. No code here calls it, hence the suppressed
	 * warning. An object built this way has enabled false.
	 */
	@SuppressWarnings("unused")
	private AppStoreState()
	{
	}

	/**
	 * Create an AppStoreState
	 *
	 * @param enabled true if enabled
	 */
	public AppStoreState(boolean enabled)
	{
		this.enabled = enabled;
	}

	/**
	 * Return true if the store is enabled
	 *
	 * @return true if the store is enabled
	 */
	public boolean isEnabled()
	{
		return enabled;
	}
}
