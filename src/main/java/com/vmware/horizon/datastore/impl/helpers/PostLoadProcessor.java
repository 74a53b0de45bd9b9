/*
 * Hook run on each loaded result while its session is open; HibernateOperations discards what it
 * returns.
 */
package com.vmware.horizon.datastore.impl.helpers;

import com.norrolio.saas.persist.PersistenceRuntimeException;

import javax.annotation.Nonnull;

import org.hibernate.Session;

public interface PostLoadProcessor<TYPE> {
	@Nonnull
	TYPE process(@Nonnull TYPE record, @Nonnull Session session)
			throws PersistenceRuntimeException;
}
