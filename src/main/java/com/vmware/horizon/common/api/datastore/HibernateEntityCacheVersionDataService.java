package com.vmware.horizon.common.api.datastore;

import com.norrolio.saas.persist.ds.hibernate.entity.HibernateEntityCacheVersion;

import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;

/**
 * Read-only record service for cache version rows keyed by Integer. The increaseVersion methods
 * are the only writes this interface adds.
 */
public interface HibernateEntityCacheVersionDataService
extends ReadOnlyRecordDataService<HibernateEntityCacheVersion, Integer>
{
   /**
    * Does an atomic increment for the count for the given entity directly in database.
    *
    * @param entityName
    */
   public void increaseVersion(@Nonnull String entityName);

   /**
    * increase Versions for multiple entities
    *
    * @param entityNames
    */
   public void increaseVersion(@Nonnull Set<String> entityNames);

   /**
    * Returns every cache version row. It carries no nullness annotation.
    */
   public List<HibernateEntityCacheVersion> loadAll();

}
