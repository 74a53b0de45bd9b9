/*
 * Keeps one DtFactory per domain hostname in a static concurrent map, so every DtFactoryCache
 * instance reads and writes the same shared entries.
 */
package com.vmware.horizon.service.desktone.api.operations;

import com.desktone.rest.client.bindings.DtFactory;

import java.util.concurrent.ConcurrentHashMap;

public class DtFactoryCache {

    private static final ConcurrentHashMap<String,DtFactory> dtFactoryCache = new ConcurrentHashMap<>();

    public DtFactoryCache() {}

    /**
     * Returns null when no factory is stored for the hostname.
     */
    public DtFactory getDtFactory(final String domainHostname) {
        return dtFactoryCache.get(domainHostname);
    }

    public void setDtFactory(final String domainHostname, final DtFactory dtFactory) {
        dtFactoryCache.put(domainHostname, dtFactory);
    }

    public boolean hasDtFactory(final String domainHostname) {
        return dtFactoryCache.containsKey(domainHostname);
    }
}
