/*
 * Read-only lookup of stored cache configurations, either as full records or as their string ids.
 */
package com.vmware.horizon.cache.persist.ds;

import com.vmware.horizon.cache.persist.entity.CacheConfigurationDb;

import java.util.List;

public interface CacheConfigurationDataService {
	List<CacheConfigurationDb> getAllCacheConfigurations();
	List<String> getAllCacheNames();
}
