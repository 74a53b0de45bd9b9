package com.vmware.horizon.common.api.datastore;

import com.norrolio.saas.persist.PersistenceRuntimeException;
import com.norrolio.saas.persist.ds.hibernate.entity.LabelDb;
import com.norrolio.saas.persist.ds.hibernate.entity.LabelResource;
import com.norrolio.saas.persist.ds.hibernate.entity.ResourceDb;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nonnull;

/**
 * This Data service manages labels and resources associations
 */
public interface LabelResourceDataService extends TimeStampedRecordDataService<LabelResource>
{
   /**
    * Get all the labels for a entity
    * @param orgId the entity belongs to this org
    * @param resourceId the resource whose labels are retrieved
    * @return LabelDb entities
    */
   @Nonnull
   public List<LabelDb> getLabelsForResource(@Nonnull Integer orgId, @Nonnull UUID resourceId)
      throws PersistenceRuntimeException;
   
   /**
    * Gets all the entities for a given label
    * @param labelId the label for which to get assigned resources
    * @return the set of entities that have the given label
    */
   @Nonnull
   public List<ResourceDb> getResourcesForLabel(@Nonnull Integer labelId)
      throws PersistenceRuntimeException;
   
   /**
    * deletes all labels for the given entity
    * @return the number of records deleted
    */
   public int delete(@Nonnull Integer orgId, @Nonnull Integer labelId, 
         @Nonnull UUID resourceId)
      throws PersistenceRuntimeException;
   
   /**
    * deletes all labels for the given entity
    * @return the number of records deleted
    */
   public int delete(@Nonnull Integer labelId, @Nonnull UUID resourceUuid);

   /**
    * Creates a map of resource to list of labels
    *
    * @param orgId
    * @param resources
    * @throws PersistenceRuntimeException
    */
   public @Nonnull Map<UUID, List<LabelDb>> getLabelsForResources(int orgId, @Nonnull List<UUID> resources) throws PersistenceRuntimeException;
   
}
