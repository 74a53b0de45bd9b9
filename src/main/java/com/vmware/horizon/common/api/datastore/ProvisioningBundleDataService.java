package com.vmware.horizon.common.api.datastore;

import com.google.common.annotations.VisibleForTesting;
import com.norrolio.saas.persist.PersistenceRuntimeException;
import com.vmware.horizon.common.api.components.provisioning.ProvisioningBundle;
import com.vmware.horizon.common.api.datastore.exceptions.InvalidIdException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
* Data service for provisioning bundles.
*
*
*/
public interface ProvisioningBundleDataService extends TimeStampedRecordDataService<ProvisioningBundle>
{
// find all bundles
@Nonnull
List<ProvisioningBundle> loadAll()
throws PersistenceRuntimeException;

// find a bundle by name
@Nullable
ProvisioningBundle findByName(@Nonnull String name)
throws PersistenceRuntimeException;

// find a bundle by hash
@Nullable
ProvisioningBundle findByHash(@Nonnull byte[] hash)
throws PersistenceRuntimeException;

// find multiple bundles by hash
@Nonnull
List<ProvisioningBundle> findByHashesInOrder(@Nonnull List<byte[]> hashes)
throws PersistenceRuntimeException;

// create a bundle in the database and store the contents in the configured file store
@Nonnull
ProvisioningBundle saveWithFile(@Nonnull ProvisioningBundle bundle, @Nonnull File file)
throws FileNotFoundException, PersistenceRuntimeException;

// update a bundle in the database and store the contents in the configured file store,
// removing the old version of the file
@Nonnull
ProvisioningBundle updateWithFile(@Nonnull ProvisioningBundle bundle, @Nonnull File file)
throws FileNotFoundException, PersistenceRuntimeException, InvalidIdException;

// copies bundle content for the given ID from the configured file store to the given location
// if bundle for the id is present, the bundle is returned
@Nullable
ProvisioningBundle retrieveToFile(int id, @Nonnull File file)
throws PersistenceRuntimeException, InvalidIdException;

/**
* Copies bundle content for the given ID from the configured file store to
* the given OutputStream. if bundle for the id is present, the bundle is
* returned
*
* @param id of the bundle
* @param stream OutputStreamed to write bundle into
* @return ProvisioningBundle, or null if bundle is not found
* @throws PersistenceRuntimeException if the bundle id is invalid or some
* other persistence error occurs
*/
@Nullable
@VisibleForTesting
ProvisioningBundle retrieveToStream(int id, OutputStream stream)
throws PersistenceRuntimeException, InvalidIdException;
}
