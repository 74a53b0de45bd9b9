/*
 * Finds the Ehcache used for audit object-name caching by scanning the global CacheManager for a
 * cache whose name ends with AuditServiceImpl's class name. It keeps the first match in a field so
 * later calls skip the scan.
 */
package com.vmware.horizon.audit.impl;

import com.vmware.vidm.audit.persist.cache.EhcacheAuditCacheAdapter;

import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Ehcache;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class WorkspaceAuditCacheAdapter extends EhcacheAuditCacheAdapter {
	private static final Logger logger = LoggerFactory.getLogger(WorkspaceAuditCacheAdapter.class);

	private Ehcache cache = null;
	public WorkspaceAuditCacheAdapter() {
		cache = getCache();
	}

	@Override
	protected Ehcache getCache() {
		// cache will be null if not yet resolved. Return cache if resolved
		if (cache != null) {
			return cache;
		}
		// A miss is not remembered. While no matching cache exists, every call rescans the cache
		// names and logs the warning again.
		CacheManager cacheManager = CacheManager.getInstance();
		String[] cacheNames = cacheManager.getCacheNames();
		for (String name : cacheNames) {
			if (name.endsWith(AuditServiceImpl.class.getName())) {
				cache = cacheManager.getCache(name);

				logger.info("ObjectValueCache - Ehcache is configured properly");
				break;
			}
		}

		if (cache == null) {
			logger.warn("Performance Impact : AuditHelper object name caching is not enabled, this will impact system performance. To enable it add a cache in ehcache.xml with cache name '"
					+ AuditServiceImpl.class.getName() + "'");
		}
		return cache;
	}
}
