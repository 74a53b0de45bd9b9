package com.norrolio.saas.action.api;

import com.norrolio.saas.exception.ArtifactSizeException;
import com.norrolio.saas.exception.ArtifactValueException;
import com.norrolio.saas.exception.MyOneLoginException;
import com.norrolio.saas.persist.OrganizationRuntime;
import com.norrolio.saas.persist.PersistenceRuntimeException;
import com.norrolio.saas.persist.ds.hibernate.entity.AuthType;
import com.norrolio.saas.persist.ds.hibernate.entity.AuthenticationMethod;
import com.norrolio.saas.persist.ds.hibernate.entity.DiscoveredIdentityProviderInfo;
import com.norrolio.saas.persist.ds.hibernate.entity.FederationArtifacts;
import com.norrolio.saas.persist.ds.hibernate.entity.IdentityProviderInfo;
import com.norrolio.saas.persist.ds.hibernate.entity.IdentityProviders;
import com.norrolio.saas.persist.ds.hibernate.entity.MOLSessions;
import com.norrolio.saas.persist.ds.hibernate.entity.OrgNetwork;
import com.norrolio.saas.persist.ds.hibernate.entity.Organizations;
import com.norrolio.saas.persist.ds.hibernate.entity.UserStore;
import com.norrolio.saas.to.IDPContext;
import com.norrolio.tacsag.saml.FederationResults;
import com.norrolio.tacsag.saml.SamlIdentityAttribute;
import com.vmware.horizon.authAdapter.Attribute;
import com.vmware.horizon.common.api.TenantAware;
import com.vmware.horizon.common.api.components.IdentityProviderTypeDb;
import com.vmware.horizon.common.api.components.applications.BaseAttribute;
import com.vmware.horizon.common.api.components.federation.SAML2RequestConfiguration;
import com.vmware.horizon.common.api.components.userstore.UserStoreDomain;
import com.vmware.horizon.common.api.datastore.exceptions.InvalidIdException;
import com.vmware.horizon.common.api.exception.AuthenticationMethodInUseException;
import com.vmware.horizon.common.api.exception.AuthenticationMethodNotFoundException;
import com.vmware.horizon.common.api.exception.BadRequestException;
import com.vmware.horizon.common.api.exception.DuplicateAuthenticationMethodException;
import com.vmware.horizon.common.api.exception.IdentityProviderNotFoundException;
import com.vmware.horizon.common.api.exception.InternalErrorException;
import com.vmware.horizon.common.api.exception.InvalidAttributeMappingException;
import com.vmware.horizon.common.api.exception.InvalidCredentialsException;
import com.vmware.horizon.common.api.exception.InvalidDirectoryQueryException;
import com.vmware.horizon.common.api.exception.InvalidIdentityProviderType;
import com.vmware.horizon.common.api.exception.InvalidIdpMetaDataException;
import com.vmware.horizon.common.api.exception.InvalidJITConfigurationException;
import com.vmware.horizon.common.api.exception.NotFoundException;
import com.vmware.horizon.common.api.exception.SamlAuthenticationException;
import com.vmware.horizon.common.utils.collections.Pair;
import com.vmware.horizon.connector.management.model.DirectoryTO;
import com.vmware.horizon.restapi.manager.media.authmethod.AuthMethod;
import com.vmware.horizon.restapi.manager.media.directory.User;
import com.vmware.horizon.restapi.manager.media.directory.UserList;
import com.vmware.horizon.restapi.manager.media.identityprovider.IdentityProvider;
import com.vmware.horizon.restapi.manager.media.identityprovider.IdentityProviderType;
import com.vmware.horizon.restapi.manager.media.identityprovider.SAML2IdPSLOConfiguration;

import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Contract for managing identity providers, their authentication methods and federation artifacts.
 * The nullability annotations and declared exceptions on each signature are part of what
 * implementations and callers rely on.
 */
public interface AuthenticationService extends TenantAware {
	/**
	 * The result may be null and callers must check it before use. The artifact type must be
	 * non-null.
	 */
	@Nullable
	String getFederationArtifactStrValue(int orgId, @Nonnull FederationArtifacts.ConfigArtifact artifactSourceAttribute);

	/**
	 * No nullability annotation is declared, so callers should not rely on getting a non-null
	 * list.
	 */
	List<FederationArtifacts> getFederationMappedAttributes(int orgId);

	/**
	 * Gets the identity providers of the organization ordered by sequence.
	 * 
	 * @param orgId organization id
	 * @param includeDisabled whether disabled identity providers are included
	 */
	@Nonnull
	public List<IdentityProviders> getOrderedIdentityProvidersForOrg(int orgId, boolean includeDisabled,
			boolean includeDeleted) throws MyOneLoginException;

