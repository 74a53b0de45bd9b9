/*
 * Implements IApi entirely in memory, so directory sync and application code can run without a
 * server. Users and groups sit in maps keyed by external id, memberships sit in a set of
 * "<groupId>_<userId>" strings, and applications sit in a list whose ids come from a counter.
 * getSyncGroups joins these three stores on each call. Entitlements are kept per application id
 * and created on first read. Sign-in, reauthentication and connector activation return fixed
 * values, while other calls return null, do nothing, or throw IllegalStateException.
 */
package com.vmware.horizon.dirsync;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.Preconditions;
import com.vmware.horizon.client.rest.Api;
import com.vmware.horizon.client.rest.Exception.ApiException;
import com.vmware.horizon.client.rest.IApi;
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
import com.vmware.horizon.rest.entity.ViewPool;

import java.io.IOException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.codec.binary.Base64;

/**
 * Every store is an instance field that nothing in the class clears, so a test that needs empty
 * state must create a new instance.
 */
public class MockApi implements IApi {
    /**
     * activateConnector accepts a token only when its decoded ota value equals this string. The
     * field is public and not final, so reassigning it changes the check for every instance at
     * once.
     */
    public static String VALID_OTA_TOKEN = "validToken";
    /**
     * Message used by the stub methods that throw IllegalStateException. Because that exception is
     * unchecked, it passes straight through callers that only catch ApiException.
     */
    private static final String MOCK_TODO_MESSAGE = "Mock method not yet implemented. If you need it for a test, please " +
            "implement.";

    /**
     * Used only by activateConnector, to read the Base64-decoded token text as JSON.
     */
    private ObjectMapper objectMapper = new ObjectMapper();
    /**
     * addUser and modifyUser both put into this map, so a second add with the same external id
     * silently replaces the earlier user.
     */
    private Map<String, SyncUser> usersByExternalId = new HashMap<>();
    private Map<String, SyncGroup> groupsByExternalId = new HashMap<>();
    /**
     * Each entry is built by getMembership as group id, underscore, user id. For example, group
     * "g1" and user "u7" give "g1_u7". Entries change only through addUserToGroup,
     * deleteUserFromGroup and deleteUser.
     */
    private Set<String> memberships = new HashSet<>();
    /**
     * Kept in insertion order and searched linearly. Lookups call getId().equals or
     * getName().equals on each stored entry, so every stored application needs a non-null id, and
     * a non-null name for getApplicationId.
     */
    private List<Application> applications = new ArrayList<>();
    /**
     * Filled lazily by getEntitlements or overwritten by modifyEntitlements.
     * deleteApplicationFromOrg does not touch it, so an id's entry outlives its application.
     */
    private Map<String, EntitlementDefinition> appEntitlements = new HashMap<>();
    /**
     * Next id handed out by addNewApplicationToOrg. It starts at 1, rises by one per added
     * application, and is never lowered, so ids freed by deletion are not reused.
     */
    private int nextAppId = 1;

    @Override
    public UserSession signIn(String serverUrl, String clientId, String clientSecret, String appVersion)
            throws ApiException {
        // The client id, secret and version are ignored. Every call builds a new admin session in
        // which only the server URL comes from the caller, and the id and token are fixed.
        UserSession session = new UserSession();
        session.setServerUrl(serverUrl);
        session.setAdmin(true);
        session.setFirstName("firstName");
        session.setId("1");
        session.setSessionToken("sessionToken");
        session.setSigningCert("signingCert");
        return session;
    }

    @Override
    public X509Certificate getApiSigningCertificate(@Nonnull String serverUrl) {
        // No certificate is stored: this getter always returns null, and the setter below discards
        // what it is given.
        return null;
    }

    @Override
    public void setApiSigningCertificate(@Nonnull String serverUrl, @Nonnull X509Certificate apiCert) {

    }

    @Override
    public UserSession signIn(@Nonnull String serverUrl, @Nonnull String clientId, @Nonnull String clientSecret,
                              @Nullable String appVersion, @Nullable UserDevice userDevice) throws ApiException {
        // The device is dropped, so both overloads give identical sessions for the same server
        // URL.
        return signIn(serverUrl, clientId, clientSecret, appVersion);
    }

    @Override
    @Nonnull
    public OAuth2ClientActivationDetails activateOAuth2Client(@Nonnull String serverUrl, @Nonnull String activationCode)
            throws ApiException {
        // Returns an object built from two empty strings, whatever activation code is passed.
        return new OAuth2ClientActivationDetails("","");
    }

