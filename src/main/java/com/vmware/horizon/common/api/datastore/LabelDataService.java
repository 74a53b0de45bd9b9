package com.vmware.horizon.common.api.datastore;

import com.norrolio.saas.persist.PersistenceRuntimeException;
import com.norrolio.saas.persist.ds.hibernate.entity.LabelDb;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * This service manages objects related to labels
 */
public interface LabelDataService extends TimeStampedRecordDataService<LabelDb>
{
   /**
    * Get a row in the label table according to the orgId and
    * the label name
    *
    * @param orgId
    * @param name
    * @return the entity
    * @throws PersistenceRuntimeException
    */
   public LabelDb getByName(int orgId, @Nonnull String name)
         throws PersistenceRuntimeException;
   
   /**
    * Get a labels in the label table according to the orgId and
    * the label names
    *
    * @param orgId
    * @param names
    * @return the entities
    * @throws PersistenceRuntimeException
    */
   @Nonnull
   public List<LabelDb> getByNames(int orgId, @Nonnull List<String> names)
         throws PersistenceRuntimeException;
   
   /**
    * Loads label entities according to the orgID
    * @param orgId
    * @throws PersistenceRuntimeException
    */
   @Nonnull
   public List<LabelDb> getLabelsForOrg(int orgId) 
         throws PersistenceRuntimeException;
   
   /**
    * Delete all the labels for an organization
    * @param orgId
    */
   public int deleteLabelsForOrg(int orgId);
   
}
