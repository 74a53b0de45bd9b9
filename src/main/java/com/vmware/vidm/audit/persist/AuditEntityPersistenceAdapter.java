package com.vmware.vidm.audit.persist;

import java.io.Serializable;
import java.util.Collection;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Reads entities for the audit layer from where they are stored.
 */
public interface AuditEntityPersistenceAdapter {

    @Nullable
    Object getEntity(@Nonnull Class<?> type, @Nonnull Serializable id);

    /**
     * The stored entity types that are audited.
     */
    @Nonnull
    Collection<Class<?>> getAllEntityTypes();
}