    public String createOAuth2ServiceClient(@Nonnull UserSession session, @Nonnull ClientCredentialsOAuth2ClientTypeInfo
            clientCredentialsOAuth2ClientTypeInfo) throws ApiException {
        return null;
    }

    @Override
    public void deleteOrganizationByName(@Nonnull UserSession userSession, @Nonnull String organizationName)
            throws ApiException {
        // TODO: Implement
    }

    @Nonnull
    @Override
    public TemporaryAdmin createTemporaryAdmin(@Nonnull UserSession userSession, @Nonnull TemporaryAdminConfiguration
            temporaryAdminConfiguration) throws ApiException {
        // Returns an admin built from two empty strings. deleteTemporaryAdmin below does nothing,
        // so nothing is tracked between the two calls.
        return new TemporaryAdmin("","");
    }

    @Override
    public void deleteTemporaryAdmin(@Nonnull UserSession userSession, @Nonnull String adminId) throws ApiException {
        // TODO: Implement
    }

    @Override
    public ReferredMobileApplication createReferredMobileApplication(@Nonnull UserSession userSession,
                                                                     @Nonnull ReferredMobileApplication
                                                                             referredMobileApplication)
            throws ApiException {
        return null;
    }

    @Override
    public List<Resource> getAllResources(@Nonnull UserSession userSession) throws ApiException {
        // Resource calls in this class hold no resource state: this one returns null and
        // deleteResource does nothing.
        return null;
    }

    @Override
    @Nonnull
    public IdpActivationDetails activateIdp(@Nonnull String serverUrl, @Nonnull OAuth2AccessToken oAuth2AccessToken)
            throws ApiException {
        return new IdpActivationDetails();
    }

    @Override
    public SyncUsers getSyncUsers(@Nonnull UserSession userSession, String version) throws ApiException {
        // TODO: Use version parameter
        List<SyncUser> syncUsers = new ArrayList<>(usersByExternalId.values());

        // The ArrayList copies references out of the map. The caller may add to or remove from the
        // returned list without touching the store, but the SyncUser objects themselves are
        // shared.
        SyncUsers su = new SyncUsers();
        su.setSyncUsers(syncUsers);

        return su;
    }


    /**
     * startIndex and size are not applied. Every user comes back in one page, in HashMap iteration
     * order, which is not guaranteed.
     */
    @Override
    public SyncUsers getSyncUsers(@Nonnull UserSession userSession, Integer startIndex, Integer size, String
            version)
            throws ApiException {
        // TODO: Use version parameter
        List<SyncUser> syncUsers = new ArrayList<>(usersByExternalId.values());

        SyncUsers su = new SyncUsers();
        su.setSyncUsers(syncUsers);

        return su;
    }

    /**
     * Same content as getSyncUsers: no photo-specific filtering is done.
     */
    @Override
    public SyncUsers getSyncUsersForPhotoSync(@Nonnull UserSession userSession, String version)
            throws ApiException {
        // TODO: Use version parameter
        List<SyncUser> syncUsers = new ArrayList<>(usersByExternalId.values());

        SyncUsers su = new SyncUsers();
        su.setSyncUsers(syncUsers);

        return su;
    }

    /**
     * Paging arguments are ignored here as well, so every stored user is returned.
     */
    @Override
    public SyncUsers getSyncUsersForPhotoSync(@Nonnull UserSession userSession, @Nullable Integer startIndex,
                                              @Nullable Integer size, String version)
            throws ApiException {
        // TODO: Use version parameter
        List<SyncUser> syncUsers = new ArrayList<>(usersByExternalId.values());

        SyncUsers su = new SyncUsers();
        su.setSyncUsers(syncUsers);

        return su;
    }

