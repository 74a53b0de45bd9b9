package com.vmware.vidm.audit.persist.cache;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Keeps values the audit layer looked up (names of objects by type and id).
 */
public interface AuditCacheAdapter {

    @Nullable
    Object get(@Nonnull String key);

    void put(@Nonnull String key, @Nullable Object value);
}
