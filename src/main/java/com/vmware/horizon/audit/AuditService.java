package com.vmware.horizon.audit;

import com.vmware.horizon.audit.model.ActionType;
import com.vmware.horizon.audit.model.EntitlementSyncResults;
import com.vmware.horizon.audit.model.LogoutTrigger;
import com.vmware.horizon.audit.model.ResourceSyncProfileAlert;
import com.vmware.horizon.audit.model.ResourceSyncResultSummary;
import com.vmware.horizon.audit.model.ResourceSyncResults;
import com.vmware.horizon.audit.model.SyncAlert;
import com.vmware.horizon.audit.model.SyncResult;
import com.vmware.horizon.common.api.token.SuiteToken;
import com.vmware.vidm.audit.context.AuditContext;
import com.vmware.vidm.audit.model.Audit;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Entry points for recording audit events. The user, device and source-IP values set here live in
 * thread locals, so a pooled thread keeps them until clearThreadIds runs.
 */
public interface AuditService {
	/**
	 * Destination name that WorkspaceAuditEventPublisherAdapter sends every batch of audit
	 * documents to.
	 */
	String ANALYTICS_DESTINATION = "analytics";
	/**
	 * Base path of the analytics audit REST API.
	 */
	String ANALYTICS_API_PATH = "/AUDIT/API/1.0/REST";
	/**
	 * Readiness path of the analytics service.
	 */
	String ANALYTICS_HEALTH_PATH = "/system/health/ready";
	/**
	 * Path on the analytics service that audit documents are posted to.
	 */
	String ANALYTICS_CONSUME_PATH = "/audit/consume";
	/**
	 * Literal "ENCRYPTED". It matches the name that cacheObjectNames documents for a null name.
	 */
	String ENCRYPTED_PLACEHOLDER = "ENCRYPTED";
	/**
	 * A named null, so call sites read as "no tenant". Any code receiving it must accept a null
	 * tenant.
	 */
	String NO_TENANT = null;
	/**
	 * Key for a search-index operation. Its value is ADD or DELETE below.
	 */
	String SEARCH_INDEX_OPERATION = "searchIndexOperation";
	String ADD = "add";
	String DELETE = "delete";
	/**
	 * Expiration passed with every published audit message. WorkspaceAuditEventPublisherAdapter
	 * uses it unchanged.
	 */
	long MESSAGE_EXPIRATION = 0L;
	String ANALYTICS_AUTH_HEADER = "Authorization";
	/**
	 * Keeps its trailing space, so the header value is built as BEARER + token with nothing in
	 * between.
	 */
	String BEARER = "Bearer ";
	/**
	 * Header carrying the tenant id on analytics requests.
	 */
	String ANALYTICS_TENANT_HEADER = "x-tenant-id";

	boolean isAuditDisabled();

	/**
	 * Sets user information in thread local for the rest of the workflow.
	 *
	 * @param tenantId
	 * @param userName
	 * @param firstName
	 * @param lastName
	 * @param email
	 * @param domain
	 * @param userPrincipalName
	 * @param authType
	 * @param isSystemAdmin
	 * @param suiteToken
	 * @param sessionId
	 */
	void setUserInfo(int tenantId, @Nonnull String userName, @Nullable String firstName, @Nullable String lastName,
			@Nullable String email, @Nullable String domain, @Nullable String userPrincipalName, int authType,
			boolean isSystemAdmin, @Nullable SuiteToken suiteToken, @Nullable String sessionId);

	/**
	 * set device information
	 *
	 * @param deviceId the device id
	 * @param deviceName device name
	 */
	void setUserDeviceInfo(@Nullable String deviceId, @Nullable String deviceName);

	/**
	 * set source ip
	 *
	 * @param sourceIp
	 */
	void setSourceIp(@Nullable String sourceIp);

	/**
	 * copy user information from another authn context
	 * @param authnContext authn context to copy info from
	 */
	void copyUserInfo(AuditContext authnContext);

	/**
	 * Clear the thread locals managed by this service
	 */
	void clearThreadIds();

	/**
	 * Generate audit for modified information passed to idm layer.
	 *
	 * @param before - the POJO before change. Can be null if generator not provided or on add.
	 * @param argument - the POJO passed to idm layer for add/update.
	 * @param type - add/update/delete.
	 */
	<T> void audit(@Nonnull T before, @Nonnull T argument, @Nonnull Audit.Type type);