    /**
     * Rebuilds each group's member map from the membership set on every call. The version argument
     * is not used.
     */
    @Override
    public SyncGroups getSyncGroups(@Nonnull UserSession userSession, String version) throws ApiException {
        List<SyncGroup> syncGroups = new ArrayList<>(groupsByExternalId.values());

        // The list holds the same SyncGroup objects as the map, so setting members here changes
        // the stored groups too. A group read earlier also sees the new members.
        for (SyncGroup syncGruop : syncGroups) {
            Map<String, String> members = new HashMap<>();
            // Checks every membership for every group, so cost grows with groups times
            // memberships.
            for (String membership : memberships) {
                // memberships are stored as "<groupId>_<userId>"
                if (membership.startsWith(syncGruop.getExternalId() + "_") && usersByExternalId.containsKey(
                        membership.substring(syncGruop.getExternalId().length() + 1))) {
                    // Takes the text after "<groupId>_" as the user id. For example, group "g1"
                    // and entry "g1_u7" give substring(3) = "u7". The containsKey check above
                    // keeps only ids that are still in the user map.
                    String member = membership.substring(syncGruop.getExternalId().length() + 1, membership.length());
                    // Every member is reported with the value "INDIRECT". The mock draws no
                    // direct/indirect distinction.
                    members.put(member, "INDIRECT");
                }
            }

            // Replaces any member map the group carried before, including one supplied through
            // addGroup.
            syncGruop.setMembersWithDirectness(members);
        }
        SyncGroups sg = new SyncGroups();
        sg.setSyncGroups(syncGroups);
        return sg;
    }

    @Override
    public SyncGroups getSyncGroupsDuringDeferredSync(@Nonnull UserSession userSession, String version,
                                                      @Nonnull List<String> groupDNs)
            throws ApiException {
        // The group DN list is ignored, so a deferred read returns the same result as a full read.
        return getSyncGroups(userSession, version);
    }

    @Override
    public void addUser(UserSession userSession, SyncUser syncUser) throws ApiException {
        // No check for an existing id: adding twice or adding after modify just overwrites.
        usersByExternalId.put(syncUser.getExternalId(), syncUser);
    }

    @Override
    public void modifyUser(UserSession userSession, SyncUser syncUser) throws ApiException {
        // Behaves exactly like addUser, so modifying an unknown user creates it.
        usersByExternalId.put(syncUser.getExternalId(), syncUser);
    }

    @Override
    public void deleteUser(UserSession userSession, String userExternalId) throws ApiException {
        // Removing an absent id is a no-op. The loop then removes the pairing of this user with
        // each currently stored group, so getSyncGroups stops listing the user.
        usersByExternalId.remove(userExternalId);
        for (String groupExternalId : groupsByExternalId.keySet()) {
            memberships.remove(getMembership(userExternalId, groupExternalId));
        }
    }

    @Override
    public RESTResponse getUserInfo(@Nonnull UserSession userSession, @Nullable Boolean includeAll) throws
            ApiException {
        // Both getUserInfo overloads are unimplemented and throw.
        throw new IllegalStateException(MOCK_TODO_MESSAGE);
    }

    @Override
    public RESTResponse getUserInfo(@Nonnull UserSession userSession) throws ApiException {
        throw new IllegalStateException(MOCK_TODO_MESSAGE);
    }

    @Override
    public void addGroup(UserSession userSession, SyncGroup syncGroup) throws ApiException {
        // Same replace-on-put rule as users: a duplicate external id overwrites the stored group.
        groupsByExternalId.put(syncGroup.getExternalId(), syncGroup);
    }

    @Override
    public void modifyGroup(UserSession userSession, SyncGroup syncGroup) throws ApiException {
        groupsByExternalId.put(syncGroup.getExternalId(), syncGroup);
    }

    @Override
    public void deleteGroup(UserSession userSession, String groupExternalId) throws ApiException {
        // getSyncGroups only walks stored groups, so a removed group disappears from its results.
        groupsByExternalId.remove(groupExternalId);
    }

    @Override
    public void addUserToGroup(@Nonnull UserSession userSession, @Nonnull String groupExternalId, @Nonnull String userExternalId) throws ApiException {
        // getMembership takes the user id first, even though the resulting key starts with the
        // group id.
        String membership = getMembership(userExternalId, groupExternalId);
        SyncUser user = usersByExternalId.get(userExternalId);
        SyncGroup group = groupsByExternalId.get(groupExternalId);
        // Existence is checked before the duplicate check, so a missing user or group always fails
        // first. Both failures surface as ApiException wrapping a plain Exception.
        if (user == null || group == null) {
            throw ApiException.buildApiException(new Exception("Non existent user or group."));
        } else if (memberships.contains(membership)) {
            throw ApiException.buildApiException(new Exception("Membership already exists."));
        } else {
            memberships.add(membership);
        }

    }

    /**
     * Argument order is user then group. Passing them the other way round produces a key such as
     * "u7_g1" that getSyncGroups will never match.
     */
    private String getMembership(String userId, String groupId) {
        return groupId + "_" + userId;
    }

