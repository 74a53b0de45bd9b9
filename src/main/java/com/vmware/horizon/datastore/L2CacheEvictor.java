package com.vmware.horizon.datastore;

import java.util.List;

/**
 * This interface provides operations for evicting database records from the L2 cache.
 */
public interface L2CacheEvictor {
   /**
    * Evicts Entity records from the second level cache.
    *
    * @param entityClass the class of the record
    * @param ids the ids of the records. E.g., [105].
    */
   void evictL2CacheEntries(Class entityClass, List<Integer> ids);
}