	/**
	 * @return List<String> of all "isLinked" object, ex: Roles, Permissions, Entitlements
	 */
	List<String> getLinkedObjectTypes();

	/**
	 * @return List<String> of all audit objects, ex: Roles, Permissions, Entitlements, User and Group
	 */
	List<String> getObjectTypes();

	/**
	 * Log out event
	 *
	 * @param tenantId
	 * @param userName
	 * @param authType
	 * @param domain
	 * @param sessionId
	 * @param clientIp
	 * @param trigger
	 * @param details
	 */
	void auditLogout(int tenantId, @Nonnull String userName, int authType, @Nonnull String domain,
			@Nullable String sessionId, @Nullable String clientIp, @Nonnull LogoutTrigger trigger, @Nullable String details);

	/**
	 * Login failed because of system or workflow error.
	 * NOTE: for simplicity, this API has a drastically simplified argument list. If more detail is needed,
	 * add overloaded userLoginFailed methods. Do not add more arguments to this method.
	 */
	void auditLoginError(int aTenantId, @Nonnull String aRequestClientIp, @Nonnull String aErrorCode);

	/**
	 * Login failed after a request by admin client successfully processed.
	 * NOTE: for simplicity, this API has a drastically simplified argument list. If more detail is needed,
	 * add overloaded userLoginFailed methods. Do not add more arguments to this method.
	 */
	void auditLoginFailure(int aTenantId, @Nonnull String aRequestUser, @Nonnull String aRequestClientIp,
			@Nullable String aRequestTokenId, @Nullable String fwdedClientId, @Nullable String connectorDeploymentId,
			@Nonnull String anIdpType, @Nullable String anUnavailableConnectorId, @Nullable String anUnavailableConnectorName);

	/**
	 * Login successful event.
	 *
	 * @param tenantId
	 * @param userName
	 * @param domain
	 * @param sessionId
	 * @param clientId
	 * @param clientIp
	 * @param clientTrigger
	 * @param client
	 * @param deviceId
	 * @param details
	 */
	void auditLoginSuccess(int tenantId, @Nonnull String userName, int authType, @Nonnull String domain,
			@Nullable String sessionId, @Nullable String clientId, @Nullable String clientIp,
			@Nullable String clientTrigger, @Nullable String client, @Nullable String deviceId,
			@Nonnull List<String> fwdedClientIps, @Nullable String details);

	/**
	 * Login by user input failed event.
	 *
	 * @param tenantId
	 * @param userName
	 * @param domain
	 * @param clientIp
	 * @param details
	 */
	void auditLoginByUserInputFailure(int tenantId, @Nonnull String userName, @Nonnull String domain,
			@Nullable String clientIp, @Nullable String details);

	/**
	 * Login by user input successful event.
	 *
	 * @param tenantId
	 * @param userName
	 * @param domain
	 * @param realm
	 * @param clientIp
	 * @param fwdedClientIps
	 * @param connectorId
	 * @param details
	 */
	void auditLoginByUserInputSuccess(int tenantId, @Nonnull String userName, @Nonnull String domain,
			@Nonnull String realm, @Nullable String clientIp, @Nullable String fwdedClientIps,
			@Nullable String connectorId, @Nullable String connectorIds, @Nullable String details);

	/**
	 * Login discovery failed event.
	 *
	 * @param tenantId
	 * @param userName
	 * @param domain
	 * @param directoryId
	 * @param idpNames
	 */
	void auditIdPDiscoveryFailure(int tenantId, @Nonnull String userName, @Nonnull String domain, @Nullable UUID directoryId,
			@Nonnull Set<String> idpNames);

	/**
	 * Login discovery failed event.
	 *
	 * @param tenantId
	 * @param userName
	 * @param domain
	 * @param directoryId
	 * @param idpNames
	 * @param details
	 */
	void auditIdPDiscoveryFailure(int tenantId, @Nonnull String userName, @Nonnull String domain, @Nullable UUID directoryId,
			@Nonnull Set<String> idpNames, @Nullable String details);

	/**
	 * Redirection to url failed event.
	 *
	 * @param tenantId
	 * @param userName
	 * @param domain
	 * @param url
	 * @param clientIp
	 */
	void auditRedirectDenied(int tenantId, @Nonnull String userName, @Nullable String domain,
			@Nonnull String url, @Nullable String clientIp);

