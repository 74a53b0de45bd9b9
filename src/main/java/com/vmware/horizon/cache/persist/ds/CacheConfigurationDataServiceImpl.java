/*
 * Serves the cache configuration lookups through Hibernate. The constructor passes the entity
 * class, id type and session factory to the read-only base. The base's entityName and query
 * helpers then run both queries.
 */
package com.vmware.horizon.cache.persist.ds;

import com.vmware.horizon.cache.persist.entity.CacheConfigurationDb;
import com.vmware.horizon.datastore.impl.ReadOnlyRecordDataServiceImpl;

import java.util.List;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CacheConfigurationDataServiceImpl extends ReadOnlyRecordDataServiceImpl<CacheConfigurationDb, String>
        implements CacheConfigurationDataService {

    @Autowired
    public CacheConfigurationDataServiceImpl(SessionFactory sessionFactory) {
        // The class arguments must match the generic parameters, CacheConfigurationDb and String.
        super(CacheConfigurationDb.class, String.class, sessionFactory);
    }

    @Override
    public List<CacheConfigurationDb> getAllCacheConfigurations() {
        // Query with no filter, so it returns every stored configuration.
        return findTypedList("FROM " + entityName);
    }
    
    @Override
    public List<String> getAllCacheNames() {
        // Selects only the id column, so each name comes back as a String.
        return findList("SELECT id FROM " + entityName);
    }
}