	/**
	 * Same ordering contract as the overload above, with an extra authMethodId filter. The id is a
	 * boxed Integer without annotation, and the returned list is never null.
	 */
	@Nonnull
	public List<IdentityProviders> getOrderedIdentityProvidersForOrg(int orgId, Integer authMethodId,
			boolean includeDisabled, boolean includeDeleted) throws MyOneLoginException;

	/**
	 * 
	 * @param includeDisabled whether disabled identity providers are included
	 */
	@Nonnull
	List<IdentityProviders> getIdentityProvidersForOrg(@Nonnull Organizations organization, boolean includeDisabled)
			throws MyOneLoginException;

	/**
	 * 
	 * @param includeDisabled whether disabled identity providers are included
	 */
	@Nonnull
	IdentityProviders getIdentityProviderForOrg(@Nonnull Organizations organization, Integer idpId,
			boolean includeDisabled) throws MyOneLoginException;

	/**
	 * Return the first discovered identity provider matching the user and auth methods.
	 * 
	 * @param organization
	 * @param userName
	 * @param idpId optional constraint for identity provider
	 * @param requestId for correlating operation to a particular request
	 * @param authMethodIds
	 * @return pair of matching identity provider (with connect URL) and the IDPs discovered so far. This does not
	 *         include the matching identity provider thus the list may empty even when the matching discovered Identity
	 *         Provider is not null.
	 */
	@Nonnull
	Pair<DiscoveredIdentityProviderInfo, List<Integer>> getDiscoveredIdentityProviderByAuthMethods(
			@Nonnull OrganizationRuntime organization, @Nonnull String userName, @Nullable Integer idpId,
			@Nullable UUID requestId, @Nullable List<Integer> authMethodIds) throws NotFoundException;

	/**
	 * Neither the argument nor the result carries a nullability annotation.
	 * getEnterpriseAuthMethodIfInTestMode is the Optional-returning variant keyed by idpId.
	 */
	public AuthenticationMethod getEnterpriseAuthMethod(int orgId, AuthenticationMethod authMethod);

	/**
	 * Checks if org is in secure deploy mode and if idp has authmethod enabled.
	 * 
	 * @return empty if not in test mode, otherwise the linked authMethod
	 */
	public Optional<AuthenticationMethod> getEnterpriseAuthMethodIfInTestMode(int orgId, Integer idpId);

	/**
	 * Checks if any of the IdentityProvider matching the given username and auth methods has a DirectoryConnector with
	 * configured with user querying under a Hosted Directory.
	 * 
	 * @param organization organization to check within
	 * @param userName user to lookup
	 * @param authTypesFilter Only query enterprise IDPs with the given auth types.
	 * @return true if an IDP type (excluding built-in psc) is enabled for domain and userName
	 * @throws NotFoundException
	 */
	boolean isUserStoreInfoRequiredToLogin(@Nonnull OrganizationRuntime organization, @Nonnull String userName,
			@Nullable List<Integer> authTypesFilter) throws NotFoundException;

	/**
	 * Returns count of identity providers that can discover user
	 * 
	 * @param organization
	 * @param userName
	 * @param authMethod IPs matching this Authentication Method are prioritized but not required
	 * @return
	 */
	int getCountOfAllDiscoveredIdentityProviders(@Nonnull OrganizationRuntime organization,
			@Nullable String userName, @Nullable AuthenticationMethod authMethod);

	/***
	 * Return the first discovered identity provider matching the user and auth method.
	 * 
	 * Note: Do not use per organization fair lock to limit calls to IDPs, each user who wants to login with an IDP
	 * should know which IDP to call before hitting the lock on the organization
	 * 
	 * @param organization
	 * @param userName
	 * @param authMethod IPs matching this Authentication Method are prioritized but not required
	 * @param requestId for correlating operation to a particular request
	 * @return first matching Identity Provider according to the priority specified by the system admin
	 */
	@Nonnull
	DiscoveredIdentityProviderInfo getDiscoveredIdentityProvider(@Nonnull OrganizationRuntime organization,
			@Nullable String userName, @Nullable AuthenticationMethod authMethod, @Nullable UUID requestId)
			throws NotFoundException;

	/**
	 * Return all of the identityProviders which match the user's authMethod.
	 *
	 * @param organization
	 * @param userName
	 * @param authMethodId authmethod to match out of the available authmethods for the IDP
	 * @return list of matching identity providers
	 */
	@Nonnull
	List<IdentityProviderInfo> getAllMatchingIdentityProvidersForAuthMethod(@Nonnull OrganizationRuntime organization,
			@Nullable String userName, @Nonnull Integer authMethodId);