	/**
	 * Application Launch Attempted.
	 *
	 * @param appId
	 * @param appName
	 * @param appType
	 * @param hasSucceeded
	 * @param details
	 */
	void auditAppLaunchAttempt(@Nonnull UUID appId, @Nonnull String appName, @Nonnull String appType,
			boolean hasSucceeded, @Nullable String details);

	/**
	 * 3rd Party App Launch Attempted
	 *
	 * @param appId
	 * @param appName
	 * @param appType
	 * @param userName
	 * @param hasSucceeded
	 * @param deviceId
	 */
	void auditThirdPartyAppLaunchAttempt(@Nonnull UUID appId, @Nonnull String appName, @Nonnull String appType, @Nonnull String userName, boolean hasSucceeded, @Nullable String deviceId);

	/**
	 * 3rd Party App Launch Failed by invalid application
	 *
	 * @param userName
	 * @param deviceId
	 * @param sessionId
	 * @param clientIp
	 */
	void auditInvalidAppLaunchAttempt(@Nullable String userName, @Nullable String deviceId, @Nullable String sessionId, @Nullable String clientIp);

	/**
	 * access granted
	 *
	 * @param resourceName
	 * @param granted
	 */
	void auditResourceAccess(@Nonnull String resourceName, boolean granted, @Nullable String sessionId);

	/**
	 * User does not have permission to perform an operation in the RBAC system.
	 *
	 * @param aUsername the name of the user.
	 * @param aDomain the domain of the user.
	 * @param aRequirements the requirements to perform the operation.
	 * @param aRole the name of the role (if applicable).
	 * Note: operation is marked as success via the rbacFailure() arguments, so this method needs to audit failure.
	 */
	void auditRBACFailure(@Nonnull String aUsername, @Nullable String aDomain, @Nonnull String aRequirements,
			@Nullable String aRole);

	/**
	 * System update/upgrade
	 *
	 * @param isSuccess
	 * @param aSchemaNode
	 */
	void auditSystemUpdate(boolean isSuccess, @Nullable String aSchemaNode);

	/**
	 * OAuth2 token/authcode
	 *
	 * @param aClientId
	 * @param aGrantType
	 */
	void auditOAuth2(@Nullable String aClientId, @Nullable String aGrantType);

	/**
	 * One call covers both outcomes. isValid decides which is recorded, and aReason and
	 * aFailureType may be null.
	 */
	void auditSamlValidation(int anIdpId,@Nonnull String aIssuer,@Nonnull String aUser,
			int anAuthType,@Nonnull String anIdpName, @Nonnull String aTransactionId,@Nullable String aTenantDNS,
			@Nullable String aReason, boolean isValid,@Nullable String aFailureType);
	/**
	 * @param anIdPName
     * @param anIdpId
	 * @param anIsActive
	 */
	void auditIDPActivation(@Nonnull String anIdPName, int anIdpId, boolean anIsActive,@Nullable String aUser);

	/**
	 * The issuer must be non-null here. The processing event below accepts a null issuer.
	 */
	void auditSamlRequestSuccess(int anIdpId, @Nonnull String aTransactionId,@Nonnull String aRequestIDPIssuer,@Nullable UUID aTenantUuid, @Nullable String aSpEntityId);

	/**
	 * Same arguments as auditSamlRequestSuccess, except that aRequestIDPIssuer may be null.
	 */
	void auditSamlRequestProcess(int anIdpId,@Nonnull String aTransactionId,@Nullable String aRequestIDPIssuer,@Nullable UUID aTenantUuid, @Nullable String aSpEntityID);

    /**
     * Unlike the two calls above, the issuer comes before the transaction id. Both are Strings, so
     * swapping them still compiles.
     */
    void auditSamlRequestProcessFailure(int anIdpId,@Nonnull String anIdpIssuer,@Nonnull String aTransactionId, @Nullable String aFailureType,
                                        @Nullable UUID aTenantUuid, @Nullable String aSpEntityID);

    /**
     * Every String argument except anIdpName is marked non-null.
     */
    void auditSamlArtifactCreation(int anIdpId, String anIdpName,@Nonnull String aTransactionId,
                                            @Nonnull String aUser, @Nonnull String aRelayState,@Nonnull String anAcs,@Nonnull String anEntityId);

	/**
	 * Every argument may be null.
	 */
	void auditSamlAssertionEncryptionFailure(@Nullable UUID aTenantUuid, @Nullable String anIdpIssuer, @Nullable String aSpEntityId);

