/*
 * Stores active service licenses as time-stamped records. Licenses are exchanged as LicenseTO
 * objects and looked up by org id and license UUID. Save and delete can also raise
 * InvalidIdException, and per-org bulk read and delete work on the entity type.
 */
package com.vmware.horizon.common.api.datastore;

import com.norrolio.saas.persist.PersistenceRuntimeException;
import com.norrolio.saas.persist.ds.hibernate.entity.ActiveServiceLicense;
import com.norrolio.saas.to.LicenseTO;
import com.vmware.horizon.common.api.datastore.exceptions.InvalidIdException;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public interface ActiveServiceLicenseDataService extends TimeStampedRecordDataService<ActiveServiceLicense> {

	/**
	 * Returns null when nothing matches the org and UUID, so callers must handle a missing
	 * license.
	 */
	@Nullable
	public LicenseTO loadLicenseInfo(final int orgId, @Nonnull final UUID licenseUuid) throws PersistenceRuntimeException;

	/**
	 * Declared non-null; callers should use the returned LicenseTO rather than the one passed in.
	 */
	@Nonnull
	public LicenseTO saveLicenseInfo(@Nonnull final LicenseTO licenseInfo) throws PersistenceRuntimeException, InvalidIdException;
	
	public void deleteLicenseInfo(@Nonnull final LicenseTO licenseInfo) throws PersistenceRuntimeException, InvalidIdException;
	
	public List<ActiveServiceLicense> getLicensesForOrg(final int org);

    /**
     * Returns an int, unlike the void single-license delete.
     */
    public int deleteLicensesForOrg(final int org);
}