	/**
	 * Return the first discovered identity provider matching the user and auth method.
	 * 
	 * Note: Do not use per organization fair lock to limit calls to IDPs, each user who wants to login with an IDP
	 * should know which IDP to call before hitting the lock on the organization
	 * 
	 * @param organization
	 * @param context This information comes from headers received from the GSS service and needs to be used throughout
	 *            the authentication flow
	 * @param userName
	 * @param authMethod IPs matching this Authentication Method are prioritized but not required
	 * @param requestId for correlating operation to a particular request
	 * @return first matching Identity Provider according to the priority specified by the system admin
	 */
	@Nonnull
	DiscoveredIdentityProviderInfo getDiscoveredIdentityProvider(@Nonnull OrganizationRuntime organization,
			@Nonnull IDPContext context, @Nullable String userName, @Nullable AuthenticationMethod authMethod,
			@Nullable UUID requestId) throws NotFoundException;

	/**
	 * Return the first discovered identity provider matching the user and auth method.
	 * 
	 * Note: Do not use per organization fair lock to limit calls to IDPs, each user who wants to login with an IDP
	 * should know which IDP to call before hitting the lock on the organization
	 * 
	 * @param organization
	 * @param userName in view auth
	 * @param authMethod
	 * @param requestId for correlating operation to a particular request
	 * @return first matching Identity Provider's connect URL or local URL if Identity Provider is embedded
	 */
	@Nonnull
	String getDiscoveredConnectorURL(@Nonnull OrganizationRuntime organization, @Nullable String userName,
			@Nullable AuthenticationMethod authMethod, @Nullable UUID requestId) throws NotFoundException;

	/**
	 * Return the first discovered identity provider matching the user and auth method.
	 * 
	 * Note: Do not use per organization fair lock to limit calls to IDPs, each user who wants to login with an IDP
	 * should know which IDP to call before hitting the lock on the organization
	 * 
	 * @param organization
	 * @param context set of headers coming from LifeCycleService
	 * @param userName in view auth
	 * @param authMethod
	 * @param requestId for correlating operation to a particular request
	 * @return first matching Identity Provider's connect URL or local URL if Identity Provider is embedded
	 */
	@Nonnull
	String getDiscoveredConnectorURL(@Nonnull OrganizationRuntime organization, @Nonnull IDPContext context,
			@Nullable String userName, @Nullable AuthenticationMethod authMethod, @Nullable UUID requestId)
			throws NotFoundException;

	/**
	 * Clear the IDP cache of the organization.
	 * 
	 * @param organization
	 */
	void clearIDPCache(@Nonnull OrganizationRuntime organization);

	/**
	 * Gets the X509 signing certificate for the Identity Provider
	 * 
	 * @param orgId organization's id
	 * @param idpId Identity Provider id to query certificate for
	 * @return The X509 cert of the IDP that can be used to sign SAML AuthN requests
	 */
	X509Certificate getSigningCertificateForIdP(Integer orgId, Integer idpId) throws MyOneLoginException;

	/**
	 * This returns a String and also declares MyOneLoginException, so callers must handle both
	 * outcomes. The provider type arrives as a raw String, not as a type id.
	 */
	String validateIdentityProviderParameters(String name, String description, String url, String entityId,
			String certificate, String metadata, List<String> attributes, String type) throws MyOneLoginException;

	/**
	 * No organization is passed, so whatever uniqueness the returned name has is not scoped by an
	 * organization argument.
	 */
	String getUniqueIdentityProviderName(String name);

	/**
	 * Keyed by the organization runtime. deleteIdentityProviderWithRelationships, keyed by a plain
	 * orgId, is the variant documented to remove the provider's relationships as well.
	 */
	void deleteIdentityProvider(OrganizationRuntime organization, Integer idpId) throws MyOneLoginException;

	/**
	 * Deletes the IDP together with its relationships.
	 * 
	 * @param orgId Organization id to which the IDP belongs
	 * @param idpId IDP entity id
	 * @throws MyOneLoginException if we do not have IDP id or if we do not have any details of this IDP
	 */
	void deleteIdentityProviderWithRelationships(@Nonnull int orgId, @Nonnull Integer idpId)
			throws MyOneLoginException;

	/**
	 * This declares a non-null result, while modifyMyOneLoginIdentityProvider declares none.
	 * Adding is keyed by orgId, while modifying is keyed only by idpId.
	 */
	@Nonnull
	IdentityProviders addMyOneLoginIdentityProvider(Integer orgId, String name, String description)
			throws MyOneLoginException;

