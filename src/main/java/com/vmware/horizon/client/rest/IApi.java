package com.vmware.horizon.client.rest;

import com.vmware.horizon.client.rest.Exception.ApiException;
import com.vmware.horizon.rest.entity.Application;
import com.vmware.horizon.rest.entity.ApplicationLicense;
import com.vmware.horizon.rest.entity.Applications;
import com.vmware.horizon.rest.entity.CalloutRequest;
import com.vmware.horizon.rest.entity.CalloutRequests;
import com.vmware.horizon.rest.entity.CalloutResponse;
import com.vmware.horizon.rest.entity.ClientCredentialsOAuth2ClientTypeInfo;
import com.vmware.horizon.rest.entity.ConnectorActivationDetails;
import com.vmware.horizon.rest.entity.EntitlementDefinition;
import com.vmware.horizon.rest.entity.IdentityProvider;
import com.vmware.horizon.rest.entity.IdentityProviders;
import com.vmware.horizon.rest.entity.IdpActivationDetails;
import com.vmware.horizon.rest.entity.OAuth2AccessToken;
import com.vmware.horizon.rest.entity.OAuth2ClientActivationDetails;
import com.vmware.horizon.rest.entity.Organization;
import com.vmware.horizon.rest.entity.OrganizationOAuth2;
import com.vmware.horizon.rest.entity.RESTResponse;
import com.vmware.horizon.rest.entity.ReferredMobileApplication;
import com.vmware.horizon.rest.entity.Resource;
import com.vmware.horizon.rest.entity.ServiceInfo;
import com.vmware.horizon.rest.entity.SuiteModule;
import com.vmware.horizon.rest.entity.SyncAttributeDescription;
import com.vmware.horizon.rest.entity.SyncAttributeDescriptions;
import com.vmware.horizon.rest.entity.SyncGroup;
import com.vmware.horizon.rest.entity.SyncGroups;
import com.vmware.horizon.rest.entity.SyncUser;
import com.vmware.horizon.rest.entity.SyncUsers;
import com.vmware.horizon.rest.entity.TemporaryAdmin;
import com.vmware.horizon.rest.entity.TemporaryAdminConfiguration;
import com.vmware.horizon.rest.entity.UserDevice;
import com.vmware.horizon.rest.entity.UserResourceType;
import com.vmware.horizon.rest.entity.UserSession;

import java.nio.charset.Charset;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Public interface for the Horizon REST API.
 */
public interface IApi {
	/**
	 * Interface fields are implicitly public, static and final. utf8Charset below is built from
	 * this name, so the two always agree.
	 */
	public final static String utf8Enc = "UTF-8";
	/**
	 * This is built once, when the interface is initialised. Every Java platform must support
	 * UTF-8, so Charset.forName cannot fail for this name. A name the runtime lacks would make
	 * initialisation of this interface throw.
	 */
	public final static Charset utf8Charset = Charset.forName(utf8Enc);

	/**
	 * Unlike the other methods here, this one declares plain Exception, so callers have to catch
	 * Exception and not just ApiException. The result may be null, and callers must check it
	 * before using it.
	 */
	public abstract @Nullable X509Certificate getApiSigningCertificate(@Nonnull final String serverUrl) throws Exception;

	/**
	 * Set the API signing certificate for the given server.
	 * @param serverUrl URL of the server like `https://server.example/ews/services/EnrollmentServer2`
	 * @param serverCert the certificate for this server
	 */
	public abstract void setApiSigningCertificate(@Nonnull final String serverUrl, @Nonnull final X509Certificate serverCert);

	/**
	 * This is the same as the overload below without a device definition. customerInformation may
	 * be null.
	 */
	public abstract UserSession signIn(@Nonnull final String username, @Nonnull final String password, @Nonnull final String domain, @Nullable final String customerInformation) throws ApiException;

	/**
	 * userDeviceDefinition may be null, as may customerInformation. Username, password and domain
	 * are required.
	 */
	public abstract UserSession signIn(@Nonnull final String username, @Nonnull final String password, @Nonnull final String domain, @Nullable final String customerInformation, @Nullable final UserDevice userDeviceDefinition) throws ApiException;

