/*
 * Pairs a service provider with its activation flags and sorts such pairs alphabetically by
 * provider name, ignoring case.
 */
package com.norrolio.saas.to.siteprovision;

import com.google.common.base.Preconditions;

public class AppStatus implements Comparable<AppStatus> {
	private ServiceProviderProvisionTO app;
	private boolean isActive;   // activate flag
	private boolean isAutomatic; // is automatic activation
	/**
	 * Leaves isAutomatic false; use the three-argument form to set it.
	 */
	public AppStatus(ServiceProviderProvisionTO app, boolean isActive) {
		Preconditions.checkNotNull(app);
		this.app = app;
		this.isActive = isActive;
	}
	
	public AppStatus(ServiceProviderProvisionTO app, boolean isActive, boolean isAutomatic) {
		Preconditions.checkNotNull(app);
		this.app = app;
		this.isActive = isActive;
		this.isAutomatic = isAutomatic;
	}
	
	public ServiceProviderProvisionTO getApp() {
		return app;
	}
	public boolean isActive() {
		return isActive;
	}
	public boolean isAutomatic() {
		return isAutomatic;
	}

	@Override
	/**
	 * Ascending order sort based on SP name
	 */
	public int compareTo(AppStatus other) {
		// Names differing only in case compare as equal, so their relative order after sorting is
		// not fixed by this method.
		return app.getStrServiceProvider().compareToIgnoreCase(other.getApp().getStrServiceProvider());
	}
}