	/**
	 * Keyed only by idpId, and the result carries no nullability annotation.
	 */
	IdentityProviders modifyMyOneLoginIdentityProvider(Integer idpId, String name, String description)
			throws MyOneLoginException;

	/**
	 * Adds under orgId. The SAML 1.1 form takes only a name and attribute names, with no URL,
	 * certificate or entity id.
	 */
	IdentityProviders addSAML11IdentityProvider(Integer orgId, String name, List<String> attributes)
			throws MyOneLoginException;

	/**
	 * Keyed only by idpId, taking the same name and attribute list as the add method.
	 */
	IdentityProviders modifySAML11IdentityProvider(Integer idpId, String name, List<String> attributes)
			throws MyOneLoginException;

	/**
	 * Only requestConfig is marked nullable, and typeId is a boxed Integer without annotation. The
	 * returned provider is non-null.
	 */
	@Nonnull
	IdentityProviders addSAML20IdentityProvider(Integer orgId, String name, List<String> attributes, String url,
			String certificate, List<BaseAttribute> baseAttributes, String entityId, String metadata, Integer typeId,
			@Nullable SAML2RequestConfiguration requestConfig) throws MyOneLoginException;

	/**
	 * Unlike addSAML20IdentityProvider, this takes no entityId, metadata or typeId, so those
	 * cannot be changed through this method. Only requestConfig is marked nullable.
	 */
	IdentityProviders modifySAML20IdentityProvider(Integer idpId, String name, List<String> attributes, String url,
			String certificate, List<BaseAttribute> baseAttributes, @Nullable SAML2RequestConfiguration requestConfig)
			throws MyOneLoginException;

	/**
	 * Both name and description may be null, but idpId must not be.
	 */
	IdentityProviders updateIdentityProviderNameDescription(@Nonnull Integer idpId, @Nullable String name,
			@Nullable String description) throws MyOneLoginException;

	/**
	 * The version is a boxed Integer without annotation, and no organization argument is passed.
	 */
	IdentityProviders updateIdentityProviderVersion(Integer idpId, Integer version) throws MyOneLoginException;

	/**
	 * Both the runtime and idpId must be non-null. disableIdentityProvider takes the same
	 * arguments.
	 */
	IdentityProviders enableIdentityProvider(@Nonnull OrganizationRuntime organization, @Nonnull Integer idpId)
			throws MyOneLoginException;

	/**
	 * Counterpart of enableIdentityProvider with the same non-null arguments.
	 */
	IdentityProviders disableIdentityProvider(@Nonnull OrganizationRuntime organization, @Nonnull Integer idpId)
			throws MyOneLoginException;

	/**
	 * Updates the order of an Identity Provider in the organization.
	 * 
	 * @param organization Organization
	 * @param idpId Identity Provider id
	 * @param order new order of the Identity Provider
	 */
	IdentityProviders updateIdentityProviderOrder(@Nonnull OrganizationRuntime organization,
			@Nonnull Integer idpId,
			@Nonnull Integer order) throws MyOneLoginException;

	/**
	 * orgNetworks may be null here, whereas updateIdentityProviderUserStores requires a non-null
	 * set.
	 */
	IdentityProviders updateIdentityProviderOrgNetworks(@Nonnull OrganizationRuntime organization,
			@Nonnull Integer idpId,
			@Nullable Set<OrgNetwork> orgNetworks) throws MyOneLoginException;

	/**
	 * Unlike orgNetworks in the method above, userStores must be non-null. The returned provider
	 * is never null.
	 */
	@Nonnull
	IdentityProviders updateIdentityProviderUserStores(@Nonnull OrganizationRuntime organization, @Nonnull Integer idpId,
			@Nonnull Set<UserStore> userStores) throws MyOneLoginException;

	/**
	 * Fetch IdentityProvider by Id and retrieve SAML2IdPSLOConfiguration if any.
	 * 
	 * @return SAML2IdPSLOConfiguration that contains SLO configuration from the Identity Provider.
	 */
	@Nullable
	SAML2IdPSLOConfiguration loadSAML2IdPSLOConfiguration(int idpId);

	/**
	 * Retrieve SAML2IdPSLOConfiguration from IdentityProvider Object if any.
	 * 
	 * @return SAML2IdPSLOConfiguration that contains SLO configuration from the Identity Provider.
	 */
	@Nullable
	SAML2IdPSLOConfiguration loadSAML2IdPSLOConfigurationByObject(@Nonnull IdentityProviders identityProvider);