	@Nonnull public abstract IdpActivationDetails activateIdp(@Nonnull final String serverUrl, @Nonnull final OAuth2AccessToken accessToken) throws ApiException;

	/**
	 * Pair the given connector with the given URL by the given activation code
	 * @param serverUrl the URL of the Enrollment Server (on Connection Server)
	 * @param activationCode the activation code (from the installer)
	 * @return details about this Connector to activate with the Connection Server
	 * @throws ApiException if any errors occur
	 */
	@Deprecated
	public abstract ConnectorActivationDetails activateConnector(@Nonnull final String serverUrl, @Nonnull final String activationCode) throws ApiException;

	/**
	 * All five arguments are required. In the OAuth 2.0 authorization code flow, redirectUri has
	 * to match the one used when the code was issued.
	 */
	public abstract OAuth2AccessToken getOAuth2AccessTokenByAuthorizationCode(@Nonnull final String serverUrl, @Nonnull final String clientId, @Nonnull final String clientSecret, @Nonnull final String authCode, @Nonnull final String redirectUri) throws ApiException;

	/**
	 * In the client credentials grant no user takes part, only the client id and secret. scope may
	 * be null.
	 */
	public abstract OAuth2AccessToken getOAuth2AccessTokenByClientCredentials(@Nonnull final String serverUrl, @Nonnull final String clientId, @Nonnull final String clientSecret, @Nullable final String scope) throws ApiException;

	/**
	 * This trades a refresh token for a new access token. scope may be null, while the client id
	 * and secret are required just as in the other grants.
	 */
	public abstract OAuth2AccessToken getOAuth2AccessTokenByRefreshToken(@Nonnull final String serverUrl, @Nonnull final String clientId, @Nonnull final String clientSecret, @Nonnull final String refreshToken, @Nullable final String scope) throws ApiException;

	/**
	 * The configuration comes back as an unparsed String; this interface does not define its
	 * format.
	 */
	public abstract String getOAuth2Config(@Nonnull final String serverUrl, @Nonnull final OAuth2AccessToken accessToken) throws ApiException;

	/**
	 * The new configuration is passed as a raw String, and nothing in this signature checks its
	 * shape.
	 */
	public abstract void modifyOAuth2Config(@Nonnull final String serverUrl, @Nonnull final OAuth2AccessToken accessToken, @Nonnull final String oauth2Config) throws ApiException;

	public abstract void logout(@Nonnull final UserSession userSession) throws ApiException;

	/**
	 * This is the overload without paging arguments. photoData has no nullness annotation, so
	 * whether null is accepted is left to the implementation.
	 */
	public abstract SyncUsers getSyncUsers(@Nonnull final UserSession userSession, final String photoData) throws ApiException;

	/**
	 * maximum and pageNumber may each be null. photoData has no nullness annotation.
	 */
	public abstract SyncUsers getSyncUsers(@Nonnull final UserSession userSession, @Nullable final Integer maximum, @Nullable final Integer pageNumber, final String photoData) throws ApiException;

	public abstract SyncUsers getSyncUsersForPhotoSync(@Nonnull final UserSession userSession, final String photoData) throws ApiException;

	/**
	 * This pages the same way as getSyncUsers, with maximum and pageNumber both nullable.
	 */
	public abstract SyncUsers getSyncUsersForPhotoSync(@Nonnull final UserSession userSession, @Nullable final Integer maximum, @Nullable final Integer pageNumber, final String photoData) throws ApiException;

	/**
	 * Unlike getSyncUsers, this has no paging overload. photoData carries no nullness annotation.
	 */
	public abstract SyncGroups getSyncGroups(@Nonnull final UserSession userSession, final String photoData) throws ApiException;

	/**
	 * The list of user ids is required. Pass an empty list rather than null when no group
	 * memberships need a delta sync.
	 */
	public abstract SyncGroups getSyncGroupsDuringDeferredSync(@Nonnull final UserSession userSession, final String photoData, final @Nonnull List<String> groupMembershipsToDeltaSyncUserIds) throws ApiException;
	