    @Override
    public void deleteUserFromGroup(@Nonnull UserSession userSession, @Nonnull String groupExternalId, @Nonnull String userExternalId) throws ApiException {
        String membership = getMembership(userExternalId, groupExternalId);
        SyncUser user = usersByExternalId.get(userExternalId);
        SyncGroup group = groupsByExternalId.get(groupExternalId);
        // Mirrors addUserToGroup: the user and group must both exist, and only then must the
        // membership be present.
        if (user == null || group == null) {
            throw ApiException.buildApiException(new Exception("Non existent user or group."));
        } else if (!memberships.contains(membership)) {
            throw ApiException.buildApiException(new Exception("No membership exists."));
        } else {
            memberships.remove(membership);
        }
    }

    @Override
    public ConnectorActivationDetails activateConnector(@Nonnull String serverUrl, @Nonnull String activationToken)
            throws ApiException {
        // Flow: Base64-decode the token, parse the text as JSON into WrappedOTA, then compare its
        // ota value with VALID_OTA_TOKEN. serverUrl is not used. new String(byte[]) decodes with
        // the platform default charset.
        String decodedToken = new String(Base64.decodeBase64(activationToken));
        WrappedOTA ota;
        try {
            ota = objectMapper.readValue(decodedToken, WrappedOTA.class);
        } catch (IOException e) {
            // A parse failure returns null rather than throwing, so callers must treat null as a
            // rejected token.
            return null;
        }

        if (ota.getOta().equals(VALID_OTA_TOKEN)) {
            // The match path always returns the same fixed details: provider id 1, client
            // credentials, and org name "defaultOrg".
            ConnectorActivationDetails connectorActivationDetails = new ConnectorActivationDetails();
            connectorActivationDetails.setIdentityProviderId(1);
            connectorActivationDetails.setIdentityProviderName("Connector");
            connectorActivationDetails.setOauth2ClientId("clientId");
            connectorActivationDetails.setOauth2ClientSecret("clientSecret");
            connectorActivationDetails.setOrgName("defaultOrg");

            return connectorActivationDetails;
        } else {
            // A decoded ota value other than VALID_OTA_TOKEN is rejected the same way as
            // unparseable input: null, with no exception.
            return null;
        }
    }

    @Override
    public void addApplicationLicense(UserSession userSession, String applicationId, ApplicationLicense
            applicationLicense) throws ApiException {
        // Application license operations are unimplemented and throw.
        throw new IllegalStateException(MOCK_TODO_MESSAGE);
    }

    @Override
    public void addExistingApplicationToOrg(UserSession userSession, String applicationId) throws ApiException {
        throw new IllegalStateException(MOCK_TODO_MESSAGE);
    }

    @Override
    public IdentityProvider addIdentityProvider(UserSession userSession, IdentityProvider identityProvider)
            throws ApiException {
        throw new IllegalStateException(MOCK_TODO_MESSAGE);
    }

    @Override
    public Organization createOrganization(UserSession userSession, Organization organization) throws ApiException {
        throw new IllegalStateException(MOCK_TODO_MESSAGE);
    }

    @Override
    public OrganizationOAuth2 createOrganizationOAuth2(UserSession userSession, OrganizationOAuth2 organization)
            throws ApiException {
        throw new IllegalStateException(MOCK_TODO_MESSAGE);
    }

    @Override
    public void createSyncAttribute(UserSession userSession, SyncAttributeDescription syncAttributeDescription)
            throws ApiException {
        throw new IllegalStateException(MOCK_TODO_MESSAGE);
    }

    @Override
    public void deleteApplicationLicense(UserSession userSession, String applicationId) throws ApiException {
        throw new IllegalStateException(MOCK_TODO_MESSAGE);
    }

    @Override
    public void deleteIdentityProvider(UserSession userSession, String identityProviderId) throws ApiException {
        throw new IllegalStateException(MOCK_TODO_MESSAGE);
    }

    @Override
    public void deleteSyncAttribute(UserSession userSession, String syncAttributeName) throws ApiException {
        throw new IllegalStateException(MOCK_TODO_MESSAGE);
    }

    /**
     * deleteResource, addAlert and enableModule accept their arguments and do nothing. getModule
     * returns null.
     */
    @Override
    public void deleteResource(UserSession userSession, UUID resourceId) throws ApiException {

    }

    @Override
    public void addAlert(@Nonnull String category, @Nonnull String severity, @Nonnull String title, @Nonnull String message, @Nonnull UserSession userSession) throws ApiException {

    }

