package com.vmware.vidm.audit.generation;

import com.vmware.vidm.audit.persist.AuditEntityPersistenceAdapter;
import com.vmware.vidm.audit.persist.cache.AuditCacheAdapter;

import java.io.Serializable;
import java.util.Collection;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Entity access of the audit layer: reads entities through the persistence adapter and keeps the
 * names of audited objects in the audit cache, by type and id.
 */
public class AuditEntityPersistenceHelper {
    private static final Logger logger = LoggerFactory.getLogger(AuditEntityPersistenceHelper.class);

    private final AuditEntityPersistenceAdapter persistenceAdapter;
    private final AuditCacheAdapter cacheAdapter;
    private final AuditEntityAnalyzer analyzer;

    public AuditEntityPersistenceHelper(@Nonnull AuditEntityPersistenceAdapter persistenceAdapter,
                                        @Nonnull AuditCacheAdapter cacheAdapter,
                                        @Nonnull AuditEntityAnalyzer analyzer) {
        this.persistenceAdapter = persistenceAdapter;
        this.cacheAdapter = cacheAdapter;
        this.analyzer = analyzer;
    }

    @Nonnull
    public Collection<Class<?>> getAllEntityTypes() {
        return persistenceAdapter.getAllEntityTypes();
    }

    @Nullable
    public Object getEntityFromDatabase(@Nonnull Class<?> type, @Nonnull Serializable id) {
        return persistenceAdapter.getEntity(type, id);
    }

    /**
     * Keeps the name of the given record.
     */
    public void cacheObjectValue(@Nullable Object record) {
        if (record == null) {
            return;
        }
        AuditEntityAnalyzer.EntityInfo info = analyzer.analyze(record.getClass());
        Object id = info.read(record, info.getIdGetter());
        Object name = info.read(record, info.getNameGetter());
        if (id != null && name != null) {
            cacheAdapter.put(key(record.getClass(), id), String.valueOf(name));
        }
    }

    /**
     * Reads and keeps the names of the objects of one type with the given ids that are not kept yet.
     */
    public void cacheObjectValues(@Nonnull Class<?> type, @Nonnull Integer orgId, @Nonnull String tenantId, @Nonnull Set<?> ids) {
        for (Object id : ids) {
            if (id instanceof Serializable && cacheAdapter.get(key(type, id)) == null) {
                try {
                    cacheObjectValue(getEntityFromDatabase(type, (Serializable) id));
                } catch (RuntimeException e) {
                    logger.warn("Cannot cache name of " + type.getSimpleName() + " " + id + " of tenant " + tenantId
                                + " (" + orgId + "): " + e.getMessage());
                }
            }
        }
    }

    /**
     * The name of the object of the given type and id: from the cache, else read and kept.
     */
    @Nullable
    public String getObjectName(@Nonnull Class<?> type, @Nullable Object id) {
        if (!(id instanceof Serializable)) {
            return null;
        }
        Object name = cacheAdapter.get(key(type, id));
        if (name == null) {
            cacheObjectValue(getEntityFromDatabase(type, (Serializable) id));
            name = cacheAdapter.get(key(type, id));
        }
        return name == null ? null : name.toString();
    }

    private static String key(Class<?> type, Object id) {
        return type.getName() + '#' + id;
    }
}
