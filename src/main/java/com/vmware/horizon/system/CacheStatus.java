/*
 * Media type carrying a list of CacheStats for the cache health status resource. The list is
 * stored and returned by reference, with no copy or validation, so null or an empty list passes
 * through unchanged.
 */
package com.vmware.horizon.system;

import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.vmware.horizon.cache.CacheStats;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class CacheStatus extends AbstractMediaType {

    public static final String MEDIA_TYPE_NAME =
            "application/vnd.vmware.horizon.manager.system.health.cache.status+json";

    @JsonUnwrapped
    private List<CacheStats> cacheStats;

    /**
     * JAXB needs this no-argument constructor; cacheStats stays null.
     */
    private CacheStatus() {
    }

    public CacheStatus(List<CacheStats> cacheStats) {
        this.cacheStats = cacheStats;
    }

    public List<CacheStats> getCacheStats() {
        return cacheStats;
    }
}
