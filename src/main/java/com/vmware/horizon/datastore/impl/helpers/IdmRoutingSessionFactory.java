package com.vmware.horizon.datastore.impl.helpers;

import org.hibernate.SessionFactory;
import org.hibernate.engine.spi.SessionFactoryDelegatingImpl;
import org.hibernate.engine.spi.SessionFactoryImplementor;

/**
 * The service's SessionFactory over two databases: writes and ordinary work go to the write
 * factory it delegates to; reads that may lag go to the read factory (a replica, or the same
 * factory where there is none).
 */
public class IdmRoutingSessionFactory extends SessionFactoryDelegatingImpl {

    private final SessionFactory writeSessionFactory;
    private final SessionFactory readSessionFactory;

    public IdmRoutingSessionFactory(SessionFactory writeSessionFactory, SessionFactory readSessionFactory) {
        super((SessionFactoryImplementor) writeSessionFactory);
        this.writeSessionFactory = writeSessionFactory;
        this.readSessionFactory = (readSessionFactory == null) ? writeSessionFactory : readSessionFactory;
    }

    public SessionFactoryImplementor getSessionFactory() {
        return (SessionFactoryImplementor) writeSessionFactory;
    }

    public SessionFactory getReadSessionFactory() {
        return readSessionFactory;
    }
}