	/**
	 * Looks up by a free-form artifact name rather than a ConfigArtifact, and the result may be
	 * null.
	 */
	@Nullable
	String getFederationArtifactFromObjectByName(@Nonnull IdentityProviders identityProvider,
			@Nonnull String artifactName);

	/**
	 * Return the full list of all auth types that can be used by cfim.
	 * 
	 * @return
	 */
	@Nonnull
	List<AuthType> getAllAuthTypes();

	/*
	 * Methods to deal with token management for OCSP/Kerberos authentication callback
	 */
	/** Creates token for authentication callback for user's federation request. */
	MOLSessions createAuthToken(UUID requestId, @Nonnull String userName, int orgId, int idpId,
			@Nullable Integer authMethodId) throws MyOneLoginException;

	/*
	 * Validate the presented OCSP token against the one present in the database
	 */
	boolean validateTokenSession(@Nonnull String token, @Nonnull String userName, int orgId, int idpId,
			UUID macLookupId);

	/**
	 * Return the corresponding {@link IdentityProviderType} for the passed id
	 * 
	 * @param id - the id
	 * @return
	 */
	IdentityProviderType getIdentityProviderType(Integer id);

	/**
	 * Variant of getIdentityProviderType that takes the provider entity instead of an id.
	 */
	public IdentityProviderType getIdentityProviderTypeByObject(IdentityProviders identityProvider);

	/**
	 * Return the {@link IdentityProviderType} for the provided id and id db object
	 * 
	 * @param id
	 * @param identityProviderTypeDb db object (optional)
	 * @return a {@link IdentityProviderType} for the provided id and id db object
	 */
	IdentityProviderType getIdentityProviderType(int id, @Nullable IdentityProviderTypeDb identityProviderTypeDb);

	/**
	 * Perform user federation. This method creates a new validation session, validates against the PAS and fetches user
	 * attributes.
	 * 
	 * @param organization
	 * @param idpId
	 * @param userName
	 * @param vdmAttrSet
	 * @param passCode
	 * @param userDomain
	 * @param userStoreDomain
	 * @return
	 * @throws MyOneLoginException
	 */
	@Nonnull
	FederationResults validateFederation(OrganizationRuntime organization, @Nullable Integer idpId, String userName,
			Set<String> vdmAttrSet, @Nullable String passCode, String userDomain,
			@Nullable UserStoreDomain userStoreDomain) throws MyOneLoginException;

	/**
	 * Perform user federation. This method creates a new validation session and validates against the PAS based on the
	 * passed flag useLocalCredentials.
	 * 
	 * @param organization the organization
	 * @param idpId the idp
	 * @param userName the name of the user in presentation form
	 * @param vdmAttrSet the set of vdm attributes
	 * @param passCode the password in presentation form
	 * @param userDomain the user domain
	 * @param userStoreDomain the user store domain
	 * @param useLocalCredentials if true, validate the password locally
	 * @throws MyOneLoginException
	 */
	@Nonnull
	FederationResults validateFederation(OrganizationRuntime organization, @Nullable Integer idpId, String userName,
			Set<String> vdmAttrSet, @Nullable String passCode, String userDomain,
			@Nullable UserStoreDomain userStoreDomain, boolean useLocalCredentials) throws MyOneLoginException;

	/**
	 * Retrieves federation data object based on the org and artifact type and value.
	 * 
	 * @param orgId
	 * @param artifactType
	 * @param artifactValue
	 * @param create
	 * @return
	 * @throws MyOneLoginException
	 */
	@Nullable
	FederationArtifacts getFederationArtifact(int orgId, @Nullable FederationArtifacts.ConfigArtifact artifactType,
			@Nullable String artifactValue, boolean create) throws MyOneLoginException;

	/**
	 * This has the same parameter list, nullability and declared exceptions as
	 * getFederationArtifact. Artifact type and value may be null, and the result may be null.
	 */
	@Nullable
	FederationArtifacts getFederationArtifactByOrgId(int orgId, @Nullable FederationArtifacts.ConfigArtifact artifactType,
			@Nullable String artifactValue, boolean create) throws MyOneLoginException;

	/**
	 * Retrieves list of federation objects for a given org & artifact type, if specified.
	 * 
	 * @param orgId
	 * @param artifactType
	 * @param artifactValue
	 * @param create
	 * @return
	 * @throws MyOneLoginException
	 */
	@Nonnull
	List<FederationArtifacts> getFederationArtifacts(int orgId, @Nullable FederationArtifacts.ConfigArtifact artifactType,
			@Nullable String artifactValue, boolean create) throws MyOneLoginException;

