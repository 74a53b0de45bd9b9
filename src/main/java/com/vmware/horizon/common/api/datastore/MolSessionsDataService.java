package com.vmware.horizon.common.api.datastore;

import com.norrolio.saas.persist.PersistenceRuntimeException;
import com.norrolio.saas.persist.ds.hibernate.entity.MOLSessions;

import javax.annotation.Nonnull;

/**
 *
 * service for interacting with Mol Sessions
 */
public interface MolSessionsDataService extends RecordDataService<MOLSessions, Long>
{
   /**
    * Loads a Mol sessions from a user with the provided session id
    * @param userId
    * @param sessionId
    * @throws PersistenceRuntimeException
    */
   @Nonnull
   public MOLSessions loadBySessionId(@Nonnull Integer userId, @Nonnull String sessionId)
         throws PersistenceRuntimeException;
   
   /**
    * Removes expired sessions
    * @throws PersistenceRuntimeException
    */
   @Nonnull
   public int removeExpiredMOLSessions()
         throws PersistenceRuntimeException;
   
   /**
    * Marks for clean up all MOLSessions for user
    * @param userId
    */
   @Nonnull
   public int markSessionsDirtyForUser(@Nonnull Integer userId)
         throws PersistenceRuntimeException;
   
   /**
    * Removes all MOLSessions from table for given user
    * @param userId
    */
   @Nonnull
   public int removeMOLSessionsForUser(@Nonnull Integer userId)
         throws PersistenceRuntimeException;

   
}