    @Override
    public SuiteModule getModule(@Nonnull UserSession session, @Nonnull String moduleName, @Nonnull String moduleVersion) throws ApiException {
        return null;
    }

    @Override
    public void enableModule(@Nonnull UserSession session, @Nonnull String moduleName, @Nonnull String moduleVersion) throws ApiException {

    }

    /**
     * Returns the first application in insertion order whose id equals applicationId, or null. The
     * version argument is ignored.
     */
    @Override
    public Application getApplication(UserSession userSession, String applicationId, String version)
            throws ApiException {
        for (Application application : applications) {
            if (application.getId().equals(applicationId)) {
                return application;
            }
        }

        return null;
    }

    @Override
    public Application addNewApplicationToOrg(UserSession userSession, Application application) throws ApiException {
        // The caller's object is changed in place and returned. Its version becomes the current
        // epoch milliseconds as a string and its id comes from nextAppId. On a fresh instance, the
        // first call sets id "1" and leaves nextAppId at 2.
        application.setVersion(String.valueOf(new Date().getTime()));
        application.setId(String.valueOf(nextAppId));
        applications.add(application);
        nextAppId++;
        return application;
    }

    /**
     * The replacement keeps whatever id the caller set on it, and later id lookups match on that
     * value. The version is stamped only when a match is found; otherwise the argument comes back
     * unchanged and nothing is stored.
     */
    @Override
    public Application modifyApplication(@Nonnull UserSession userSession, @Nonnull String applicationId,
                                         @Nonnull Application application)
            throws ApiException {
        for (int i = 0; i < applications.size(); i++) {
            if (applications.get(i).getId().equals(applicationId)) {
                application.setVersion(String.valueOf(new Date().getTime()));
                applications.set(i, application);
                break;
            }
        }
        return application;
    }

    @Override
    public String getApplicationId(UserSession userSession, String applicationName) throws ApiException {
        // First name match wins. If no application has the name, the result is null rather than an
        // exception.
        for (Application application : applications) {
            if (application.getName().equals(applicationName)) {
                return application.getId();
            }
        }

        return null;
    }

    /**
     * The module, entitlement, visibility, launch and OTA resource queries below return null and
     * keep no state.
     */
    @Override
    public RESTResponse getModuleAvailabilityByType(@Nonnull UserSession session, @Nonnull List<UserResourceType>
            userResourceTypes, boolean includeDisabled) throws ApiException {
        return null;
    }

    @Override
    public RESTResponse getResourceEntitlementByType(@Nonnull UserSession userSession, @Nonnull List<UserResourceType>
            userResourceTypes, boolean includeDisabled) throws ApiException {
        return null;
    }

    @Override
    public RESTResponse activateResource(@Nonnull UserSession userSession, @Nonnull String resourceId,
                                         @Nullable List<String> users, @Nullable String pin, @Nullable Boolean
                                                 notify)
            throws ApiException {
        return null;
    }

    @Override
    public void deleteApplicationFromOrg(UserSession userSession, String applicationId, Boolean evenIfHidden)
            throws ApiException {
        // The break matters: after remove(i), index i holds the next element, and continuing the
        // loop would skip it. As written, only the first matching id is removed. evenIfHidden is
        // ignored, and an unknown id is a no-op.
        for (int i=0; i<applications.size(); i++) {
            if (applications.get(i).getId().equals(applicationId)) {
                applications.remove(i);
                break;
            }
        }
    }

    @Override
    public ApplicationLicense getApplicationLicense(UserSession userSession, String applicationId, String version)
            throws ApiException {
        // Both license lookup and the user/type/state application query are unimplemented and
        // throw.
        throw new IllegalStateException(MOCK_TODO_MESSAGE);
    }

    @Override
    public Applications getApplications(UserSession userSession, Api.UserApplicationType userApplicationType,
                                        Api.UserApplicationState userApplicationState, String version)
            throws ApiException {
        throw new IllegalStateException(MOCK_TODO_MESSAGE);
    }

    @Override
    public RESTResponse getLaunchableResources(@Nonnull UserSession userSession, @Nonnull List<UserResourceType>
            userResourceTypes, @Nullable boolean includeEntitlement) throws ApiException {
        return null;
    }

    @Override
    public RESTResponse getCatalogResources(@Nonnull UserSession userSession, @Nonnull List<UserResourceType>
            userResourceTypes, @Nullable boolean includeEntitlement) throws ApiException {
        return null;
    }