	/**
	 * Removes a value of type attributeType for an organization.
	 * 
	 * @param orgId
	 * @param artifactType
	 * @param artifactValue
	 * @throws MyOneLoginException
	 */
	void removeFederationArtifact(int orgId, @Nullable FederationArtifacts.ConfigArtifact artifactType,
			@Nullable String artifactValue) throws MyOneLoginException;

	/**
	 * Modifies an existing attribute value for an organization.
	 * 
	 * @param federationArtifacts
	 * @return
	 * @throws MyOneLoginException
	 */
	@Nonnull
	FederationArtifacts modifyFederationArtifact(@Nonnull FederationArtifacts federationArtifacts)
			throws MyOneLoginException;

	/**
	 * Adds an attribute value for a specified organization
	 * 
	 * @param orgId
	 * @param artifactType
	 * @param artifactValue
	 * @return
	 * @throws MyOneLoginException
	 * @throws ArtifactSizeException
	 * @throws ArtifactValueException
	 */
	@SuppressWarnings("null")
	@Nonnull
	SafeArtifact addFederationArtifact(int orgId, @Nonnull FederationArtifacts.ConfigArtifact artifactType,
			@Nonnull String artifactValue)
			throws MyOneLoginException, ArtifactSizeException, ArtifactValueException;

	/**
	 * Add organization authMethod relationship
	 * 
	 * @param orgId
	 * @param authMethodId
	 */
	void createOrgAuthMethod(@Nonnull Integer orgId, @Nonnull Integer authMethodId) throws PersistenceRuntimeException;

	/**
	 * This takes only the auth method id, whereas createOrgAuthMethod also takes orgId, so the
	 * removal is not narrowed by an organization argument.
	 */
	void deleteOrgAuthMethod(@Nonnull Integer authMethodId) throws PersistenceRuntimeException;

	/**
	 * userStatus is a boxed Integer, so callers can pass null, and no annotation states how null
	 * is treated.
	 */
	boolean isInvalidUserStatus(Integer userStatus);

	/**
	 * Validates username and password against the organization internal directory.
	 * 
	 * @param userName Username of the user
	 * @param user User
	 * @param password Clear text password
	 * @param userStoreDomain
	 */
	void authenticateLocalUser(@Nonnull String userName, @Nonnull User user, @Nonnull String password,
			@Nullable String userStoreDomain) throws InvalidCredentialsException;

	/**
	 * Update the auth methods for an identity provider
	 * 
	 * @param organization
	 * @param idpId
	 * @param authMethods
	 * @return
	 */
	@Nonnull
	IdentityProviders updateIdentityProviderAuthMethods(@Nonnull OrganizationRuntime organization,
			@Nonnull Integer idpId,
			@Nonnull Set<AuthenticationMethod> authMethods) throws BadRequestException;

	/**
	 * Update the auth methods for an identity provider
	 * 
	 * @param organization
	 * @param idpId
	 * @param authMethods
	 * @return
	 */
	@Nonnull
	IdentityProviders createWorkspaceAuthMethodsAndUpdateIdentityProviderAuthMethods(
			@Nonnull OrganizationRuntime organization,
			@Nonnull Integer idpId, @Nonnull Set<String> authMethods)
			throws DuplicateAuthenticationMethodException, BadRequestException;

	/**
	 * 
	 * Update the auth methods for an identity provider when Identity Provider created(organization provisioning)
	 * 
	 * @param organization
	 * @param idpId
	 * @param inputAuthMethods
	 * @param create
	 * @return
	 * @throws BadRequestException
	 * @throws DuplicateAuthenticationMethodException
	 */
	@Nonnull
	IdentityProviders createIdentityProviderAuthMethodsForIDP(
			@Nonnull OrganizationRuntime organization,
			@Nonnull Integer idpId,
			@Nonnull List<AuthMethod> inputAuthMethods, boolean create)
			throws DuplicateAuthenticationMethodException, BadRequestException;

