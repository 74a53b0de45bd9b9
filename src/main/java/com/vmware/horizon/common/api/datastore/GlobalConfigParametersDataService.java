/*
 * Reads and writes global configuration parameters, keyed by a String parameter key.
 */
package com.vmware.horizon.common.api.datastore;

import com.norrolio.saas.persist.PersistenceRuntimeException;
import com.norrolio.saas.persist.ds.hibernate.entity.GlobalConfigParameters;
import com.vmware.horizon.common.api.datastore.exceptions.InvalidIdException;

import javax.annotation.Nonnull;

public interface GlobalConfigParametersDataService extends RecordDataService<GlobalConfigParameters, String> {
    /**
     * Adds InvalidIdException to the declared exceptions, along with PersistenceRuntimeException.
     */
    @Override
    GlobalConfigParameters loadById( @Nonnull String paramKey) throws PersistenceRuntimeException, InvalidIdException;

    /**
     * A single entry point that either inserts or updates, so callers need not check first whether
     * the key exists.
     */
    GlobalConfigParameters addOrUpdate(@Nonnull GlobalConfigParameters updatedParams);
}