	@Deprecated
	public abstract void addUser(@Nonnull final UserSession userSession, @Nonnull final SyncUser syncUser) throws ApiException;

	public abstract void setSystemRole(@Nonnull final UserSession userSession, @Nonnull final String sid, @Nonnull final Boolean isSystem) throws ApiException;

	public abstract void modifyUser(@Nonnull final UserSession userSession, @Nonnull final SyncUser syncUser) throws ApiException;

	public abstract void deleteUser(@Nonnull final UserSession userSession, @Nonnull final String userIdToDelete) throws ApiException;

	/**
	 * includeGroups may be null. The single-argument overload below leaves it out entirely.
	 */
	public abstract RESTResponse getUserInfo(@Nonnull final UserSession userSession, @Nullable Boolean includeGroups) throws ApiException;

	public abstract RESTResponse getUserInfo (@Nonnull final UserSession userSession) throws ApiException;

	public abstract void addGroup(@Nonnull final UserSession userSession, @Nonnull final SyncGroup syncGroup) throws ApiException;

	public abstract void modifyGroup(@Nonnull final UserSession userSession, @Nonnull final SyncGroup group) throws ApiException;

	public abstract void addUserToGroup(@Nonnull final UserSession userSession, @Nonnull final String userId, @Nonnull final String groupId) throws ApiException;

	public abstract void deleteUserFromGroup(@Nonnull final UserSession userSession, @Nonnull final String userId, @Nonnull final String groupId) throws ApiException;

	public abstract void deleteGroup(@Nonnull final UserSession userSession, @Nonnull final String groupIdToDelete) throws ApiException;

	public abstract SyncAttributeDescriptions getSyncAttributes(@Nonnull final UserSession userSession) throws ApiException;

	public abstract void createSyncAttribute(@Nonnull final UserSession userSession, @Nonnull final SyncAttributeDescription attr) throws ApiException;

	public abstract void deleteSyncAttribute(@Nonnull final UserSession userSession, @Nonnull final String attrName) throws ApiException;

	public abstract IdentityProviders getIdentityProviders(@Nonnull final UserSession userSession, final String photoData) throws ApiException;

	public abstract IdentityProvider getIdentityProvider(@Nonnull final UserSession userSession, @Nonnull final String id, final String photoData) throws ApiException;

	/**
	 * The provider passed in is required, and the call returns an IdentityProvider.
	 */
	public abstract IdentityProvider addIdentityProvider(@Nonnull final UserSession userSession, @Nonnull final IdentityProvider idp) throws ApiException;

	/**
	 * This returns the provider as updated, which may differ from the instance passed in.
	 */
	public abstract IdentityProvider updateIdentityProvider(@Nonnull final UserSession userSession, @Nonnull final IdentityProvider idp) throws ApiException;

	/**
	 * The provider is identified by its objectId string, not by an IdentityProvider instance.
	 */
	public abstract void deleteIdentityProvider(@Nonnull final UserSession userSession, @Nonnull final String objectId) throws ApiException;

	/**
	 * Log an event to the server
	 * @param userSession the user's session
	 * @param body the log message
	 * @param logType the type of this log event
	 * @param createTime timestamp in millis for this event
	 * @throws ApiException if any errors occur
	 */
	public abstract void logEvent(
		@Nonnull final UserSession userSession,
		@Nonnull final String body, @Nonnull final Api.LogEventType logType, @Nonnull final Long createTime
	) throws ApiException;

	/**
	 * domain is optional here. getGroupId below has no domain argument at all, and looks a group
	 * up by name alone.
	 */
	public abstract String getUserId(@Nonnull final UserSession userSession, @Nonnull final String username, @Nullable final String domain) throws ApiException;

	public abstract String getGroupId(@Nonnull final UserSession userSession, @Nonnull final String groupName) throws ApiException;

	public abstract String getApplicationId(@Nonnull final UserSession userSession, @Nonnull final String applicationName) throws ApiException;

