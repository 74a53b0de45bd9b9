/*
 * Declares per-organization runtime cache version operations: reading and setting an org's
 * version, deleting its cache control, and resetting versions across a parent's child
 * organizations.
 */
package com.norrolio.saas.action.api;

public interface CacheControlService {

    Long getOrgRuntimeCacheVersion(Integer orgId);

    void setOrgRuntimeCacheVersion(Integer orgId, Long version);

    void resetCacheVersionForAllChildOrgs(Integer parentOrgId);

    void deleteOrgCacheControl(Integer orgId);
}
