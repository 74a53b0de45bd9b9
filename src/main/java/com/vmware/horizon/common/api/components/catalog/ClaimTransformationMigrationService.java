package com.vmware.horizon.common.api.components.catalog;

import com.vmware.horizon.api.v2.catalog.AuthInfo;
import com.vmware.horizon.common.api.exception.ForbiddenException;
import com.vmware.horizon.common.api.exception.OrganizationNotFoundException;

import javax.annotation.Nonnull;

/**
 * Each migration has two forms: a void one scoped by orgId that throws on failure, and a
 * single-argument one that reports its outcome as a boolean.
 */
public interface ClaimTransformationMigrationService {

    /**
     * Migrates the old attribute personality data to claim transformations for the given resource
     * in the organization identified by orgId.
     *
     * @param orgId    The id of the organization
     * @param authInfo The auth info which should be migrated
     * @throws OrganizationNotFoundException
     */
    void migrateAttributesToClaims(final int orgId, @Nonnull AuthInfo authInfo) throws ForbiddenException, OrganizationNotFoundException;

    /**
     * Overload without orgId. The returned boolean is the caller's only signal of the outcome.
     */
    boolean migrateAttributesToClaims(AuthInfo authInfo);

    /**
     * Same shape as the attribute overload, applied to name id data.
     */
    boolean migrateNameIdToClaims(AuthInfo authInfo);

    /**
     * Migrates the name id personality data to claim transformations for the given resource
     * in the organization identified by orgId.
     *
     * @param orgId     The id of the organization
     * @param AuthInfoT The auth info which should be migrated
     * @throws OrganizationNotFoundException
     */
    void migrateNameIdToClaims(final int orgId, @Nonnull AuthInfo AuthInfoT) throws ForbiddenException, OrganizationNotFoundException;
}
