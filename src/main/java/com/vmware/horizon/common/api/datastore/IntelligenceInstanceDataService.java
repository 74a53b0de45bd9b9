package com.vmware.horizon.common.api.datastore;

import com.norrolio.saas.persist.PersistenceRuntimeException;
import com.norrolio.saas.persist.ds.hibernate.entity.IntelligenceInstanceDb;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Data service for intelligence instance records. findByDomain returns null when no instance
 * matches, while findAll never returns null.
 */
public interface IntelligenceInstanceDataService extends TimeStampedRecordDataService<IntelligenceInstanceDb>
{

   /**
    * Get intelligence Instance associated with the domain
    * @param domain
    * @return IntelligenceInstanceDb
    * @throws PersistenceRuntimeException
    */
   public @Nullable IntelligenceInstanceDb findByDomain(String domain)
         throws PersistenceRuntimeException;

   /**
    * Find All Intelligence Instances
    * @return List<IntelligenceInstanceDb>
    * @throws PersistenceRuntimeException
    */
   public @Nonnull List<IntelligenceInstanceDb> findAll() throws PersistenceRuntimeException;

}
