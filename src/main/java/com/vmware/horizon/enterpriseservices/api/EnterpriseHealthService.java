package com.vmware.horizon.enterpriseservices.api;

import com.vmware.horizon.model.enterpriseservice.EnterpriseServiceHealthTO;
import com.vmware.horizon.model.enterpriseservice.EnterpriseServiceTO;

/**
 * Interface to be used for retrieval of health info for a specific
 * {@link EnterpriseServiceTO} instance.
 */
public interface EnterpriseHealthService {
	/**
	 * Retrieves the type of the enterprise service instance supported by the
	 * implementation.
	 *
	 * @return The enterprise service instance type supported by this
	 *         implementation
	 */
	String getEnterpriseServiceType();

	/**
	 * Retrieves the health info for the corresponding {@link EnterpriseServiceTO}.
	 *
	 * @param ipAddress
	 *            The ip address of the enterprise service
	 * @param enterpriseService
	 *            The enterprise service to obtain the health info from
	 * @return health info for the corresponding enterprise service
	 */
	EnterpriseServiceHealthTO retrieveHealthStatus(String ipAddress, EnterpriseServiceTO enterpriseService);
}