	/**
	 * needHealthInfo is a primitive, so it cannot be null. The list of types is required, so pass
	 * an empty list rather than null.
	 */
	public abstract RESTResponse getResourceEntitlementByType(@Nonnull final UserSession userSession, @Nonnull final List<UserResourceType> types,  boolean needHealthInfo) throws ApiException;

	/**
	 * This has the same parameter shape as getResourceEntitlementByType. Both boolean arguments
	 * are primitives, so a null Boolean fails with a NullPointerException at the call site.
	 */
	public abstract RESTResponse getModuleAvailabilityByType(@Nonnull final UserSession userSession, @Nonnull final List<UserResourceType> types,  boolean needHealthInfo) throws ApiException;

	/**
	 * Only the session and sessionId are required. userIds, clientSerialNumber and isBroker may
	 * each be null.
	 */
	public abstract RESTResponse activateResource(@Nonnull final UserSession userSession, @Nonnull final String sessionId, @Nullable final List<String> userIds, @Nullable final String clientSerialNumber, @Nullable final Boolean isBroker) throws ApiException;

	/**
	 * This method lists all Horizon Apps
	 * @param userSession the user's session
	 * @param typeFilter the type of apps to filter (or #ANY for no filter)
	 * @param stateFilter the state of apps to filter (or #ANY for no filter)
	 * @param _links_ filter the labels of fields returned in _links
	 * @return an Applications list of all app types that meet the criteria
	 * @throws ApiException if any errors occur listing the Applications
	 */
	public abstract Applications getApplications(@Nonnull final UserSession userSession, @Nullable final Api.UserApplicationType typeFilter, @Nonnull final Api.UserApplicationState stateFilter, @Nullable final String _links_) throws ApiException;

	/**
	 * This method gets all launchable Horizon resources (Entitlements, Services, Apps) for the current user
	 * @param userSession the user's session
	 * @param resourceFilter the resource types to return
	 * @param needHealthInfo whether health info is requested
	 * @return a RESTResponse of all resources for the current user
	 * @throws ApiException if any errors occur getting the launchable resources
	 */
	public abstract RESTResponse getLaunchableResources(
		@Nonnull final UserSession userSession,
		@Nonnull final List<UserResourceType> resourceFilter,
		@Nullable final boolean needHealthInfo
	) throws ApiException;

	/**
	 * needHealthInfo is a primitive boolean, so it always carries true or false. A caller that
	 * passes a Boolean holding null gets a NullPointerException from unboxing before the call is
	 * made. The parameter list matches getLaunchableResources above.
	 */
	public abstract RESTResponse getCatalogResources(
		@Nonnull final UserSession userSession,
		@Nonnull final List<UserResourceType> resourceFilter,
		@Nullable final boolean needHealthInfo
	) throws ApiException;

	/**
	 * Get resources for the OTA logged in device.
	 * @param userSession the user's session
	 * @param deviceId the device ID (returned during client registration).
	 * @param localVersion the device local version (returned during client registration).
	 * @return OTA resources for the current device
	 * @throws ApiException if any errors occur getting the resources
	 */
	public abstract String getOTAResources(
			@Nonnull final UserSession userSession,
			@Nonnull final String deviceId,
			@Nullable final Integer localVersion
	) throws ApiException;

	/**
	 * hidden is required, while userGroup and isGroup may each be null.
	 */
	public abstract RESTResponse changeResourceVisibility(@Nonnull final UserSession userSession, @Nonnull final String resourceId, @Nullable final String userGroup, @Nonnull final Boolean hidden, @Nullable final Boolean isGroup) throws ApiException;

	/**
	 * resourceId is the only required value after the session; userGroup and isInheritedVisibility
	 * may be null.
	 */
	public abstract RESTResponse getResourceVisibility(@Nonnull final UserSession userSession, @Nonnull final String resourceId, @Nullable final String userGroup, @Nullable final Boolean isInheritedVisibility) throws ApiException;

