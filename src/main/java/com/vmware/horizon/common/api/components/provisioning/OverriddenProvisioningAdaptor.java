/*
 * Holds an installed adaptor, the name of the bundle it came from, and the adaptor that takes its
 * place. ProvisioningBundleEvaluation carries a list of these as its adaptors to override. The two
 * static functions read newAdaptor only, so transforming that list yields the replacement side.
 */
package com.vmware.horizon.common.api.components.provisioning;

import com.google.common.base.Function;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class OverriddenProvisioningAdaptor {
	/**
	 * Returns the class name of the replacement, not of the original; a null holder gives null.
	 */
	public static Function<OverriddenProvisioningAdaptor, String> TO_CLASS_NAME = new Function<OverriddenProvisioningAdaptor, String>() {
		@Override
		public String apply(@Nullable OverriddenProvisioningAdaptor from) {
			return from != null ? from.newAdaptor.getClassName() : null;
		}
	};
	/**
	 * Unwraps the replacement adaptor, letting a list of overrides become a list of
	 * InstalledProvisioningAdaptor.
	 */
	public static Function<OverriddenProvisioningAdaptor, InstalledProvisioningAdaptor> TO_NEW_ADAPTOR = new Function<OverriddenProvisioningAdaptor, InstalledProvisioningAdaptor>() {
		@Override
		public InstalledProvisioningAdaptor apply(@Nullable OverriddenProvisioningAdaptor from) {
			return from != null ? from.newAdaptor : null;
		}
	};

	@Nonnull
	public final InstalledProvisioningAdaptor originalAdaptor;
	@Nonnull
	public final String originalAdaptorBundleName;
	@Nonnull
	public final InstalledProvisioningAdaptor newAdaptor;

	public OverriddenProvisioningAdaptor(
			@Nonnull final InstalledProvisioningAdaptor originalAdaptor,
			@Nonnull final String originalAdaptorBundleName,
			@Nonnull final InstalledProvisioningAdaptor newAdaptor) {
		this.originalAdaptor = originalAdaptor;
		this.originalAdaptorBundleName = originalAdaptorBundleName;
		this.newAdaptor = newAdaptor;
	}

	@Nonnull
	public InstalledProvisioningAdaptor getOriginalAdaptor() {
		return originalAdaptor;
	}

	@Nonnull
	public String getOriginalAdaptorBundleName() {
		return originalAdaptorBundleName;
	}

	@Nonnull
	public InstalledProvisioningAdaptor getNewAdaptor() {
		return newAdaptor;
	}
}
