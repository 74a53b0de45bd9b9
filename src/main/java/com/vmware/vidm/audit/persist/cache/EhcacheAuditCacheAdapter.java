package com.vmware.vidm.audit.persist.cache;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.sf.ehcache.Ehcache;
import net.sf.ehcache.Element;

/**
 * Audit cache over an Ehcache 2 cache. Without a cache nothing is kept.
 */
public abstract class EhcacheAuditCacheAdapter implements AuditCacheAdapter {

    /**
     * @return the cache to use, or null when there is none
     */
    @Nullable
    protected abstract Ehcache getCache();

    @Nullable
    @Override
    public Object get(@Nonnull String key) {
        Ehcache cache = getCache();
        Element element = cache == null ? null : cache.get(key);
        return element == null ? null : element.getObjectValue();
    }

    @Override
    public void put(@Nonnull String key, @Nullable Object value) {
        Ehcache cache = getCache();
        if (cache != null && value != null) {
            cache.put(new Element(key, value));
        }
    }
}