	/**
	 * This method lists all Horizon Apps visible to a given user
	 * @param userSession the user's session
	 * @param userId the user ID to filter
	 * @param typeFilter the type of apps to filter (or #ANY for no filter)
	 * @param stateFilter the state of apps to filter (or #ANY for no filter)
	 * @param _links_ filter the labels of fields returned in _links_
	 * @return an Applications list of all app types that meet the criteria
	 * @throws ApiException if any errors occur listing the Applications
	 */
	public abstract Applications getApplicationsForUser(@Nonnull final UserSession userSession, @Nonnull final String userId, @Nonnull final Api.UserApplicationType typeFilter, @Nonnull final Api.UserApplicationState stateFilter, final String _links_) throws ApiException;

	/**
	 * This method lists all Horizon Apps visible to an organization
	 * @param userSession the user's session
	 * @param typeFilter the type of apps to filter (or #ANY for no filter)
	 * @param stateFilter the state of apps to filter (or #ANY for no filter)
	 * @param maximum limit the number of applications returned (or @null for no limit)
	 * @param pageNumber used when paging thru the collection of applications (iff maximum is non-null)
	 * @param _links_ filter the labels of fields returned in _links_
	 * @return an Applications list of all app types that meet the criteria
	 * @throws ApiException if any errors occur listing the Applications
	 */
	public abstract Applications getApplicationsForOrg(@Nonnull final UserSession userSession, @Nullable final Api.UserApplicationType typeFilter, @Nullable final Api.UserApplicationState stateFilter, @Nullable Integer maximum, @Nullable Integer pageNumber, @Nullable String _links_) throws ApiException;

	/**
	 * Add an existing application to the tenant
	 * @param userSession the user's session
	 * @param appId GUID for a Thinapp, ZVSI id or ZVMWS id
	 * @throws ApiException if any errors occur adding the (existing) application
	 */
	public abstract void addExistingApplicationToOrg(@Nonnull final UserSession userSession, @Nonnull final String appId) throws ApiException;

	/**
	 * Add a new native application to the tenant
	 * @param userSession the user's session
	 * @param newApp new application data to be added
	 * @return the App that was added to the tenant
	 * @throws ApiException if any errors occur adding the new application
	 */
	public abstract Application addNewApplicationToOrg(@Nonnull final UserSession userSession, @Nonnull final Application newApp) throws ApiException;

	/**
	 * Update/modify a native application for the tenant
	 * @param userSession the user's session
	 * @param origAppId the id of the application to be modified
	 * @param origApp existing application data to be modified
	 * @return the updated/modified Application data
	 * @throws ApiException if any errors occur modifying the application
	 */
	public abstract Application modifyApplication(@Nonnull final UserSession userSession, @Nonnull final String origAppId, @Nonnull final Application origApp) throws ApiException;

	/**
	 * filter has no nullness annotation, unlike appId, which is required.
	 */
	public abstract Application getApplication(@Nonnull final UserSession userSession, @Nonnull final String appId, final String filter) throws ApiException;

	/**
	 * removeEntitlements is a required Boolean, and null is outside the contract.
	 */
	public abstract void deleteApplicationFromOrg(@Nonnull final UserSession userSession, @Nonnull final String appId, @Nonnull final Boolean removeEntitlements) throws ApiException;

	/**
	 * Get the application license information
	 * @param userSession the user's session
	 * @param appId the id of the licensed application
	 * @param _links_ filter the labels of fields returned in _links_
	 * @return the license info
	 * @throws ApiException if any errors occur getting the license info
	 */
	public abstract ApplicationLicense getApplicationLicense(@Nonnull final UserSession userSession, @Nonnull final String appId, final String _links_) throws ApiException;

	/**
	 * Add a native application license to the tenant
	 * @param userSession the user's session
	 * @param appId the id of the application to license
	 * @param licenseData the license data to be added
	 * @throws ApiException if any errors occur adding the license
	 */
	public abstract void addApplicationLicense(@Nonnull final UserSession userSession, @Nonnull final String appId, @Nonnull final ApplicationLicense licenseData) throws ApiException;

