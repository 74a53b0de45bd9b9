package com.norrolio.saas.persist.ds.hibernate;

import org.hibernate.Session;
import org.hibernate.SessionFactory;

/**
 * Holds the service's SessionFactory for code that has none injected (HibernateOperations without a
 * factory). Creating the bean registers the factory it is given.
 */
public class HibernateSessionFactory {

    private static volatile SessionFactory sessionFactory;

    public HibernateSessionFactory(SessionFactory factory) {
        sessionFactory = factory;
    }

    public static SessionFactory getSessionFactory() {
        if (sessionFactory == null) {
            throw new IllegalStateException("No SessionFactory registered");
        }
        return sessionFactory;
    }

    /**
     * A new session; the caller closes it.
     */
    public static Session getSession() {
        return getSessionFactory().openSession();
    }
}
