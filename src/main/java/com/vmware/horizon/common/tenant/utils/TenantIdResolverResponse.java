package com.vmware.horizon.common.tenant.utils;

/**
 * The response container of the single tenant resolver service available to the tenant request utils.
 * when it is resolving the tenantId for a request.
 */
public class TenantIdResolverResponse {
	/**
	 * When tenantId is resolved to null, it means that no tenant id is
	 * actually available for the request.
	 */
	public static final TenantIdResolverResponse EMPTY_TENANT_ID_RESOLVED =
			new TenantIdResolverResponse(true, null);
	
	/**
	 * Means that the tenantId could not be resolved.
	 */
	public static final TenantIdResolverResponse TENANT_ID_NOT_RESOLVED =
			new TenantIdResolverResponse(false, null);
	
	private boolean resolved;
	private String tenantId;
	
	
	public TenantIdResolverResponse(boolean resolved, String tenantId) {
		this.resolved = resolved;
		this.tenantId = tenantId;
	}
	
	/**
	 * Returns value indicating that the request tenantId has been identified
	 * @return true if the tenantId is runtime identified
	 */
	public boolean isResolved() {
		return resolved;
	}
	
	/**
	 * Returns the tenantId identified.
	 * Note that the method should be evaluated only if isResolved is true.
	 * Use TENANT_ID_NOT_RESOLVED if there was an error
	 * resolving the tenantId.
	 * @return the tenantId identified (can be null if id is actually not available)
	 */
	public String getTenantId() {
		return tenantId;
	}
	
}