    @Override
    public String getOTAResources(@Nonnull UserSession userSession, @Nonnull String resourceId,
                                  @Nullable Integer expiration) throws ApiException {
        return null;
    }

    @Override
    public RESTResponse changeResourceVisibility(@Nonnull UserSession userSession, @Nonnull String resourceId,
                                                 @Nullable String status, @Nonnull Boolean entitlementAction,
                                                 @Nullable Boolean unentitlementAction) throws ApiException {
        return null;
    }

    @Override
    public RESTResponse getResourceVisibility(@Nonnull UserSession userSession, @Nonnull String resourceId,
                                              @Nullable String status, @Nullable Boolean iconDownload) throws ApiException {
        return null;
    }

    /**
     * The type, state, start, size and version arguments are ignored. When the list is empty, four
     * ViewPools are seeded through addNewApplicationToOrg, so a fresh instance returns them with
     * ids "1" to "4". If every application is later deleted, the next call seeds again with ids
     * continuing from the counter, for example "5" to "8".
     */
    @Override
    public Applications getApplicationsForOrg(UserSession userSession, Api.UserApplicationType userApplicationType,
                                              Api.UserApplicationState userApplicationState, Integer start,
                                              Integer size, String version)
            throws ApiException {
        if (applications.isEmpty()) {
            // The four seeded pools share this one list object.
            List<String> clientTypes = new ArrayList<>();
            clientTypes.add("BROWSER");
            clientTypes.add("NATIVE");

            ViewPool pool = new ViewPool();
            // Each pool gets a fixed external id, and the four differ only in their last digit.
            pool.setExternalId("0c27e43d-74ff-4c53-b45b-f9ea5e9d2030");
            pool.setPoolName("pool1");
            pool.setName("Pool One");
            pool.setDescription("Windows 7");
            pool.setActivationPolicy(1);
            pool.setActivationState(1);
            pool.setClientTypes(clientTypes);
            addNewApplicationToOrg(userSession, pool);

            pool = new ViewPool();
            pool.setExternalId("0c27e43d-74ff-4c53-b45b-f9ea5e9d2031");
            pool.setPoolName("pool2");
            pool.setName("Pool Two");
            pool.setDescription("Windows XP");
            pool.setActivationPolicy(1);
            pool.setActivationState(1);
            pool.setClientTypes(clientTypes);
            addNewApplicationToOrg(userSession, pool);

            pool = new ViewPool();
            pool.setExternalId("0c27e43d-74ff-4c53-b45b-f9ea5e9d2032");
            pool.setPoolName("pool3");
            pool.setName("Pool Three");
            pool.setDescription("Windows Server 2008");
            pool.setActivationPolicy(1);
            pool.setActivationState(1);
            pool.setClientTypes(clientTypes);
            addNewApplicationToOrg(userSession, pool);

            pool = new ViewPool();
            pool.setExternalId("0c27e43d-74ff-4c53-b45b-f9ea5e9d2033");
            pool.setPoolName("pool4");
            pool.setName("Pool Four");
            pool.setDescription("Windows Vista");
            pool.setActivationPolicy(1);
            pool.setActivationState(1);
            pool.setClientTypes(clientTypes);
            addNewApplicationToOrg(userSession, pool);
        }

        Applications apps = new Applications();
        // The stored list itself is handed over, so any change the caller makes through it may
        // reach the mock's state.
        apps.setApplications(applications);
        // The version is the current time, not derived from the contents, so two calls usually
        // report different versions even when nothing changed.
        apps.setVersion(String.valueOf(new Date().getTime()));
        return apps;
    }

    @Override
    public Applications getApplicationsForUser(UserSession userSession, String userId,
                                               Api.UserApplicationType userApplicationType,
                                               Api.UserApplicationState userApplicationState, String version)
            throws ApiException {
        // Per-user application lookup is unimplemented and throws.
        throw new IllegalStateException(MOCK_TODO_MESSAGE);

    }

    @Override
    public EntitlementDefinition getEntitlements(UserSession userSession, String applicationId, String version)
            throws ApiException {
        // The first read for an id stores a default definition built from two empty lists and
        // true. Later reads return that same stored object, so changes a caller makes to it
        // persist. The version argument is ignored.
        if (!appEntitlements.containsKey(applicationId)) {
            appEntitlements.put(applicationId, new EntitlementDefinition(new ArrayList<>(), new
                    ArrayList<>(), true));
        }

        return appEntitlements.get(applicationId);
    }