	/**
	 * Creates a new Identity Provider that points to an external url.
	 * 
	 * @param organization
	 * @param name
	 * @param description
	 * @param url
	 * @param certificate
	 * @param metadata
	 * @param typeId
	 * @param requestConfig
	 * @param authMethods
	 * @param orgNetworks
	 * @param userStores
	 * @param enabled
	 * @param baseAttributes
	 * @param groups
	 * @param sloConfig
	 * @param identityAttribute
	 * @param useParent
	 * @return
	 * @throws InternalErrorException
	 * @throws BadRequestException
	 * @throws DuplicateAuthenticationMethodException
	 * @throws InvalidIdpMetaDataException
	 * @throws InvalidAttributeMappingException
	 * @throws InvalidJITConfigurationException
	 */
	@Nonnull
	IdentityProviders createExternalIdentityProvider(
			@Nonnull OrganizationRuntime organization, @Nonnull String name, @Nullable String description,
			@Nullable String url, @Nullable String certificate, @Nullable String metadata, @Nonnull Integer typeId,
			@Nullable SAML2RequestConfiguration requestConfig, @Nonnull List<AuthMethod> authMethods,
			@Nonnull Set<OrgNetwork> orgNetworks, @Nonnull Set<UserStore> userStores, boolean enabled,
			@Nullable List<BaseAttribute> baseAttributes, @Nullable Map<String, String> groups,
			@Nullable SAML2IdPSLOConfiguration sloConfig, @Nullable SamlIdentityAttribute identityAttribute,
			boolean useParent)
			throws InternalErrorException, BadRequestException, DuplicateAuthenticationMethodException,
			InvalidIdpMetaDataException, InvalidAttributeMappingException, InvalidJITConfigurationException;

	/**
	 * Create embedded identity provider
	 * 
	 * @param organization
	 * @param name
	 * @param description
	 * @param url
	 * @param typeId
	 * @param directories
	 * @param authMethods
	 * @param orgNetworks
	 * @param userStores
	 * @return
	 * @throws BadRequestException
	 * @throws DuplicateAuthenticationMethodException
	 * @throws InternalErrorException
	 */
	IdentityProviders createEmbeddedIdentityProvider(
			@Nonnull OrganizationRuntime organization, @Nonnull String name, @Nullable String description,
			@Nullable String url, @Nonnull Integer typeId, @Nullable List<DirectoryTO> directories,
			@Nonnull List<AuthMethod> authMethods, @Nonnull Set<OrgNetwork> orgNetworks,
			@Nonnull Set<UserStore> userStores)
			throws InternalErrorException, DuplicateAuthenticationMethodException, BadRequestException;

	/**
	 * This overload adds a nullable forcedKey as the last argument. Of the two
	 * createEmbeddedIdentityProvider overloads, only this one declares a non-null result.
	 */
	@Nonnull
	IdentityProviders createEmbeddedIdentityProvider(@Nonnull OrganizationRuntime organization, @Nonnull String name,
			@Nullable String description, @Nullable String url, @Nonnull Integer typeId,
			@Nullable List<DirectoryTO> directories, @Nonnull List<AuthMethod> authMethods,
			@Nonnull Set<OrgNetwork> orgNetworks, @Nonnull Set<UserStore> userStores, @Nullable Integer forcedKey)
			throws InternalErrorException, DuplicateAuthenticationMethodException, BadRequestException;

	/**
	 * Update external identity provider with the passed parameters if they are not null.
	 * 
	 * @param organization
	 * @param idpId
	 * @param name
	 * @param description
	 * @param url
	 * @param certificate
	 * @param metadata
	 * @param groups
	 * @param baseAttributes
	 * @param requestConfig
	 * @param authMethods
	 * @param orgNetworks
	 * @param userStores
	 * @param enabled
	 * @param sloConfig
	 * @param identityAttribute
	 * @param useParent
	 * @return
	 * @throws InternalErrorException
	 * @throws DuplicateAuthenticationMethodException
	 * @throws InvalidAttributeMappingException
	 * @throws InvalidIdentityProviderType
	 * @throws InvalidIdpMetaDataException
	 * @throws IdentityProviderNotFoundException
	 * @throws BadRequestException
	 * @throws AuthenticationMethodInUseException
	 * @throws AuthenticationMethodNotFoundException
	 * @throws MyOneLoginException
	 * @throws InvalidJITConfigurationException
	 */
	@Nonnull
	IdentityProviders updateExternalIdentityProvider(
			@Nonnull OrganizationRuntime organization, @Nonnull Integer idpId,
			@Nonnull String name, @Nonnull String description,
			@Nullable String url, @Nullable String certificate, @Nullable String metadata, @Nullable Map<String, String> groups,
			@Nullable List<BaseAttribute> baseAttributes, @Nullable SAML2RequestConfiguration requestConfig,
			@Nonnull List<AuthMethod> authMethods, @Nonnull Set<OrgNetwork> orgNetworks,
			@Nonnull Set<UserStore> userStores, boolean enabled, @Nullable SAML2IdPSLOConfiguration sloConfig,
			@Nullable SamlIdentityAttribute identityAttribute,
			boolean useParent)
			throws InternalErrorException, DuplicateAuthenticationMethodException, InvalidAttributeMappingException,
			InvalidIdentityProviderType, InvalidIdpMetaDataException, IdentityProviderNotFoundException,
			BadRequestException, AuthenticationMethodInUseException, AuthenticationMethodNotFoundException,
			MyOneLoginException, InvalidJITConfigurationException;

