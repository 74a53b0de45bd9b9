package com.vmware.horizon.enterpriseservices.api;

import com.vmware.horizon.enterpriseservice.common.exception.EnterpriseDeAssociationException;

import java.util.UUID;

import javax.annotation.Nonnull;

/**
 * Interface formalising the implementations which are aware of the entities of
 * type 'Enterprise services'.
 */
public interface EnterpriseServiceAware {

	/**
	 * Retrieves the type of the enterprise service instance supported by the
	 * implementation.
	 *
	 * @return The enterprise service instance type supported by this
	 *         implementation
	 */
	String getEnterpriseServiceType();

	/**
	 * Instructs the implementation to remove the corresponding enterprise
	 * service from the requested tenant.
	 *
	 * @param tenantId
	 *            Tenant id from which the enterprise service should be removed
	 * @param enterpriseServiceId
	 *            The enterprise service Id to be removed
	 * @param isForceReset
	 *            Whether the removal is a forced reset
	 * @param reason
	 *            Reason for removal
	 * @return true if the enterprise service removed otherwise false
	 * @throws EnterpriseDeAssociationException
	 *             If the enterprise service cannot be removed from the tenant
	 */
	boolean removeEnterpriseServices(UUID tenantId, @Nonnull String enterpriseServiceId, boolean isForceReset, String reason) throws EnterpriseDeAssociationException;
}