	/**
	 * Same shape as auditSamlAssertionEncryptionFailure, but it records an attribute rather than
	 * an assertion encryption failure.
	 */
	void auditSamlAttributeEncryptionFailure(@Nullable UUID aTenantUuid, @Nullable String anIdpIssuer, @Nullable String aSpEntityId);

	/**
	 * Record audit about accepting terms and condition
	 *
	 * @param aTenantId
	 * @param aPrincipal
	 * @param aTenant
	 * @param aTermsEntityId
	 */
	void auditAcceptTerms(int aTenantId, @Nonnull String aPrincipal, @Nonnull String aTenant, @Nonnull String aTermsEntityId, @Nullable String aClientIp);


	/**
	 * Record audit about user exporting someone else's login event data from Login Activity
	 * @param anAdminUserName
	 * @param anAdminDomain
	 * @param aClientIp
	 * @param anAuditType
	 * @param aResultType
	 * @param aFileName
	 * @param aStartTime
	 * @param anEndTime
	 * @param anOffset
	 * @param aCount
	 * @param hasSucceeded
	 */
	void auditDataExported(@Nonnull String anAdminUserName, @Nullable String anAdminDomain, @Nullable String aClientIp, @Nullable Audit.Type anAuditType,
		@Nullable String aResultType, @Nullable String aFileName,
		@Nullable Long aStartTime, @Nullable Long anEndTime, @Nullable Integer anOffset, @Nullable Integer aCount, boolean hasSucceeded);

    /**
     * The list is not annotated, so implementations must decide how to handle null.
     */
    void addSyncAlert(List<SyncAlert> aSyncAlertList);

    void addSyncResult(@Nonnull SyncResult aSyncResult);

    void addResourceSyncAlerts(List<ResourceSyncProfileAlert> aResourceSyncAlertList);

    void addResourceSyncResults(@Nonnull ResourceSyncResults aResourceSyncResults);

    void addResourceSyncResultSummary(@Nonnull ResourceSyncResultSummary aSyncSummary);

    void addEntitlementResults(@Nonnull EntitlementSyncResults aSyncResults);

    /**
     * Health probe for the worker that drains the audit queue.
     */
    boolean isWorkerThreadAlive();

    /**
     * Returns a boxed Integer, so unboxing it without a null check throws if an implementation
     * returns null.
     */
    Integer getAuditQueueSize();

    boolean isAnalyticsServerReady();

    /**
     * @return the audit poll interval
     */
    Long getPollInterval();

	/*
	 *  Password Lockout and Unlock events for local user
	 *
	 *  @param aTenantId - tenant Id
	 *  @param aUserPrincipal - User Principal Name
	 *  @param anAuthType - Auth Type
	 *  @param anIdpType - Connector Type
	 *  @parm aRequestClientIp - Request Client ip
	 */
	void auditPasswordLockout(int aTenantId,@Nonnull String aUserPrincipal, int anAuthType, @Nonnull String anIdpType, @Nullable String aRequestClientIp);

	/**
	 * Same parameters as auditPasswordLockout. It records the reverse event.
	 */
	void auditPasswordUnlock(int aTenantId,@Nonnull String aUserPrincipal, int anAuthType, @Nonnull String anIdpType, @Nullable String aRequestClientIp);

	/*
     *  Password Reset attempt - request made in horizon UI
     *
     *  @param aTenantId - tenant Id
     *  @param aUserPrincipal - User Principal Name
     *  @param anAuthType - Auth Type
     *  @param anIdpType - Connector Type
     *  @param aRequestClientIp - Request Client ip
     *  @param aHasSucceeded  - boolean flag
     *  @param aIsNewPasswordSent - boolean flag
     */
	void auditPasswordReset(int aTenantId, @Nonnull String aUserPrincipal, int anAuthType, @Nonnull String anIdpType, @Nonnull String aRequestClientIp, boolean aHasSucceeded,
		  boolean aIsNewPasswordSent);

	/**
	 * Tenant name reservation failure event - thrown atomic tenant registration failure
	 *
	 * NOTE: you should add details/adminUserName and other related details if available during event
	 */
	void auditTenantNameReservationFailure(int aTenantId, @Nonnull String aTenantName, @Nonnull String aReservationVenderId, @Nonnull String anAdminUsername, @Nullable String aRequestClientIp);

