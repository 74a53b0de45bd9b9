/*
 * Describes a bundle jar: its name, file name and hash, the adaptors found in it, a map of its
 * classes, and the set of file names flagged as conflicting. All six values are set once in the
 * constructor and are marked non-null. ProvisioningBundleEvaluation carries one of these.
 */
package com.vmware.horizon.common.api.components.provisioning;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;

public class ProvisioningBundleInfo {
	@Nonnull
	final String name;
	@Nonnull
	final String jarName;
	/**
	 * The constructor and getJarHash hand out the same array reference, so writing to the returned
	 * array changes this object's hash.
	 */
	@Nonnull
	final byte[] jarHash;
	@Nonnull
	final Collection<InstalledProvisioningAdaptor> adaptors;

	/**
	 * Keyed by String, with a BundleFileInfo value for each entry.
	 */
	@Nonnull
	final Map<String, BundleFileInfo> classList;
	/**
	 * A Set, so each conflicting name appears at most once.
	 */
	@Nonnull
	final Set<String> conflictingFiles;

	public ProvisioningBundleInfo(@Nonnull final String name,
			@Nonnull final String jarName,
			@Nonnull final byte[] jarHash,
			@Nonnull final Collection<InstalledProvisioningAdaptor> adaptors,
			@Nonnull final Map<String, BundleFileInfo> classList,
			@Nonnull final Set<String> conflictingFiles) {
		this.name = name;
		this.jarName = jarName;
		this.jarHash = jarHash;
		this.adaptors = adaptors;
		this.classList = classList;
		this.conflictingFiles = conflictingFiles;
	}

	@Nonnull
	public String getName() {
		return name;
	}

	@Nonnull
	public String getJarName() {
		return jarName;
	}

	@Nonnull
	public byte[] getJarHash() {
		return jarHash;
	}

	@Nonnull
	public Collection<InstalledProvisioningAdaptor> getAdaptors() {
		return adaptors;
	}

	@Nonnull
	public Map<String, BundleFileInfo> getClassList() {
		return classList;
	}

	@Nonnull
	public Set<String> getConflictingFiles() {
		return conflictingFiles;
	}
}
