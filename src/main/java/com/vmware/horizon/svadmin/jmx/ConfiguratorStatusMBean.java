package com.vmware.horizon.svadmin.jmx;

/**
 * The MBean interface for the Configurator Status MBean
 * 
 */
public interface ConfiguratorStatusMBean {
	/**
	 * Getters expose the values held by ConfiguratorStatus; AllOk uses the "is" form.
	 */
	public String getStatusDate();

	public String getBuildVersion();

	public String getServiceVersion();

	public String getIpAddresses();

	public String getHostName();

	public boolean isAllOk();

	public void clearThresholdNotification();

	/**
	 * Recomputes all values and may raise an AllOk change notification.
	 */
	public void refreshStatus();
}