	/**
	 * Record audit about user changing their password
	 *
	 * @param hasSucceeded
	 */
	void auditPasswordChange(boolean hasSucceeded);

	/*
	 *  Audit the user generating a one-time access token
	 *
	 *  @param aPrincipal - User Principal Name
	 *  @param anExpiry - Token expiration time
	 *  @param hasSucceeded - boolean flag
	 */
	void auditOneTimeAccessTokenCreate(@Nonnull String aPrincipal, long anExpiry, boolean hasSucceeded);

    /*
     *  Audit intent when user uses their one time access token
     *  @param aPrincipal - User Principal Name
     *  @param hasSucceeded - boolean flag
     */
    void auditOneTimeAccessTokenClaim(@Nonnull String aPrincipal, boolean hasSucceeded);

	/**
	 * Argument order is status, then device id. auditMfaReset uses the opposite order.
	 */
	void auditMfaEnrollment(int aTenantId, @Nonnull String aUserName, int aUserId, @Nonnull String aTenant, @Nullable String anEnrollStatus, @Nullable String aDeviceId, @Nullable String aDeviceEnrollmentId);

	/**
	 * Device id comes before status here, the reverse of auditMfaEnrollment. Both are Strings, so
	 * a swap compiles silently.
	 */
	void auditMfaReset(int aTenantId, @Nonnull String anAuditedUserName, int anAuditedUserId, @Nonnull String aTenantName, @Nullable String aDeviceId, @Nullable String anEnrollStatus, @Nullable String sourceIp);

    /**
     * Service Instance Deletion
     *
     * @param aTenantId
     * @param anAuditedUserName
     * @param anAuditedUserId
     * @param aTenantName
     * @param anEnrollStatus
     * @param aDeviceId
     * @param anEnrollmentId
     * @param sourceIp
     * @param aServiceInstanceId
     * @param aServiceInstanceName
     * @param details
     */
	void auditServiceInstanceDelete(int aTenantId, @Nonnull String anAuditedUserName, int anAuditedUserId, @Nonnull String aTenantName, @Nullable String anEnrollStatus, @Nullable String aDeviceId, @Nullable String anEnrollmentId, @Nullable String sourceIp,
			@Nullable String aServiceInstanceId, @Nullable String aServiceInstanceName, @Nullable String details);

	/**
	 * Three String ids and names in a row. A wrong order compiles, so pass them positionally with
	 * care.
	 */
	void auditConnectorUnreachable(int aTenantId, @Nonnull String unreachableConnectorId, @Nonnull String unreachableConnectorName, @Nonnull String aConnectorId);

	/**
	 * Takes far fewer fields than setUserInfo: only a user name, tenant id and FQDN. No argument
	 * is annotated.
	 */
	void setSystemUserInfo(String aUsername, int aTenantId, String aFqdn);

	/**
	 * Cache the tenantId, objectType, id, name, auditGen to reduce DB round-trips
	 * @param aType objectType (default will be returned as type for classes where getAuditType not overridden)
	 * @param anId
	 * @param aName if null ENCRYPTED(??) will be set
	 * @param aAuditGenerators empty if not used
	 */
	void cacheObjectNames(@Nonnull Class<?> aType, @Nonnull Integer anId, @Nonnull String aName, @Nonnull Set<?> aAuditGenerators);

	/**
	 * Untyped overload. The caller passes the object itself rather than its type, id and name.
	 */
	void cacheObjectNames(Object anObject);

	/**
	 * This method is called by AuthN or AuthZ code before or after server makes or refuses TLS connections
	 *
	 * @param aDetails       - What client has connected(authentication) or what is IP address and or host name(s) server is connecting to(authorization)
	 * @param userPrincipal  - User Principal Name of the connecting client
	 * @param anOperation    - CREATE(login) or UPDATE or DELETE(logout);
	 * @param aClientIP      - IP address client is connecting from
	 * @param hasSucceeded   - Flag to determine success or failure events
	 */
	void auditTLSConnection(@Nonnull String aDetails, String userPrincipal, @Nonnull ActionType anOperation, @Nullable String aClientIP, boolean hasSucceeded);

	/**
	 * Record audit about Directory Sync Failures.
	 *
	 * @param tenantDns
	 * @param userPrincipal
	 * @param syncProfileId
	 */
	void auditDirectorySyncFailure(@Nonnull String tenantDns, @Nullable String userPrincipal, @Nonnull String syncProfileId);
}