    @Override
    public String getGroupId(UserSession userSession, String groupName) throws ApiException {
        // Group and identity provider lookups are unimplemented and throw.
        throw new IllegalStateException(MOCK_TODO_MESSAGE);
    }

    @Override
    public IdentityProvider getIdentityProvider(UserSession userSession, String identityProviderId, String version)
            throws ApiException {
        throw new IllegalStateException(MOCK_TODO_MESSAGE);
    }

    @Override
    public IdentityProviders getIdentityProviders(UserSession userSession, String version) throws ApiException {
        throw new IllegalStateException(MOCK_TODO_MESSAGE);
    }

    /**
     * The OAuth2 token, SAML, service info and sync attribute calls below are unimplemented and
     * throw.
     */
    @Override
    public OAuth2AccessToken getOAuth2AccessTokenByAuthorizationCode(String serverUrl, String code, String redirectUri,
                                                                     String clientId, String clientSecret)
            throws ApiException {
        throw new IllegalStateException(MOCK_TODO_MESSAGE);
    }

    @Override
    public OAuth2AccessToken getOAuth2AccessTokenByClientCredentials(String serverUrl, String clientId,
                                                                     String clientSecret, String scope)
            throws ApiException {
        throw new IllegalStateException(MOCK_TODO_MESSAGE);
    }

    @Override
    public OAuth2AccessToken getOAuth2AccessTokenByRefreshToken(String serverUrl, String refreshToken, String clientId,
                                                                String clientSecret, String scope)
            throws ApiException {
        throw new IllegalStateException(MOCK_TODO_MESSAGE);
    }

    @Override
    public String getSaml(UserSession userSession, String resourceId)
            throws ApiException {
        throw new IllegalStateException(MOCK_TODO_MESSAGE);
    }

    @Override
    public String getSamlByOAuth2AccessToken(String serverUrl, OAuth2AccessToken accessToken, String resourceId)
            throws ApiException {
        throw new IllegalStateException(MOCK_TODO_MESSAGE);
    }

    @Override
    public ServiceInfo getServiceInfo(String serverUrl) throws ApiException {
        throw new IllegalStateException(MOCK_TODO_MESSAGE);
    }

    @Override
    public SyncAttributeDescriptions getSyncAttributes(UserSession userSession) throws ApiException {
        throw new IllegalStateException(MOCK_TODO_MESSAGE);
    }

    @Override
    public String getUserId(@Nonnull UserSession userSession, @Nonnull String userName,
                            @Nullable String domainName) throws ApiException {
        throw new IllegalStateException(MOCK_TODO_MESSAGE);
    }

    /**
     * Event logging, logout and setSystemRole are unimplemented and throw instead of being
     * ignored.
     */
    @Override
    public void logEvent(UserSession userSession, String applicationId, Api.LogEventType logEventType, Long eventTime)
            throws ApiException {
        throw new IllegalStateException(MOCK_TODO_MESSAGE);

    }

    @Override
    public void logout(UserSession userSession) throws ApiException {
        throw new IllegalStateException(MOCK_TODO_MESSAGE);

    }

    @Override
    public EntitlementDefinition modifyEntitlements(UserSession userSession, @Nonnull String applicationId,
                                                    @Nonnull EntitlementDefinition entitlementDefinition)
            throws ApiException {
        // A null id or definition throws NullPointerException here before anything is stored. The
        // caller's instance is stored and returned as is, so later changes to it show up in
        // getEntitlements.
        Preconditions.checkNotNull(applicationId);
        Preconditions.checkNotNull(entitlementDefinition);
        appEntitlements.put(applicationId, entitlementDefinition);
        return entitlementDefinition;
    }

    @Override
    public void setSystemRole(UserSession userSession, String userExternalId, Boolean isAdmin) throws ApiException {
        throw new IllegalStateException(MOCK_TODO_MESSAGE);

    }

    @Override
    public ApplicationLicense updateApplicationLicense(UserSession userSession, String applicationId,
                                                       ApplicationLicense applicationLicense, String version)
            throws ApiException {
        throw new IllegalStateException(MOCK_TODO_MESSAGE);
    }

    @Override
    public IdentityProvider updateIdentityProvider(UserSession userSession, IdentityProvider identityProvider)
            throws ApiException {
        throw new IllegalStateException(MOCK_TODO_MESSAGE);
    }

