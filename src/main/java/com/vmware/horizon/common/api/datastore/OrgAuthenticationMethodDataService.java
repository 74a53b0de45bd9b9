/*
 * Declares data access for records that tie an organization to an authentication method. It adds
 * creation and a per-organization lookup, which may return null, to the inherited timestamped
 * record operations.
 */
package com.vmware.horizon.common.api.datastore;

import com.norrolio.saas.persist.PersistenceRuntimeException;
import com.norrolio.saas.persist.ds.hibernate.entity.OrgAuthenticationMethod;
import com.vmware.horizon.common.api.datastore.exceptions.ConcurrentUpdateException;
import com.vmware.horizon.common.api.datastore.exceptions.InvalidIdException;

import javax.annotation.Nullable;

public interface OrgAuthenticationMethodDataService extends TimeStampedRecordDataService<OrgAuthenticationMethod>
{

// create new record
OrgAuthenticationMethod create(int orgId, int authMethodId)
throws PersistenceRuntimeException;

// fetch by orgId
@Nullable
OrgAuthenticationMethod loadByOrg(int organizationId)
throws PersistenceRuntimeException;

/**
 * Callers must handle an unknown record id and a concurrent update, each reported by its own
 * checked exception.
 */
@Override
OrgAuthenticationMethod update(OrgAuthenticationMethod data, boolean refresh)
throws InvalidIdException, ConcurrentUpdateException, PersistenceRuntimeException;

/**
 * Deletion reports the same failures as update and returns a record of the entity type.
 */
@Override
OrgAuthenticationMethod delete(OrgAuthenticationMethod data, boolean refresh)
throws InvalidIdException, ConcurrentUpdateException, PersistenceRuntimeException;
}
