/*
 * Extends the read-only user lookups with loading one user by organization id and UUID.
 */
package com.vmware.horizon.common.api.datastore;

import com.norrolio.saas.persist.ds.hibernate.entity.Users;
import com.vmware.horizon.common.api.datastore.exceptions.InvalidIdException;

import java.util.UUID;

import javax.annotation.Nonnull;

public interface UserReadOnlyDataService extends ReadOnlyRecordDataService<Users, Integer> {

    /**
     * Never returns null; a failed lookup surfaces as InvalidIdException. orgId is a primitive, so
     * it can never be null.
     */
    @Nonnull Users loadUserByUuid( @Nonnull int orgId, @Nonnull UUID uuid )
        throws InvalidIdException;

}
