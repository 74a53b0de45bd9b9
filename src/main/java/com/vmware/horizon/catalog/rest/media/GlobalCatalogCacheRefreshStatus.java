package com.vmware.horizon.catalog.rest.media;

import com.vmware.horizon.catalog.cache.CacheRefreshState;
import com.vmware.horizon.restapi.manager.media.AbstractMediaType;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Represents a GlobalCatalogCacheRefreshStatus object returned from the REST API.
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class GlobalCatalogCacheRefreshStatus extends AbstractMediaType {

    /**
     * Stays null when the no-argument constructor is used.
     */
    private CacheRefreshState status;
    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.globalcatalogcache.refresh.status+json";

    /**
     * Default constructor.
     */
    public GlobalCatalogCacheRefreshStatus() {
    }

    /**
     * Constructor that sets cache refresh status
     * @param status the cache refresh status
     */
    public GlobalCatalogCacheRefreshStatus(CacheRefreshState status) {
        this.status = status;
    }


    /**
     * Gets the status
     * @return the cache refresh status
     */
    public CacheRefreshState getStatus() {
        return status;
    }

}
