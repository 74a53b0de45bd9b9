package com.vmware.horizon.common.tenant.utils;

import javax.annotation.Nonnull;
import javax.servlet.http.HttpServletRequest;

/**
 * Used to identify tenantId for services deployed at single tenant
 * but could require to be accessible with the special prefixes not required for
 * multi tenant like multi tenant deployments.
 * These various prefixes (path, subdomain, etc) will be removed by special filters
 * that will not set the actual tenantId until later and simple change the request to look as if
 * all requests are coming in with no prefixes.
 * This means that the utility TenantRequestUtil will not be able to lookup the incoming request path prefix to
 * compute the tenantId.
 * An implementation of this interface can override the default TenantRequestUtil logic to identify the
 * tenantId for a single tenant deployment
 */

public interface SingleTenantDeploymentIdResolver {
	/**
	 * Method that will be invoked to find the tenantId for a request.
	 * @param request the http servlet request
	 * @return the tenantId the identification status. See {@link TenantIdResolverResponse}
	 */
	TenantIdResolverResponse getTenantId(@Nonnull HttpServletRequest request);
}
