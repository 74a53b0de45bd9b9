package com.norrolio.saas.action.api;

import com.norrolio.saas.exception.MyOneLoginException;
import com.vmware.horizon.common.api.exception.InvalidTenantExpirationException;
import com.vmware.horizon.common.api.exception.InvalidTenantOperationException;
import com.vmware.horizon.common.api.exception.InvalidTenantStateException;
import com.vmware.horizon.common.api.exception.InvalidTenantTypeException;
import com.vmware.horizon.tenant.model.TenantType;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * <p>Interface <code>TenantManagementService</code> provides the interface for tenant management related
 * operations</p>
 */
public interface TenantManagementService {

    /**
     * Interface fields are implicitly public, static and final, so this one value is shared by
     * every implementation and caller; changing it changes it for all of them.
     */
    String TENANT_NOTIFICATION_DESTINATION = "tenant";

    /**
     * Create organization in new backend.
     *
     * @param tenantId Tenant ID and Organization AppId
     * @param name tenant name
     * @param parentId Parent's organization ID
     * @param context Context Name
     * @param tenantType Tenant Type
     * @param license Tenant's License Count
     * @param expirationDate Organization Expiration Date
     * @return organization id in new backend
     * @throws MyOneLoginException MyOneLoginException
     */
    Integer createOrganization(@Nonnull String name, @Nullable String context,
                               int parentId, @Nullable String tenantId, @Nonnull TenantType tenantType,
                               @Nullable Integer license, @Nullable Long expirationDate) throws MyOneLoginException;

    /**
     * Mark organization for deletion
     *
     * @param orgId to mark for deletion
     */
    void markTenantForDeletion(int orgId);

    /**
     * Delete organization data from new backend
     *
     * @param orgId to delete
     * @throws MyOneLoginException MyOneLoginException
     */
    void deleteTenant(int orgId, @Nullable String forceReason) throws MyOneLoginException;

    /**
     * Remove deleted organizations from db
     */
    void removeDeletedOrganizations();

    /**
     * Activates suspended tenant and renews it
     *
     * @param orgId to renew
     * @throws InvalidTenantStateException if the tenant is not suspended
     * @throws InvalidTenantOperationException if the tenant was not suspended recently
     * @throws InvalidTenantExpirationException if the retrieved tenant is null
     */
    void renewTenant(int orgId, int numberOfExtendingMonths) throws InvalidTenantStateException, InvalidTenantOperationException,
            InvalidTenantExpirationException;

    /**
     * Activates suspended tenant and renews it by the number of months specified
     *
     * @param orgId to renew
     * @throws InvalidTenantStateException if the tenant is not suspended
     * @throws InvalidTenantExpirationException if the retrieved tenant is null
     */
    void activateSuspendedTenant(int orgId, int numberOfExtendingMonths) throws InvalidTenantStateException, InvalidTenantExpirationException;

    /**
     * Suspends expired tenants.
     */
    void suspendExpiredTenants() throws InvalidTenantStateException;

    /**
     * Deletes suspended tenants.
     */
    void deleteSuspendedTenants() throws InvalidTenantStateException;

    /**
     * Suspends a tenant.
     */
    void suspendTenant(int orgId) throws InvalidTenantStateException;

    /**
     * This method will call activateSuspendedTenant for SUSPENDED tenants, renewTenant for ACTIVE tenants.
     *  @param orgId to renew
     * @param numberOfExtendingMonths
     * @throws InvalidTenantStateException if the tenant is not found
     * @throws InvalidTenantOperationException if given tenant in SUSPENDED/ACTIVE state cannot be renewed/activated
     * @throws InvalidTenantExpirationException
     */
    void renewOrActivateTenant(int orgId, int numberOfExtendingMonths) throws InvalidTenantStateException,
            InvalidTenantOperationException, InvalidTenantExpirationException;

    /**
     * Unlike the other operations here, the tenant is identified by its String tenant ID, not the
     * int organization ID. No parameter carries a nullability annotation, so do not assume a null
     * tenantType or expirationDate is accepted.
     */
    void modifyTenant(String tenantId, TenantType tenantType, Long expirationDate)
        throws InvalidTenantTypeException, InvalidTenantExpirationException;
}