	/**
	 * Update/modify a native application license for the tenant
	 * @param userSession the user's session
	 * @param appId the id of the application to license
	 * @param licenseData existing license data to be modified
	 * @param licenseId the id of the license for this application
	 * @return the updated/modified license data
	 * @throws ApiException if any errors occur updating the license
	 */
	public abstract ApplicationLicense updateApplicationLicense(@Nonnull final UserSession userSession, @Nonnull final String appId, @Nonnull final ApplicationLicense licenseData, @Nonnull final String licenseId) throws ApiException;

	/**
	 * This takes only the application id, while updateApplicationLicense also needs the license
	 * id.
	 */
	public abstract void deleteApplicationLicense(@Nonnull final UserSession userSession, @Nonnull final String appId) throws ApiException;

	/**
	 * Get a SAML artifact for an application. Use {@code Id.Application_ZeroVm} to get a token for Horizon Workspace
	 * @param userSession the user's session
	 * @param appId the app ID
	 * @return the SAML artifact that can be passed to your own instance of Horizon Workspace or similar endpoint
	 * @throws ApiException if any errors occur getting the artifact
	 */
	public abstract String getSaml(@Nonnull final UserSession userSession, @Nonnull final String appId) throws ApiException;
	
	/**
	 * Get a SAML artifact for an application using an OAuth2 access token.
	 * @param serverUrl the URL of the server
	 * @param accessToken the OAuth2 access token
	 * @param appId the app ID
	 * @return the SAML artifact that can be passed to your own instance of Horizon Workspace or similar endpoint
	 * @throws ApiException if any errors occur getting the artifact
	 */
	public abstract String getSamlByOAuth2AccessToken(@Nonnull final String serverUrl, @Nonnull final OAuth2AccessToken accessToken, @Nonnull final String appId) throws ApiException;

	/**
	 * Get a list of app ids which the given user is entitled to
	 * @param userSession the user's session
	 * @param userId the user ID
	 * @param _links_ filter the labels of fields returned in _links_
	 * @return an EntitlementDefinition that reflects all Applications entitled to this user
	 * @throws ApiException if any errors occur getting the entitlements
	 */
	public abstract EntitlementDefinition getEntitlements(@Nonnull final UserSession userSession, @Nonnull final String userId, final String _links_) throws ApiException;

	/**
	 * The result has the same EntitlementDefinition type as the argument, so callers can compare
	 * what they sent with what came back.
	 */
	public abstract EntitlementDefinition modifyEntitlements(@Nonnull final UserSession userSession, @Nonnull final String userId, @Nonnull final EntitlementDefinition entitledAppIds) throws ApiException;

	/**
	 * The organization argument is required, and the call returns an Organization.
	 */
	public abstract Organization createOrganization(@Nonnull final UserSession userSession, @Nonnull final Organization org) throws ApiException;

	/**
	 * This mirrors createOrganization but uses the OrganizationOAuth2 type in both directions.
	 */
	public abstract OrganizationOAuth2 createOrganizationOAuth2(@Nonnull final UserSession userSession, @Nonnull final OrganizationOAuth2 org) throws ApiException;

	/**
	 * Only the server URL is needed, with no session or access token, so this can be called before
	 * any sign-in.
	 */
	public abstract ServiceInfo getServiceInfo(@Nonnull final String serverUrl) throws ApiException;
	
	/**
	 * Nothing is returned, so a caller learns that verification failed only when an ApiException
	 * is thrown.
	 */
	public abstract void verifyOAuth2LightweightToken(@Nonnull final String serverUrl, @Nonnull final OAuth2AccessToken accessToken, @Nonnull final String token) throws ApiException;

	/**
	 * Get the outstanding approval requests
	 * @param userSession the user's session
	 * @return the outstanding approval requests
	 * @throws ApiException if any errors occur getting the requests
	 */
	public abstract CalloutRequests getOutstandingApprovalRequests(@Nonnull final UserSession userSession, @Nullable Integer maximum, @Nullable String pageSorts, @Nullable Integer pageNumber, @Nullable Integer pageSize, @Nullable String externalAuthorsParam) throws ApiException;

