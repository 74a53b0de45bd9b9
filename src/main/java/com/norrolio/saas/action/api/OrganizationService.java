/*
 * Declares the tenant-aware operations on organizations. Callers can look one up by name, numeric
 * id or alias, list active or state-filtered tenants with optional paging, and read signing
 * certificates. Other operations manage password policy, keys, aliases and tenant type, and
 * encrypt text for an organization. Lookups by name or alias are marked nullable, so callers must
 * check them, while list results and the saved organization are marked non-null. Most calls that
 * handle keys, certificates, policies, images or encryption declare MyOneLoginException.
 */
package com.norrolio.saas.action.api;

import com.norrolio.saas.exception.MyOneLoginException;
import com.norrolio.saas.persist.ds.hibernate.entity.Organizations;
import com.norrolio.saas.to.PasswordPolicyTO;
import com.vmware.horizon.common.api.PagingInfo;
import com.vmware.horizon.common.api.TenantAware;
import com.vmware.horizon.common.api.datastore.exceptions.InvalidIdException;
import com.vmware.horizon.tenant.model.TenantState;
import com.vmware.horizon.tenant.model.TenantType;

import java.security.cert.X509Certificate;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public interface OrganizationService extends TenantAware {

    boolean isValidOrgName(@Nullable String organizationName);

    @Nullable
    Organizations getOrganization(String orgName);

    Organizations getOrganization(int orgId);

    String getOrganizationName(int orgId) throws MyOneLoginException;

    /**
     * One string is matched as either an alias or a name, and the result is marked nullable.
     */
    @Nullable
    Organizations getOrganizationByAliasOrName(@Nonnull String aliasOrName);

    @Nonnull
    List<Organizations> getAllActiveOrganizations(@Nullable PagingInfo pagingInfo) throws MyOneLoginException;

    @Nonnull
    List<String> getAllActiveTenantIds();

    /**
     * Tenant states arrive as varargs, so zero or more can be given, and a null PagingInfo is
     * permitted.
     */
    @Nonnull
    List<Organizations> getOrganizationsByTenantState(@Nullable PagingInfo pagingInfo, TenantState...
            tenantStates) throws MyOneLoginException;


    @Nonnull
    X509Certificate getSigningCertificateForOrg(int orgId) throws MyOneLoginException;

    String getSigningCertificateForOrgPEM(int orgId) throws MyOneLoginException;

    @Nonnull
    Organizations saveOrganization(@Nonnull Organizations organization) throws MyOneLoginException;

    Integer getOrganizationId(String orgName);

    /**
     * Regenerates the suite token key.
     */
    void regenerateSuiteTokenKey(@Nonnull String orgName) throws MyOneLoginException;
    /*
     * Regenerate certificate and private key.
     */
    void regenerateCert(@Nonnull String orgName) throws MyOneLoginException;
    
    PasswordPolicyTO getPasswordPolicyForOrg(String orgName) throws MyOneLoginException;

    void setPasswordPolicyForOrg(String orgName, PasswordPolicyTO policy) throws MyOneLoginException;

    byte[] getImageData(int imageId) throws MyOneLoginException;

    /**
     * The organization is given as a String here, unlike the int ids used elsewhere, and decrypt
     * takes the same argument shape.
     */
    String encrypt(@Nonnull String orgId, String textToEncrypt) throws MyOneLoginException ;    

    String decrypt(@Nonnull String orgId, String textToDecrypt) throws MyOneLoginException ;    

    /**
     * Counts the number of tenants
     * @return the number of tenants
     */
    public long countOrganizations() throws MyOneLoginException;

    /**
     * Gets the first tenant
     * @return the first tenant
     */
    @Nullable
    Organizations getFirstOrganization();

    @Nonnull
    List<Organizations> findChildren(int orgId);

    boolean isBeingDeleted(int orgId);

    boolean isSuspended(int orgId);


    void setTenantType(int orgId,@Nonnull TenantType tenantType);

    /**
     * This is the only method here that declares InvalidIdException.
     */
    void setAlias(@Nonnull String organization,@Nonnull  String alias) throws InvalidIdException;

    /**
     * Keyed by an internal id string rather than the numeric id, and the state may be null.
     */
    @Nullable
    TenantState getTenantState(String orgInternalId);

    boolean isAliasUnique(@Nonnull String alias);

    boolean isOrgNameUnique(@Nonnull String orgName);

}
