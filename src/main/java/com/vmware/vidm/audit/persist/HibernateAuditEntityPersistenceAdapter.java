/*
 * Reads audited entities for the audit layer through Hibernate. getEntity opens a new session for
 * each lookup and closes it in finally, so the returned object is no longer attached to a session.
 * getAllEntityTypes walks the session factory's class metadata and keeps the mapped classes that
 * the analyzer marks as audited.
 */
package com.vmware.vidm.audit.persist;

import com.vmware.vidm.audit.generation.AuditEntityAnalyzer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.metadata.ClassMetadata;

/**
 * Reads audited entities through a Hibernate SessionFactory, one short session per read.
 */
public class HibernateAuditEntityPersistenceAdapter implements AuditEntityPersistenceAdapter {

    private final AuditEntityAnalyzer entityAnalyzer;
    private final SessionFactory sessionFactory;

    public HibernateAuditEntityPersistenceAdapter(@Nonnull AuditEntityAnalyzer entityAnalyzer, @Nonnull SessionFactory sessionFactory) {
        this.entityAnalyzer = entityAnalyzer;
        this.sessionFactory = sessionFactory;
    }

    @Nullable
    @Override
    public Object getEntity(@Nonnull Class<?> type, @Nonnull Serializable id) {
        Session session = sessionFactory.openSession();
        try {
            // session.get gives null when no row has this id, and the helper treats that as no
            // entity.
            return session.get(type, id);
        } finally {
            session.close();
        }
    }

    @Nonnull
    @Override
    public Collection<Class<?>> getAllEntityTypes() {
        List<Class<?>> types = new ArrayList<>();
        for (ClassMetadata metadata : sessionFactory.getAllClassMetadata().values()) {
            Class<?> type = metadata.getMappedClass();
            // A null mapped class is skipped before the analyzer sees it.
            if (type != null && entityAnalyzer.analyze(type).isAudited()) {
                types.add(type);
            }
        }
        return types;
    }
}
