package com.vmware.horizon.common.api.datastore;

import com.norrolio.saas.persist.ds.hibernate.entity.CacheControl;

import java.util.Collection;

/**
 * The getCacheVersion result is a boxed Long and cacheType is a boxed Integer, so unboxing a null
 * would throw NullPointerException.
 */
public interface CacheControlDataService {
	/**
	 * Interface fields are implicitly public, static and final, so this is a shared constant with
	 * value 1.
	 */
	public final int orgRuntimeType = 1;

		/**
	 * Get the current version value for the specified cache
	 *
	 * @param orgId the org id
	 * @param cacheType the cache type
	 *
	 * @return the version
	 */
	public Long getCacheVersion(int orgId, Integer cacheType);

	/**
	 * Set the version for the specified cache for the given org
	 *
	 * @param orgId the org id
	 * @param cacheType the cache type 
	 * @param cacheVersion the version 
	 */
	public void setCacheVersion(int orgId, Integer cacheType, Long cacheVersion);

	/**
	 * Bulk reset the cache versions for all children of the specified org
	 *
	 * @param parentOrgId the parent org id
	 */
	public void resetCacheVersionForAllChildOrgs(Integer parentOrgId);
	
	/**
	 * Deletes the Cache versions belonging to a given org
	 *
	 * @param orgId The org id
	 */
	public void deleteOrgCacheControl(Integer orgId);   

    /** 
     * Return all caches for org
     * @param orgId The org id
     * @return the caches of the org
     */
    public Collection<CacheControl> getAllCachesForOrg(Integer orgId);
}
