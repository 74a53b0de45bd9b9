/*
 * Hooks one change listener into Hibernate so it is called after each entity update and each
 * delete on the write session factory. The constructor only stores the two beans. Registration
 * happens once, in the post-construct step, through the factory's event listener registry.
 * Appending leaves any listeners already in each group in place.
 */
package com.vmware.horizon.entity.cache;

import javax.annotation.PostConstruct;

import org.hibernate.SessionFactory;
import org.hibernate.event.service.spi.EventListenerRegistry;
import org.hibernate.event.spi.EventType;
import org.hibernate.internal.SessionFactoryImpl;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Profile;
import org.springframework.stereotype.Component;

/**
 * Helper class that wires up the {@link EntityChangeListener} with the hibernate {@link SessionFactory}
 *
 */
@Component
@Profile("cloud")
public class EntityListenerEventWiring {

    private final SessionFactory sessionFactory;

    private final EntityChangeListener entityChangeListener;

    @Autowired
    public EntityListenerEventWiring(@Qualifier("writeSessionFactory") SessionFactory sessionFactory,
                                     EntityChangeListener entityChangeListener) {

        this.sessionFactory = sessionFactory;
        this.entityChangeListener = entityChangeListener;
    }

    @PostConstruct
    public void registerListeners() {
        // The cast needs the injected factory to be Hibernate's SessionFactoryImpl. Any other
        // implementation throws ClassCastException here at startup.
        EventListenerRegistry registry = ((SessionFactoryImpl) sessionFactory)
                .getServiceRegistry()
                .getService(EventListenerRegistry.class);

        // Only post-update and post-delete are wired, so inserts never reach this listener.
        registry.getEventListenerGroup(EventType.POST_UPDATE).appendListener(entityChangeListener);
        registry.getEventListenerGroup(EventType.POST_DELETE).appendListener(entityChangeListener);
    }
}
