package com.vmware.horizon.common.api.components;

import com.norrolio.saas.exception.MyOneLoginException;
import com.norrolio.saas.persist.OrganizationRuntime;
import com.norrolio.saas.persist.UserRuntime;
import com.norrolio.saas.persist.ds.hibernate.entity.AuthenticationMethod;
import com.norrolio.saas.persist.ds.hibernate.entity.IdentityProviders;
import com.norrolio.saas.persist.ds.hibernate.entity.OrgNetwork;
import com.norrolio.saas.persist.ds.hibernate.entity.UserStore;
import com.vmware.horizon.common.api.exception.IdentityProviderNotFoundException;
import com.vmware.horizon.common.api.exception.InternalErrorRuntimeException;
import com.vmware.horizon.common.utils.collections.Pair;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.springframework.transaction.annotation.Transactional;

/**
 * Manages identity provider records for organizations, including the connector flow: create a
 * provider, issue an activation token, then register the activated connector. Several lookups
 * report a missing provider with IdentityProviderNotFoundException. Only the two token-returning
 * methods are marked as possibly returning null.
 */
public interface IdentityProvidersService {

    /**
     * Interface fields are implicitly public static final, so these values are constants shared by
     * every implementation and caller. The connector values describe the system user named in the
     * comment below.
     */
    String CONNECTOR_IDP_NAME_PREFIX = "WorkspaceIDP_";
    String CONNECTOR_NAME = "HorizonConnector";
    String CONNECTOR_USER_EMAIL = "horizon.connector@localhost.local";
    String EC_IDP_NAME_PREFIX = "EnterpriseConnector_";

    /**
     * Status to determine if the IDP is marked for deletion or is active.
     */
    final Integer ACTIVE_IDP_STATUS = Integer.valueOf(1);

    /**
     * Default user details of systems user.
     */
    final String CONNECTOR_USER_PHONE = null;
    /**
     * The connector system user has no phone number and no external id. Both defaults are null, so
     * code reading them must handle null.
     */
    final String CONNECTOR_USER_EXTID = null;

    /**
     * Exactly one role id is granted to the connector user. The array reference is final but its
     * elements are not, so treat it as read-only.
     */
    final Integer[] CONNECTOR_USER_ROLES = new Integer[] { 4 };
    /**
     * This is null rather than an empty list, so the connector user gets no group list at all.
     * Check for null before iterating.
     */
    final List<Integer> CONNECTOR_USER_GROUPS = null;


    /**
     * Create a MOL identity provider using default configuration settings.
     *
     * @param org the organization for which the identity provider is to be created.
     * @param adminUser the user to use as the logged in user for authentication to the MOL API.
     * @param idpName the name of the identity provider.
     * @param desc the description of the identity provider.
     * @param type the type of the identity provider.
     * @param idpUUID the UUID of the identity provider.
     * @return The created identity provider along with the client ID.
     */
    @Nonnull
    Pair<IdentityProviders, String> createIdentityProvider(@Nonnull OrganizationRuntime org, @Nonnull UserRuntime adminUser, @Nonnull String idpName, @Nullable String desc, @Nullable String type, @Nullable UUID idpUUID)
            throws MyOneLoginException;
    /**
     * Variant of the method above that also takes an explicit status and allows adminUser to be
     * null. ACTIVE_IDP_STATUS, value 1, marks a provider as active rather than marked for
     * deletion.
     */
    @Nonnull
    Pair<IdentityProviders, String> createIdentityProvider(@Nonnull OrganizationRuntime org, @Nullable UserRuntime adminUser, @Nonnull String idpName, @Nullable String desc, @Nullable String type, @Nullable UUID idpUUID, @Nullable Integer status)
                throws MyOneLoginException;

    /**
     * Get an identity provider by id.
     *
     * @param orgId the id of the organization.
     * @param idpId the id of the identity provider.
     * @param syncToProvider whether changes need to propagated to the provider such that it gets
     *        re-sync'd.
     * @return the identity provider.
     */
    @Nonnull
    IdentityProviders getIdentityProviderByActivationTokenId(int orgId, int idpId,
            boolean syncToProvider) throws MyOneLoginException;

    /**
     * Get an activation token for an identity provider.
     *
     * @param org the organization to which the identity provider belongs.
     * @param adminUser the user to use as the logged in user for authentication to the MOL API.
     * @param idpId the id of the identity provider to get an activation token for.
     * @param activationTokenDuration the lifetime of the validity of the activation token.
     * @return the activation token for the identity provider if successful otherwise an error is
     *         thrown.
     */
    @Nullable
    String getActivationTokenForIdentityProvider(@Nonnull OrganizationRuntime org, @Nonnull UserRuntime adminUser, int idpId, @Nonnull String activationTokenDuration) throws MyOneLoginException;

