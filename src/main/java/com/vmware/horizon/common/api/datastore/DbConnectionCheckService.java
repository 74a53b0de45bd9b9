/*
 * Checks whether a database can be reached with a connection string and credentials, returning a
 * String and raising PersistenceRuntimeException on persistence failure.
 */
package com.vmware.horizon.common.api.datastore;

import com.norrolio.saas.persist.PersistenceRuntimeException;

import javax.annotation.Nonnull;

public interface DbConnectionCheckService {
    public String checkConnection(String connectionString, String username, String password)
            throws PersistenceRuntimeException;
    public String checkConnection(@Nonnull String connectionString, @Nonnull String userName,
            @Nonnull String password, boolean flag) throws PersistenceRuntimeException;
}
