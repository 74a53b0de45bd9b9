/*
 * Stores dead letters for each syncher type as time-stamped records. One call saves a syncher's
 * new and recovered rows, loads work for all orgs or one org, and a separate query reports a
 * tenant-wide maximum count.
 */
package com.vmware.horizon.common.api.datastore;

import com.norrolio.saas.persist.PersistenceRuntimeException;
import com.vmware.horizon.common.api.components.synching.DeadLetter;
import com.vmware.horizon.common.api.components.synching.SyncherType;
import com.vmware.horizon.common.api.datastore.exceptions.InvalidIdException;

import java.util.Collection;
import java.util.List;

import javax.annotation.Nonnull;

public interface DeadLetterDataService extends TimeStampedRecordDataService<DeadLetter>{

    /**
     * Takes two collections in one call, so a syncher can record new failures and recoveries
     * together. It also declares InvalidIdException.
     */
    public void saveDeadLettersForSyncher(@Nonnull final SyncherType syncher,
            @Nonnull final Collection<DeadLetter> ateredRows,
            @Nonnull final Collection<DeadLetter> recoveredRows)
            throws PersistenceRuntimeException, InvalidIdException;
    
    /**
     * Takes no org id and so is not limited to one org, unlike the overload below.
     */
    @Nonnull
    public List<DeadLetter> loadDeadLettersForSyncher(@Nonnull final SyncherType syncher)
            throws PersistenceRuntimeException;
    
    @Nonnull
    public List<DeadLetter> loadDeadLettersForSyncher(int orgId,@Nonnull final SyncherType syncher)
            throws PersistenceRuntimeException;

    /**
     * Returns a long; no syncher type or org id is passed in.
     */
    public long getMaxCountAmongTenants();
}