	/**
	 * The request to add is required, and the call returns a CalloutRequest.
	 */
	public abstract CalloutRequest addApprovalRequest(@Nonnull final UserSession userSession, @Nonnull final CalloutRequest calloutRequest) throws ApiException;

	/**
	 * This takes a CalloutResponse but returns the CalloutRequest it applies to.
	 */
	public abstract CalloutRequest updateApprovalWithResponse(@Nonnull final UserSession userSession, @Nonnull final CalloutResponse calloutResponse) throws ApiException;

	/**
	 * requestId is required, and the lookup uses that string alone.
	 */
	public abstract CalloutRequest getApprovalByRequestId(@Nonnull final UserSession userSession, @Nonnull final String requestId) throws ApiException;

	/**
	 * Register client device with tenant.
	 * @param userSession the user's session
	 * @param userDeviceDefinition User device definition.
	 * @throws ApiException if any errors occur registering device.
	 */
	public abstract void registerDevice(@Nonnull final UserSession userSession, @Nonnull final UserDevice userDeviceDefinition) throws ApiException;

	/**
	 * Helper method to get registered user devices.
	 *
	 * @param userSession
	 *            the user's session
	 * @param includeEndUserInfo
	 *            include device user info.
	 * @return list of user devices.
	 * @throws ApiException
	 *             if any errors occur getting the devices.
	 */
	public abstract RESTResponse getUserDevices(
			@Nonnull final UserSession userSession,
			@Nullable final Boolean includeEndUserInfo) throws ApiException;

	/**
	 * Get device status.
	 * @param userSession the user's session
	 * @return device status.
	 * @throws ApiException if any errors occur getting the device status.
	 */
	public abstract RESTResponse getUserDeviceStatus(
			@Nonnull final UserSession userSession) throws ApiException;

	/**
	 * Reset device.
	 *
	 * @param userSession
	 *            the user's session
	 * @param deviceId
	 *            Device id.
	 * @param force
	 *            Option to reset device even if it is not present in device
	 *            status table.
	 * @return device status information.
	 * @throws ApiException
	 *             if any errors occur resetting device.
	 */
	public abstract RESTResponse resetUserDevice(
			@Nonnull final UserSession userSession,
			@Nonnull final String deviceId,
			@Nullable final Boolean force) throws ApiException;

	/**
	 * The four federation artifact calls all key on the pair of resourceType and resourceId. Every
	 * key is a String, so swapping the two compiles silently.
	 */
	public abstract String getFederationArtifact(@Nonnull final UserSession userSession,
			@Nonnull final String resourceType, @Nonnull final String resourceId) throws ApiException;
	/**
	 * The artifact text is the last argument, after the two key Strings.
	 */
	public abstract void addFederationArtifact(@Nonnull final UserSession userSession,
			@Nonnull final String resourceType, @Nonnull final String resourceId, @Nonnull final String artifact) throws ApiException;
	/**
	 * This takes the same arguments in the same order as addFederationArtifact.
	 */
	public abstract void modifyFederationArtifact(@Nonnull final UserSession userSession,
			@Nonnull final String resourceType, @Nonnull final String resourceId, @Nonnull final String artifact) throws ApiException;
	/**
	 * This takes only the key pair, with no artifact text.
	 */
	public abstract void deleteFederationArtifact(@Nonnull final UserSession userSession,
			@Nonnull final String resourceType, @Nonnull final String resourceId) throws ApiException;

	/**
	 * Activate the service using the given activation_code for given serverUrl.
	 * @param serverUrl the URL of the Connection Server
	 * @param activationCode the activation code (from the installer)
	 * @return details about the service to activate with the Connection Server
	 * @throws ApiException if any errors occur
	 */
	@Nonnull public abstract OAuth2ClientActivationDetails activateOAuth2Client(
			@Nonnull String serverUrl,
			@Nonnull String activationCode) throws ApiException;

