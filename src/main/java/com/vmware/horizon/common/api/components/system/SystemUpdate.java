/*
 * Holds an update's version, description and list of eula strings, all set once by the constructor
 * and read through getters; the list is kept as passed, not copied.
 */
package com.vmware.horizon.common.api.components.system;

import java.util.List;

import javax.annotation.Nonnull;

public class SystemUpdate {

	final String version;
	final String description;
	final List<String> eulas;

    public SystemUpdate(@Nonnull String version, @Nonnull String description, @Nonnull List<String> eulas) {

		this.version = version;
		this.description = description;
		this.eulas = eulas;
	}

	public String getVersion() { return version; }

	public String getDescription() { return description; }

	public List<String> getEulas() { return eulas; }

}
