/*
 * The result of comparing a candidate bundle jar with what is installed.
 * ProvisioningBundleService.evaluateBundleUpdate returns one, and testBundleUpdate and
 * executeBundleUpdate each take it back with the same jar file, so the jar is not re-read to
 * decide what changes. It holds two optional bundles, the jar's parsed info, and four lists of
 * adaptors grouped by the action planned for each.
 */
package com.vmware.horizon.common.api.components.provisioning;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class ProvisioningBundleEvaluation {
	/**
	 * Nullable; callers must check for null before using it.
	 */
	@Nullable
	private final ProvisioningBundle existingBundle;
	/**
	 * Also nullable and set independently of existingBundle, so either, both or neither may be
	 * present.
	 */
	@Nullable
	private final ProvisioningBundle conflictingBundle;
	@Nonnull
	private final ProvisioningBundleInfo provisioningBundleInfo;
	/**
	 * The lists are stored and returned as given, with no copy, so changes made by the caller to a
	 * passed list show here too.
	 */
	@Nonnull
	private final List<InstalledProvisioningAdaptor> adaptorsToAdd;
	@Nonnull
	private final List<InstalledProvisioningAdaptor> adaptorsToRemove;
	@Nonnull
	private final List<InstalledProvisioningAdaptor> adaptorsToUpdate;
	/**
	 * Holds OverriddenProvisioningAdaptor pairs rather than single adaptors, since each override
	 * needs both the original and the replacement.
	 */
	@Nonnull
	private final List<OverriddenProvisioningAdaptor> adaptorsToOverride;

	public ProvisioningBundleEvaluation(@Nullable final ProvisioningBundle existingBundle,
										@Nullable final ProvisioningBundle conflictingBundle,
										@Nonnull final ProvisioningBundleInfo provisioningBundleInfo,
										@Nonnull final List<InstalledProvisioningAdaptor> adaptorsToAdd,
										@Nonnull final List<InstalledProvisioningAdaptor> adaptorsToRemove,
										@Nonnull final List<InstalledProvisioningAdaptor> adaptorsToUpdate,
										@Nonnull final List<OverriddenProvisioningAdaptor> adaptorsToOverride) {

		this.existingBundle = existingBundle;
		this.conflictingBundle = conflictingBundle;
		this.provisioningBundleInfo = provisioningBundleInfo;
		this.adaptorsToAdd = adaptorsToAdd;
		this.adaptorsToRemove = adaptorsToRemove;
		this.adaptorsToUpdate = adaptorsToUpdate;
		this.adaptorsToOverride = adaptorsToOverride;
	}

	@Nullable
	public ProvisioningBundle getExistingBundle() {
		return existingBundle;
	}

	@Nullable
	public ProvisioningBundle getConflictingBundle() {
		return conflictingBundle;
	}

	@Nonnull
	public ProvisioningBundleInfo getProvisioningBundleInfo() {
		return provisioningBundleInfo;
	}

	@Nonnull
	public List<InstalledProvisioningAdaptor> getAdaptorsToAdd() {
		return adaptorsToAdd;
	}

	@Nonnull
	public List<InstalledProvisioningAdaptor> getAdaptorsToRemove() {
		return adaptorsToRemove;
	}

	@Nonnull
	public List<InstalledProvisioningAdaptor> getAdaptorsToUpdate() {
		return adaptorsToUpdate;
	}

	@Nonnull
	public List<OverriddenProvisioningAdaptor> getAdaptorsToOverride() {
		return adaptorsToOverride;
	}
}
