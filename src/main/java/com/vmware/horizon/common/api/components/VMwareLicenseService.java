package com.vmware.horizon.common.api.components;

import com.norrolio.saas.exception.MyOneLoginException;
import com.vmware.horizon.common.api.components.system.VMwareLicense;
import com.vmware.licensecheck.LicenseAttributes;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * validateSystemLicense only checks a key. validateAndAddSystemLicense also stores it, so use the
 * former when nothing should change.
 */
public interface VMwareLicenseService
{
	public void setLicensePath(@Nonnull String licensePath);

	/**
	 * Validates but does <strong>not</strong> store the given license key as a valid VMware license.
	 *
	 * @param licenseKey
	 * @return A {@link VMwareLicense} instance that wraps a valid license, or {@code null} if the given content was not a valid VMware
	 *         license
	 */
	@Nullable
	public VMwareLicense validateSystemLicense(@Nonnull String licenseKey) throws MyOneLoginException;

	/**
	 * Validates and stores the given license key as a valid VMware license.
	 *
	 * @param licenseKey
	 */
	public boolean validateAndAddSystemLicense(@Nonnull String licenseKey) throws MyOneLoginException;

	/**
	 * Nullable; callers must check for null before reading the license.
	 */
	@Nullable
	public VMwareLicense getSystemLicense() throws MyOneLoginException;

	/**
	 * Also nullable; the key is passed in here rather than read from the stored license.
	 */
	@Nullable
	LicenseAttributes getLicenseAttributes(@Nonnull String licenseKey) throws MyOneLoginException;
}