    /**
     * Create an activation token on an identity provider.
     *
     * @param org the organization to which the identity provider belongs.
     * @param adminUser the user to use as the logged in user for authentication to the MOL API.
     * @param idpName the name of the identity provider to create a token for.
     * @param clientId the client ID of the identity provider to create a token for.
     * @param userStores a Set of all user store details.
     * @param orgNetworks a Set of all org network ranges.
     * @param authMethods a Set of all org configured authentication methods.
     * @param callbackBaseUrl the base URL used for callbacks.
     * @return the activation token for the identity provider if successful otherwise an error is
     *         thrown.
     */
    @Nullable
    String createConnectorToken(@Nonnull OrganizationRuntime org, @Nonnull UserRuntime adminUser,
            @Nonnull String idpName, @Nonnull String clientId, @Nonnull Set<UserStore> userStores,
            @Nonnull Set<OrgNetwork> orgNetworks, @Nonnull Set<AuthenticationMethod> authMethods,
            @Nonnull String callbackBaseUrl)
            throws MyOneLoginException;

    /**
     * Create an identity provider for an activated Connector. This is done when a Connector is
     * activated and during this process all details about the registration are sent to the cloud
     * service provider to create a new identity provider for this Connector. During this process,
     * persistence to MOL is not done.
     *
     * @param org the organization to which the identity provider belongs.
     * @param clientId the client ID of the identity provider to create.
     * @param userStores a Set of all user store details.
     * @param orgNetworks a Set of all org network ranges.
     * @param authMethods a Set of all org configured authentication methods.
     * @return the created identity provider if successful otherwise an error is thrown.
     */
    @Nonnull
    @Transactional
    IdentityProviders createIdentityProviderForActivatedConnector(@Nonnull OrganizationRuntime org,
            @Nonnull String clientId, @Nonnull Set<UserStore> userStores,
            @Nonnull Set<OrgNetwork> orgNetworks, @Nonnull Set<AuthenticationMethod> authMethods, String idpName) throws MyOneLoginException;

    /**
     * Update an existing identity provider with an updated set of configurations.
     *
     * @param org the organization to which the identity provider belongs.
     * @param idpId the id of the identity provider to update.
     * @param authMethodName the name of the update authentication method.
     * @param authMethodDesc the description of the updated authentication method.
     * @param userStores a Set of all updated user store details.
     * @param orgNetworks a Set of all updated org network ranges.
     * @return the updated identity provider if successful otherwise an error is thrown.
     */
    @Nonnull
    @Transactional
    IdentityProviders updateIdentityProvider(@Nonnull OrganizationRuntime org,
            @Nonnull Integer idpId, @Nonnull String authMethodName,
            @Nonnull String authMethodDesc, @Nonnull Set<UserStore> userStores,
            @Nonnull Set<OrgNetwork> orgNetworks) throws InternalErrorRuntimeException;

    /**
     * Get the details of an identity provider using the id of the identity provider. These details
     * will be retrieved from the DB and returned along with the details from MOL.
     *
     * @param idpId the id of the identity provider to get details for.
     * @return the identity provider if found.
     */
    @Nonnull
    IdentityProviders getIdentityProviderById(@Nonnull Integer idpId) throws IdentityProviderNotFoundException;

    /**
     * Get the details of an identity provider using directory details.
     *
     * @param workspaceId the id of the workspace
     * @param directoryUUID uuid of directory
     * @return the list of identity providers
     */
    @Nonnull
    List<IdentityProviders> getWorkspaceIdentityProvidersByDirectoryConfigUUID(@Nonnull String workspaceId, @Nonnull  UUID directoryUUID) throws IdentityProviderNotFoundException;

    /**
     * Get the details of identity providers with associated kerberos IPRange
     * @param workspaceId the id of the workspace
     * @param directoryId uuid of the directory
     * @return the list of identity providers
     * @throws IdentityProviderNotFoundException
     */
    @Nonnull
    List<IdentityProviders> getWorkspaceIdentityProvidersByDirectoryWithKerberosEnabled(@Nonnull String workspaceId, @Nonnull UUID directoryId) throws IdentityProviderNotFoundException;

    /**
     * Returns a non-null list and, unlike the workspace lookups above, declares no not-found
     * exception. Callers should handle an empty result instead of catching
     * IdentityProviderNotFoundException.
     */
    @Nonnull
    List<IdentityProviders> getAllIdentityProviderByDirectoryConfigUUID(@Nonnull String workspaceId, @Nonnull  UUID directoryUUID);

    /**
     * Find and return the identity provider ID. This request is used to find the
     * IDP based on the user credentials to build the User object in the request connectorToken.
     *
     * @param orgId the id of the organization to which the IDP belongs.
     * @param clientId the client ID of the IDP to find.
     * @return the ID of the found IDP.
     */
    int findIdentityProviderIdByName(int orgId, @Nonnull String clientId)
            throws IdentityProviderNotFoundException;

    /**
     * Get all Authentication Methods associated with the Identity Provider
     *
     * @param idpId
     * @return List<AuthenticationMethod>
     */
	List<AuthenticationMethod> getAuthMethodsByIdpId(int idpId);
    /**
     * Results are grouped by tenant name, and tenantNames must be non-null. The signature does not
     * say whether tenants without a matching provider appear as keys, so allow for absent keys.
     */
    public Map<String, List<IdentityProviders>> findThirdPartyIdpsByTenants(@Nonnull List<String> tenantNames);


}
