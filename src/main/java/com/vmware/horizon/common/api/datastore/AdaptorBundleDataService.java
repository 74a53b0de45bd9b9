/*
 * Persists adaptor bundles as time-stamped records whose content moves between the store and a
 * File or OutputStream. Bundles are found by type, by type plus name, or by hash. saveWithFile
 * creates a record, and updateWithFile changes one identified by its id, raising
 * InvalidIdException for an unknown id. retrieveToFile and retrieveToStream load by id and write
 * the content out.
 */
package com.vmware.horizon.common.api.datastore;

import com.norrolio.saas.persist.PersistenceRuntimeException;
import com.vmware.horizon.common.api.components.adaptor.AdaptorBundle;
import com.vmware.horizon.common.api.components.adaptor.AdaptorBundleType;
import com.vmware.horizon.common.api.datastore.exceptions.InvalidIdException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public interface AdaptorBundleDataService extends TimeStampedRecordDataService<AdaptorBundle>
{
    @Nonnull
    List<AdaptorBundle> loadAll() throws PersistenceRuntimeException;

    @Nonnull
    List<AdaptorBundle> findByType(@Nonnull AdaptorBundleType bundleType) throws PersistenceRuntimeException;

    /**
     * The name is matched only within the given bundle type, so one name may exist under several
     * types.
     */
    @Nullable
    AdaptorBundle findByName(@Nonnull AdaptorBundleType bundleType, @Nonnull String name) throws PersistenceRuntimeException;

    /**
     * @return AdaptorBundle or NULL
     */
    @Nullable
    AdaptorBundle findByHash(@Nonnull byte[] hash) throws PersistenceRuntimeException;

    /**
     * The name says the results follow the order of the given hashes; a hash with no bundle may
     * leave the list shorter than the input.
     */
    @Nonnull
    List<AdaptorBundle> findByHashesInOrder(@Nonnull List<byte[]> hashes) throws PersistenceRuntimeException;

    /**
     * A file that cannot be opened raises FileNotFoundException before anything is stored.
     */
    @Nonnull
    AdaptorBundle saveWithFile(@Nonnull AdaptorBundle adaptorBundleToSave, @Nonnull File file)
            throws FileNotFoundException, PersistenceRuntimeException;

    /**
     * Unlike saveWithFile, this also declares InvalidIdException, for a bundle whose id matches no
     * stored record.
     */
    @Nonnull
    AdaptorBundle updateWithFile(@Nonnull AdaptorBundle adaptorBundleToUpdate, @Nonnull File file)
            throws FileNotFoundException, PersistenceRuntimeException, InvalidIdException;

    @Nonnull
    AdaptorBundle retrieveToFile(final int id, @Nonnull final File fileOut) throws PersistenceRuntimeException, InvalidIdException;

    @Nonnull
    AdaptorBundle retrieveToStream(final int id, final OutputStream output) throws PersistenceRuntimeException, InvalidIdException;
}
