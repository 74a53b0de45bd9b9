/*
 * Registers the Hibernate audit-entity persistence adapter as a Spring component and builds it
 * from the injected entity analyzer and the read session factory of the injected routing session
 * factory.
 */
package com.vmware.horizon.audit.impl;

import com.vmware.horizon.datastore.impl.helpers.IdmRoutingSessionFactory;
import com.vmware.vidm.audit.generation.AuditEntityAnalyzer;
import com.vmware.vidm.audit.persist.HibernateAuditEntityPersistenceAdapter;

import javax.annotation.Nonnull;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class WorkspaceAuditPersistenceAdapter extends HibernateAuditEntityPersistenceAdapter {

    @Autowired
    public WorkspaceAuditPersistenceAdapter(@Nonnull AuditEntityAnalyzer entityAnalyzer, @Nonnull IdmRoutingSessionFactory sessionFactory) {
        super(entityAnalyzer, sessionFactory.getReadSessionFactory());
    }
}