	/**
	 * Update embedded identity provider configurations
	 *
	 * @param organization
	 * @param idpId
	 * @param name
	 * @param description
	 * @param directories
	 * @param authMethods
	 * @param orgNetworks
	 * @param userStores
	 * @return
	 * @throws MyOneLoginException
	 */
	IdentityProviders updateEmbeddedIdentityProvider(@Nonnull OrganizationRuntime organization,
			@Nonnull Integer idpId,
			@Nonnull String name, @Nullable String description,
			@Nullable List<DirectoryTO> directories, @Nonnull List<AuthMethod> authMethods,
			@Nonnull Set<OrgNetwork> orgNetworks, @Nonnull Set<UserStore> userStores) throws MyOneLoginException;

	/**
	 * Refresh the directory which eventually will refresh directory connector cache
	 * 
	 * @param idpId
	 */
	void refreshEmbeddedIdentityProvider(int idpId);

	/**
	 * 
	 * @param user the user for which we want to get the auth methods
	 * @return {@link List} with all auth methods
	 */
	@Nonnull
	List<AuthMethod> getBuiltInAuthMethods(@Nonnull String user);

	/**
	 * 
	 * @param user the user for which we want to get the auth methods
	 * @return {@link List} with enabled auth methods
	 */
	@Nonnull
	List<AuthMethod> getEnabledBuiltInAuthMethods(@Nonnull String user);

	/**
	 * Construct the url where the saml metadata can be retrieved for loadbalanced mode
	 * 
	 * @param idpId
	 * @return
	 */
	@Deprecated
	String getIdentityProviderMetaDataUrl(int idpId);

	/**
	 * Find matching IDP for user.
	 *
	 * @param organization
	 * @param userName
	 * @param authMethods the ordered auth methods for user. They are matched in order until an IDP is found
	 * @param requestId
	 * @return
	 * @throws NotFoundException
	 */
	Pair<DiscoveredIdentityProviderInfo, List<Integer>> getDiscoveredIdentityProviderByAuthMethods(
			@Nonnull OrganizationRuntime organization, @Nonnull String userName,
			@Nonnull List<AuthenticationMethod> authMethods, @Nullable UUID requestId) throws NotFoundException;

	/**
	 * @param idpId Identity Provider Id
	 * @return construct the url where the saml metadata can be retrieved (service provider uses it to load it's configuration)
	 */
	String getIdpUrl(Integer idpId);

	/**
	 * Find the value of an attribute element
	 *
	 * @param userAttributes
	 * @param attributeName
	 * @return
	 */
	@Nullable
	String getAttributeValueFromList(@Nullable List<Attribute> userAttributes, @Nonnull String attributeName);

	/**
	 * A method which performs a users directory query and returns a users list with existing users (based on the presented query
	 * parameters)
	 *
	 * @param organization
	 * @param usernameCredential - username
	 * @param passwordCredential - password
	 * @param queryParams query parameters
	 * @param idp
	 * @param userStoreDomain
	 * @return
	 * @throws InvalidIdException
	 * @throws SamlAuthenticationException
	 * @throws InvalidDirectoryQueryException
	 */
	@Nonnull
	UserList getUsersList(@Nonnull OrganizationRuntime organization, @Nonnull String usernameCredential,
			@Nonnull String passwordCredential, @Nullable Map<String, List<String>> queryParams,
			@Nonnull IdentityProviderInfo idp, @Nullable UserStoreDomain userStoreDomain)
			throws InvalidDirectoryQueryException, InvalidIdException, SamlAuthenticationException;

	/**
	 * A method which returns the user domain for the specified user store domain. Please note that this operation is only
	 * supported by HOSTED directories
	 * 
	 * @param organization
	 * @param domainId
	 * @return
	 * @throws NotFoundException
	 */
	@Nullable
	String getUserDomainByDirectoryType(@Nonnull OrganizationRuntime organization,
			@Nonnull UserStoreDomain domainId)
			throws NotFoundException;

	/**
	 * This method is used to sync up the URL host:port entries in the idp_url_host_port table to the current IDP name
	 * 
	 * @param identityProvider
	 */
	void createOrUpdateIdpUrlHostPort(IdentityProvider identityProvider);

	/**
	 * Delete host-port data related to the Identity Provider
	 * 
	 * @param idpName Name of the Identity Provider of which host and port need to be deleted
	 * @param orgId Organization id
	 */
	void deleteIdpHostPort(String idpName, int orgId) throws MyOneLoginException;

}