    /**
     * The OAuth2 config and lightweight-token calls are unimplemented and throw.
     */
    @Override
    public String getOAuth2Config(@Nonnull String serverUrl, @Nonnull OAuth2AccessToken accessToken)
            throws ApiException {
        throw new IllegalStateException(MOCK_TODO_MESSAGE);
    }

    @Override
    public void modifyOAuth2Config(@Nonnull String serverUrl, @Nonnull OAuth2AccessToken accessToken,
                                   @Nonnull String xmlData)
            throws ApiException {
        throw new IllegalStateException(MOCK_TODO_MESSAGE);
    }

    @Override
    public void verifyOAuth2LightweightToken(@Nonnull String serverUrl, @Nonnull OAuth2AccessToken accessToken,
                                             @Nonnull String lightweightToken)
            throws ApiException {
        throw new IllegalStateException(MOCK_TODO_MESSAGE);
    }

    /**
     * Approval request operations are unimplemented and throw.
     */
    @Override
    public CalloutRequests getOutstandingApprovalRequests(@Nonnull UserSession userSession,
                                                          @Nullable Integer userId,
                                                          @Nullable String appId, @Nullable Integer start,
                                                          @Nullable Integer size, @Nullable String version)
            throws ApiException {
        throw new IllegalStateException(MOCK_TODO_MESSAGE);
    }

    @Override
    public CalloutRequest addApprovalRequest(@Nonnull UserSession userSession,
                                             @Nonnull CalloutRequest approvalRequest) throws ApiException {
        throw new IllegalStateException(MOCK_TODO_MESSAGE);
    }

    @Override
    public CalloutRequest updateApprovalWithResponse(@Nonnull UserSession userSession,
                                                     @Nonnull CalloutResponse approvalResponse) throws ApiException {
        throw new IllegalStateException(MOCK_TODO_MESSAGE);
    }

    @Override
    public CalloutRequest getApprovalByRequestId(@Nonnull UserSession userSession, @Nonnull String requestId)
            throws ApiException {
        throw new IllegalStateException(MOCK_TODO_MESSAGE);
    }

    @Override
    public void registerDevice(@Nonnull UserSession userSession, @Nonnull UserDevice device) throws ApiException {
        // Device registration throws, while the device queries below return null.
        throw new IllegalStateException(MOCK_TODO_MESSAGE);
    }

    @Override
    public RESTResponse getUserDevices(@Nonnull UserSession userSession, @Nullable Boolean allowNewDeviceRequest)
            throws ApiException {
        return null;
    }

    @Override
    public RESTResponse getUserDeviceStatus(@Nonnull UserSession userSession) throws ApiException {
        return null;
    }

    @Override
    public RESTResponse resetUserDevice(@Nonnull UserSession userSession, @Nonnull String deviceId,
                                        @Nullable Boolean clearUserId) throws ApiException {
        return null;
    }

    @Nullable
    @Override
    public UserSession reauthenticateAndStoreToken(String initialToken) throws ApiException {
        // initialToken is ignored. The fixed URL "TEST_URL" and token "new sessionToken" differ
        // from signIn's, which lets a caller tell a reauthenticated session apart from the
        // original one.
        UserSession session = new UserSession();
        session.setServerUrl("TEST_URL");
        session.setAdmin(true);
        session.setFirstName("firstName");
        session.setId("1");
        session.setSessionToken("new sessionToken");
        session.setSigningCert("signingCert");
        return session;
    }

    @Override
    public String getFederationArtifact(@Nonnull UserSession userSession, @Nonnull String identityProviderId,
                                        @Nonnull String artifactName) throws ApiException {
        // The federation artifact get, add, modify and delete calls are unimplemented and throw.
        throw new IllegalStateException(MOCK_TODO_MESSAGE);
    }

    @Override
    public void addFederationArtifact(@Nonnull UserSession userSession, @Nonnull String identityProviderId,
                                      @Nonnull String artifactName, @Nonnull String data) throws ApiException {
        throw new IllegalStateException(MOCK_TODO_MESSAGE);
    }

    @Override
    public void modifyFederationArtifact(@Nonnull UserSession userSession, @Nonnull String identityProviderId,
                                         @Nonnull String artifactName, @Nonnull String data) throws ApiException {
        throw new IllegalStateException(MOCK_TODO_MESSAGE);
    }

    @Override
    public void deleteFederationArtifact(@Nonnull UserSession userSession, @Nonnull String identityProviderId,
                                         @Nonnull String artifactName) throws ApiException {
        throw new IllegalStateException(MOCK_TODO_MESSAGE);
    }

}
