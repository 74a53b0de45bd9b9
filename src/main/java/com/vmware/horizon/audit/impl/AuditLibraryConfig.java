package com.vmware.horizon.audit.impl;

import com.vmware.horizon.common.utils.HorizonPropertyHolder;
import com.vmware.horizon.datastore.impl.helpers.IdmRoutingSessionFactory;
import com.vmware.vidm.audit.config.AuditConfiguration;
import com.vmware.vidm.audit.generation.AuditEntityAnalyzer;
import com.vmware.vidm.audit.generation.AuditEntityPersistenceHelper;
import com.vmware.vidm.audit.generation.AuditGenerator;
import com.vmware.vidm.audit.persist.AuditEntityPersistenceAdapter;
import com.vmware.vidm.audit.persist.cache.AuditCacheAdapter;
import com.vmware.vidm.audit.publish.AuditEventPublisher;
import com.vmware.vidm.audit.publish.AuditEventPublisherAdapter;

import org.hibernate.SessionFactory;
import org.hibernate.engine.spi.SessionFactoryImplementor;
import org.springframework.aop.framework.ProxyFactory;
import org.springframework.aop.target.LazyInitTargetSource;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * The beans of the audit library that the workspace audit classes are built on: the entity
 * analyzer, the entity helper over the workspace persistence and cache adapters, the generator,
 * and the publisher that queues documents for the workspace publisher adapter; with the service
 * settings (analytics.url) and the routing session factory (over the one SessionFactory) they ask for.
 */
@Configuration
public class AuditLibraryConfig {

    @Bean
    public HorizonPropertyHolder horizonPropertyHolder(@Value("${analytics.url:}") String analyticsUrl) {
        HorizonPropertyHolder holder = new HorizonPropertyHolder();
        holder.setAnalyticsUrl(analyticsUrl);
        return holder;
    }

    /**
     * Over the "writeSessionFactory" bean, resolved on first use, so the SessionFactory is still
     * built only when a session is first opened.
     */
    @Bean
    public IdmRoutingSessionFactory idmRoutingSessionFactory(BeanFactory beanFactory) {
        LazyInitTargetSource target = new LazyInitTargetSource();
        target.setTargetBeanName("writeSessionFactory");
        target.setTargetClass(SessionFactoryImplementor.class);
        target.setBeanFactory(beanFactory);
        SessionFactory sessionFactory = (SessionFactory) ProxyFactory.getProxy(SessionFactoryImplementor.class, target);
        return new IdmRoutingSessionFactory(sessionFactory, null);
    }

    @Bean
    public AuditEntityAnalyzer auditEntityAnalyzer() {
        return new AuditEntityAnalyzer();
    }

    @Bean
    public AuditEntityPersistenceHelper auditEntityPersistenceHelper(AuditEntityPersistenceAdapter persistenceAdapter,
                                                                     AuditCacheAdapter cacheAdapter,
                                                                     AuditEntityAnalyzer analyzer) {
        return new AuditEntityPersistenceHelper(persistenceAdapter, cacheAdapter, analyzer);
    }

    @Bean
    public AuditGenerator auditGenerator(AuditEntityAnalyzer analyzer, AuditEntityPersistenceHelper entityHelper) {
        return new AuditGenerator(analyzer, entityHelper);
    }

    @Bean
    public AuditEventPublisher auditEventPublisher(AuditEventPublisherAdapter publisherAdapter, AuditConfiguration configuration) {
        return new AuditEventPublisher(publisherAdapter, configuration);
    }
}
