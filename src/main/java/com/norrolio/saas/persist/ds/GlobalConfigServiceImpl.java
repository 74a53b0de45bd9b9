/*
 * Every lookup goes through getGlobalConfigParameter, which opens its own Hibernate session, loads
 * the row by artifact name and closes the session in finally; the boolean and long readers only
 * parse that text and fall back to their defaults.
 */
package com.norrolio.saas.persist.ds;

import com.norrolio.saas.action.api.GlobalConfigService;
import com.norrolio.saas.persist.ds.hibernate.entity.GlobalConfigParameters;
import com.norrolio.saas.to.GlobalConfigTO.ConfigArtifact;

import org.apache.commons.lang3.math.NumberUtils;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

/**
 * Reads the service-wide settings from their GlobalConfigParameters rows, keyed by artifact name.
 * A missing row, or one without data, gives the default.
 */
@Service("globalConfigService")
public class GlobalConfigServiceImpl implements GlobalConfigService {

    private final SessionFactory sessionFactory;

    @Autowired
    public GlobalConfigServiceImpl(@Lazy @Qualifier("writeSessionFactory") SessionFactory sessionFactory) {
        this.sessionFactory = sessionFactory;
    }

    @Override
    public boolean getGlobalConfigBoolean(ConfigArtifact artifact) {
        // Boolean.parseBoolean is true only for "true" in any case; a missing row yields the
        // default "false", and stored text such as "yes" also reads as false.
        return Boolean.parseBoolean(getGlobalConfigParameter(artifact, Boolean.FALSE.toString()));
    }

    @Override
    public long getGlobalConfigLong(ConfigArtifact artifact, long defaultValue) {
        // NumberUtils.toLong also returns defaultValue for unparsable text: stored "abc" with
        // default 10 gives 10, and a missing row gives "10", which parses back to 10.
        return NumberUtils.toLong(getGlobalConfigParameter(artifact, String.valueOf(defaultValue)), defaultValue);
    }

    @Override
    public String getGlobalConfigParameter(ConfigArtifact artifact, String defaultValue) {
        // A new session per call keeps this read apart from any session and first-level cache the
        // caller holds.
        Session session = sessionFactory.openSession();
        try {
            GlobalConfigParameters parameters = session.get(GlobalConfigParameters.class, artifact.getArtifactName());
            // The column's text is returned unchanged; this method does no decoding of
            // encryptedData.
            return parameters == null || parameters.getEncryptedData() == null ? defaultValue : parameters.getEncryptedData();
        } finally {
            session.close();
        }
    }
}
