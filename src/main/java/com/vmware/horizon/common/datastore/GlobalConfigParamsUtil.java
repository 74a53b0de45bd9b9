package com.vmware.horizon.common.datastore;

import com.norrolio.saas.persist.ds.hibernate.entity.GlobalConfigParameters;
import com.norrolio.saas.to.GlobalConfigTO;

import java.sql.Timestamp;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.hibernate.CacheMode;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class GlobalConfigParamsUtil {

    @Autowired
    private SessionFactory sessionFactory;

    /**
     * Gets a {@link GlobalConfigParameters} from underlying storage. {@code null}
     * is returned if the entity does not exists.
     *
     * @param artifact
     *            the name tag to filter.
     * @param cacheMode
     *            The cache mode to be used.
     * @return the needed entity.
     */
    @Nullable
    public GlobalConfigParameters getGlobalConfigParameter(@Nonnull final GlobalConfigTO.ConfigArtifact artifact,
            @Nonnull CacheMode cacheMode) {
        // Each call opens and closes its own session, so the returned entity is detached from any
        // session.
        final Session session = sessionFactory.openSession();
        try {
            final Transaction transaction = session.beginTransaction();
            // The cache mode applies only to this session, so callers can choose per lookup whether
            // the second-level cache is used.
            session.setCacheMode(cacheMode);

            // Returns null when no row is keyed by the artifact name. Exceptions from the lookup
            // propagate, but the session is still closed.
            final GlobalConfigParameters globalConfigParameters = session
                    .get(GlobalConfigParameters.class, artifact.getArtifactName());

            transaction.commit();
            return globalConfigParameters;

        } finally {
            session.close();
        }
    }

    /**
     * If an entry for the specified artifact exists, its timestamp is updated;
     * otherwise a new entry with the given value is inserted. {@code true} is
     * returned on success, {@code false} if the operation failed.
     *
     * @param artifact
     *            The artifact with the timestamp
     * @param artifactValue
     *            The artifact value
     * @param cacheMode
     *            The cache mode to be used.
     * @return if the operation of updating or inserting was successful.
     */
    public boolean addOrUpdateGlobalConfigParameterTimeStamp(@Nonnull final GlobalConfigTO.ConfigArtifact artifact,
            @Nonnull String artifactValue, @Nonnull CacheMode cacheMode) {
        final Session session = sessionFactory.openSession();

        Transaction transaction = null;
        try {
            transaction = session.beginTransaction();
            session.setCacheMode(cacheMode);

            final GlobalConfigParameters existingGlobalConfig = session
                    .get(GlobalConfigParameters.class, artifact.getArtifactName());

            // For an existing row only the timestamp changes; artifactValue is used only when a
            // new row is inserted.
            if (existingGlobalConfig != null) {
                existingGlobalConfig.setTimestamp(new Timestamp(System.currentTimeMillis()));
                session.update(existingGlobalConfig);
            } else {
                final GlobalConfigParameters globalConfig = new GlobalConfigParameters(artifact, artifactValue);
                globalConfig.setTimestamp(new Timestamp(System.currentTimeMillis()));
                session.save(globalConfig);
            }

            transaction.commit();
            return true;
        } catch (final Exception e) {
            if (transaction != null) {
                transaction.rollback();
            }
            return false;
        } finally {
            session.close();
        }
    }

}