	/**
	 * Create the service client.
	 * @param userSession user's session object for this connection
	 * @param activationDetails the client type info used to create the service client
	 * @return secure oAuth2 Client that was created from the activationDetails
	 * @throws ApiException if any errors occur
	 */
	public abstract String createOAuth2ServiceClient(@Nonnull final UserSession userSession,
			@Nonnull final ClientCredentialsOAuth2ClientTypeInfo activationDetails)
			throws ApiException;

	/**
	 * Delete an organization by its organization name.
	 *
	 * @param userSession
     *            user's session object for this connection.
     * @param organizationName
     *            organization to be deleted.
	 * @throws ApiException
     *            If any errors occur.
     */
	public abstract void deleteOrganizationByName(
			@Nonnull final UserSession userSession,
			@Nonnull final String organizationName) throws ApiException;

	/**
	 * Create a temporary admin by collecting the various input data into a backing type, to support the API signature. This call will
	 * return a TemporaryAdmin object in case of success or if there are errors the call throws an @{link #ApiException}.
	 * The client can call TemporaryAdmin#getAuthToken to retrieve the one-time-use admin access token.
	 *
	 * @param userSession To retrieve the organization id
	 * @param admindata Temporary admin creation data
	 * @return The temporary admin object. The client can call TemporaryAdmin#getAuthToken to retrieve the one-time-use admin access token.
	 * @throws ApiException If any errors occur
	 */
	@Nonnull public abstract TemporaryAdmin createTemporaryAdmin(
		@Nonnull final UserSession userSession,
		@Nonnull final TemporaryAdminConfiguration admindata
	) throws ApiException;

	/**
	 * Delete a temporary admin.
	 *
	 * @param userSession Admin session
	 * @param adminId the admin to delete
	 * @throws ApiException If any errors occur
     */
	public abstract void deleteTemporaryAdmin(
			@Nonnull final UserSession userSession,
			@Nonnull final String adminId
	) throws ApiException;

	public abstract ReferredMobileApplication createReferredMobileApplication(
            @Nonnull final UserSession userSession,
            @Nonnull final ReferredMobileApplication referredMobileApp
    ) throws ApiException;

	/**
	 * This method gets all resources
	 * @param userSession the user's session
	 * @return a list of all resources for the current user
	 * @throws ApiException if any errors occur getting the resources
	 */
	public abstract List<Resource> getAllResources(
			@Nonnull final UserSession userSession) throws ApiException;

	/**
	 * This method deletes a resource based on resourceId
	 * @param resourceId  unique resourceid
	 * @throws ApiException if any errors occur deleting the resource
	 */
	public abstract void deleteResource(
			final UserSession userSession,
			final UUID resourceId) throws ApiException;


	/**
	 * Every parameter here except the session is a String, and the session comes last, unlike the
	 * other methods of this interface. Swapping any two of the four text arguments still compiles,
	 * so check the argument order at every call site.
	 */
	public abstract void addAlert(
			@Nonnull final String permanentOrTenantSpecificAlertCode,
			@Nonnull final String operation,
			@Nonnull final String serviceField,
			@Nonnull final String message,
			@Nonnull final UserSession userSession
	) throws ApiException;

	/* Get a representation of a specific module */
	public abstract SuiteModule getModule(
			@Nonnull final UserSession userSession,
			@Nonnull final String moduleId,
			@Nonnull String _links_) throws ApiException;

	/**
	 * Both arguments after the session are plain Strings, with the local URL first and the payload
	 * second. Passing them the other way round compiles without any warning.
	 */
	public abstract void enableModule(
			@Nonnull final UserSession userSession,
			@Nonnull final String localEnableUrl,
			@Nonnull final String remotePayload
	) throws ApiException;

	/**
	 * Re-authenticate and refresh the token. It will get a new session if the old one is expired.
	 *
	 * @param originalSession Expired session, or the fresh session returned from the last reauthenticateAndStoreToken call.
	 * @return The Session that client can use, which will be the original one if it's still valid.
	 */
	@Nullable
 	public abstract UserSession reauthenticateAndStoreToken(final String originalSession) throws ApiException;
}
