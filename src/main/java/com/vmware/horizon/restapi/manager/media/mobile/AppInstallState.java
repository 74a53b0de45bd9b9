/*
 * Holds whether a single app, named by its id, is installed; both values are fixed by the public
 * constructor and read back through getters, with no setters.
 */
package com.vmware.horizon.restapi.manager.media.mobile;

import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class AppInstallState extends AbstractMediaType
{
	public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.appinstallstate+json";

	private String appId;
	private boolean installed;

	/**
	 * Empty and protected so a binding framework can instantiate the class first and fill the
	 * fields afterwards.
	 */
	protected AppInstallState()
	{
	}

	public AppInstallState(String appId, boolean installed)
	{
		this.appId = appId;
		this.installed = installed;
	}

	public String getAppId()
	{
		return appId;
	}

	public boolean isInstalled()
	{
		return installed;
	}
}
