/*
 * Records audit events for the service. Entity changes go through audit(), which asks the
 * AuditGenerator for an Audit document. Every other event is an Action built by createAction from
 * the current AuditContext, then adjusted by the calling method. Each finished document goes to
 * save, which hands it to the AuditEventPublisher. The setter methods (setUserInfo,
 * setSystemUserInfo, setSourceIp, and so on) fill the AuditContext that createAction reads, so
 * they must run before the audit calls whose actor data they supply. The class also reports
 * publisher health and queries an Analytics service's readiness over REST.
 */
package com.vmware.horizon.audit.impl;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;
import com.vmware.horizon.audit.AuditService;
import com.vmware.horizon.audit.model.ActionType;
import com.vmware.horizon.audit.model.EntitlementSyncResults;
import com.vmware.horizon.audit.model.LogoutTrigger;
import com.vmware.horizon.audit.model.ResourceSyncProfileAlert;
import com.vmware.horizon.audit.model.ResourceSyncResultSummary;
import com.vmware.horizon.audit.model.ResourceSyncResults;
import com.vmware.horizon.audit.model.SyncAlert;
import com.vmware.horizon.audit.model.SyncResult;
import com.vmware.horizon.common.api.token.SuiteToken;
import com.vmware.horizon.common.utils.HorizonPropertyHolder;
import com.vmware.horizon.common.utils.Messages;
import com.vmware.horizon.security.utils.SSLUtils;
import com.vmware.vidm.audit.config.AuditConfiguration;
import com.vmware.vidm.audit.context.AuditContext;
import com.vmware.vidm.audit.generation.AuditEntityAnalyzer;
import com.vmware.vidm.audit.generation.AuditEntityPersistenceHelper;
import com.vmware.vidm.audit.generation.AuditGenerator;
import com.vmware.vidm.audit.generation.FatalRuntimeException;
import com.vmware.vidm.audit.model.Action;
import com.vmware.vidm.audit.model.Audit;
import com.vmware.vidm.audit.model.DocumentBase;
import com.vmware.vidm.audit.publish.AuditEventPublisher;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.HttpServerErrorException;
import org.springframework.web.client.HttpStatusCodeException;
import org.springframework.web.client.RestTemplate;

@Service("auditService")
public class AuditServiceImpl implements AuditService {
   private static final Logger log = Logger.getLogger(AuditServiceImpl.class);

   /**
    * Key in an Action's values map for the actor's external id. createAction writes it from the
    * context, and successful login methods overwrite it with their own argument.
    */
   @VisibleForTesting
   static final String ACTOR_EXTERNAL_ID = "actorExternalId";

   /**
    * Named nulls passed positionally by the failure paths, so that each absent argument in the
    * long login calls shows what it stands for.
    */
   static final String NO_USER_EXTERNAL_ID = null;
   static final String NO_DEVICE_ID = null;
   static final String NO_DEVICE_TYPE = null;

   /**
    * Five seconds, or 5000 ms, narrowed to int when the REST template is built for the analytics
    * health check.
    */
   private static final Long HEALTH_CHECK_DEFAULT_TIMEOUT = TimeUnit.SECONDS.toMillis(5);
   /**
    * Interval reported by getPollInterval: 1 second, returned as 1000 ms.
    */
   private static final int DEFAULT_PUBLISHER_DISPATCHER_INTERVAL_IN_SECONDS = 1;

   /**
    * Pool limits handed to SSLUtils alongside the timeout when the shared REST template is
    * created.
    */
   private static final int MAX_CONNECTIONS_TOTAL = 200;
   private static final int MAX_CONNECTIONS_PER_ROUTE = 20;

   private static final String IP_ADDRESS = "ipAddress";
   private static final String CONNECTOR_VERSION = "connectorVersion";
   private static final String DEVICE_TYPE = "deviceType";
   private static final String DIRECTORY_NAME = "directoryName";

   /**
    * Passed to createAction when an event has no failure text, so no "failureMessage" value is
    * written.
    */
   private static final String NO_FAILURE_MESSAGE = null;

   /**
    * Readable names for the success flag that createAction stores as the "success" value.
    */
   private static final boolean SUCCEEDED = true;
   private static final boolean FAILED = false;

   private final AuditConfiguration configuration;
   private final AuditEventPublisher eventPublisher;
   private final AuditGenerator auditGenerator;
   private final HorizonPropertyHolder horizonPropertyHolder;
   private final AuditEntityAnalyzer analyzer;
   private final AuditEntityPersistenceHelper entityHelper;
   /**
    * Not final and assigned only in the constructor; isAnalyticsServerReady is the only method
    * that uses it.
    */
   private RestTemplate restTemplate;

   @Autowired
   public AuditServiceImpl(@Nonnull HorizonPropertyHolder horizonPropertyHolder,
                           @Nonnull AuditConfiguration configuration,
                           @Nonnull AuditEventPublisher eventPublisher,
                           @Nonnull AuditGenerator auditGenerator,
                           @Nonnull AuditEntityAnalyzer analyzer,
                           @Nonnull AuditEntityPersistenceHelper entityHelper) {
      this.configuration = configuration;
      this.eventPublisher = eventPublisher;
      this.auditGenerator = auditGenerator;
      this.horizonPropertyHolder = horizonPropertyHolder;
      this.analyzer = analyzer;
      this.entityHelper = entityHelper;

      // Builds one REST template per service instance from the 5000 ms health-check timeout and
      // the 200-total and 20-per-route connection limits, in that argument order.
      restTemplate = SSLUtils.getGenericRestTemplate(
            HEALTH_CHECK_DEFAULT_TIMEOUT.intValue(),
            MAX_CONNECTIONS_TOTAL,
            MAX_CONNECTIONS_PER_ROUTE
      );
   }

   @Override
   public boolean isAuditDisabled() {
      // Only audit() consults this flag. The explicit audit* methods build and save their Actions
      // without checking it.
      return configuration.isAuditingDisabled();
   }

   @Override
   public void setSystemUserInfo(String systemUserDisplayName, int orgId, String tenantId) {
      // Sets only name, organization, tenant and the operator flag on the existing or new context.
      // Fields such as user id, device and source IP keep whatever values the context already
      // held.
      AuditContext.getOrCreate()
                  .withUserName(systemUserDisplayName)
                  .withUsersOrganizationId(orgId)
                  .withTenantId(tenantId)
                  .withActorOperator(Boolean.FALSE);
   }

   @Override
   public void setUserInfo(int userId, @Nonnull String username, @Nullable String userUuid, @Nullable String userExternalId,
                           @Nullable String deviceType, @Nullable String deviceId, @Nullable String domain,
                           int usersOrganizationId, boolean isActorOperator, @Nullable SuiteToken suiteToken, @Nullable String sourceIp) {
      // Fills the context that createAction later copies into every Action, so these values become
      // the default actor data for subsequent events.
      AuditContext context = AuditContext.getOrCreate()
         .withUserId(userId)
         .withUserName(username)
         .withUserUUID(userUuid)
         .withUserDomain(domain)
         .withUsersOrganizationId(usersOrganizationId)
         .withUserExternalId(userExternalId)
         .withSourceIp(sourceIp)
         .withActorOperator(isActorOperator)
         .withDeviceId(deviceId)
         .withDeviceType(deviceType);

      // Tenant, client and workspace come from the token only when one is given. Without a token
      // those context fields are left as they were.
      if (suiteToken != null) {
         context.withTenantId(suiteToken.getTenantId())
                .withClientId(suiteToken.getClientId())
                .withWorkspaceId(suiteToken.getWorkspaceId());
      }
   }

   @Override
   public void setUserDeviceInfo(@Nullable String deviceId, @Nullable String deviceType) {
      // Updates only the device fields of the current context. Any later createAction picks them
      // up as deviceId and the deviceType value.
      AuditContext.getOrCreate()
                  .withDeviceId(deviceId)
                  .withDeviceType(deviceType);
   }

   @Override
   public void setSourceIp(@Nullable String sourceIp) {
      AuditContext.getOrCreate().withSourceIp(sourceIp);
   }

   @Override
   public void copyUserInfo(AuditContext context) {
      // Installs a clone of the given context as the current one, so the actor data it carries
      // applies to the audits recorded afterwards.
      AuditContext.set(context.clone());
   }

   @Override
   public void clearThreadIds() {
      // Replaces the current context with a freshly constructed one. createAction then reads that
      // context's initial values until the setters fill it again.
      AuditContext.set(new AuditContext());
   }

   @Override
   public void cacheObjectNames(@Nonnull Class<?> clazz, @Nonnull Integer orgId, @Nonnull String tenantId, @Nonnull Set<?> ids) {
      // Passes the ids through to the persistence helper, which caches values for the given entity
      // class within the organization and tenant.
      entityHelper.cacheObjectValues(clazz, orgId, tenantId, ids);
   }

   @Override
   public void cacheObjectNames(Object record) {
      entityHelper.cacheObjectValue(record);
   }

   @Override
   public <T> void audit(@Nonnull T current, @Nullable T previous, @Nonnull Audit.Type action) {

      // When auditing is disabled, no generation or publishing happens for entity changes.
      if (isAuditDisabled()) {
         return;
      }

      // Any exception from generation or publishing is logged at fatal level and swallowed, so a
      // failed audit never propagates to the caller's operation.
      try {
         Audit audit = generateAudit(current, previous, action);
         // An empty result from the generator becomes null in generateAudit, and then nothing is
         // saved.
         if (audit != null) {
            save(audit);
         }
      } catch (FatalRuntimeException e) {
         log.fatal("Ignoring FatalRuntimeException. Notify a developer. Exception: " + e.getMessage(), e);
      } catch (Exception e) {
         log.fatal("Ignoring unexpected exception. Notify a developer. Exception: " + e.getMessage(), e);
      }
   }

   @Override
   public List<String> getLinkedObjectTypes() {
      // Runs the analyzer over every known entity type on each call, so the returned list reflects
      // all types the persistence helper reports.
      analyzeAllEntities();
      return analyzer.getLinkedObjectTypes();
   }

   @Override
   public List<String> getObjectTypes() {
      analyzeAllEntities();
      return analyzer.getObjectTypes();
   }

   /**
    * Each entity type is analyzed on its own. A failure is logged and skipped, so one bad type
    * does not stop analysis of the rest.
    */
   protected void analyzeAllEntities() {
      for (Class<?> entityType : entityHelper.getAllEntityTypes()) {
         try {
            analyzer.analyze(entityType);
         } catch (Exception e) {
            log.error("Unable to analyze " + entityType + ": " + e.getMessage(), e);
         }
      }
   }

   @Nullable
   protected <T> Audit generateAudit(@Nonnull T current, @Nullable T previous, Audit.Type action) {
      // Unwraps the generator's Optional, mapping "no audit" to null for the caller's null check.
      return auditGenerator.generate(current, previous, action).orElse(null);
   }

   @VisibleForTesting
   <T extends DocumentBase> T save(@Nonnull T document) {
      // Publishes with a 2-second limit and returns the same document, so callers such as
      // auditLoginByUserInput can return what was saved.
      eventPublisher.publish(document, 2, TimeUnit.SECONDS);
      return document;
   }

   @Override
   public void auditLogout(
         int organizationId, @Nonnull String tenantId, int userId, @Nonnull String userName, @Nullable String userUuid,
         @Nullable String domain, @Nonnull LogoutTrigger trigger, @Nullable String sourceIp) {
      // Starts from context-derived defaults, then overrides organization, tenant and actor fields
      // with the explicit logout arguments.
      Action action = createAction(ActionType.LOGOUT, NO_FAILURE_MESSAGE, SUCCEEDED);
      action.setOrganizationId(organizationId);
      action.setTenantId(tenantId);
      action.setActorUserName(userName);
      action.setActorId(userId);
      // A missing or malformed UUID string becomes a null actor UUID instead of an exception.
      action.setActorUuid(getUUIDFromString(userUuid));
      action.setActorDomain(domain);
      // Stores the trigger's string form under the "trigger" key.
      action.getValues().put("trigger", String.valueOf(trigger.toString()));
      action.setSourceIp(sourceIp);
      save(action);
   }

   @Override
   public void auditLoginError(int organizationId, @Nonnull String tenantId,
                               @Nullable String errorMessage) {
      // Only organization and tenant are overridden. Actor fields stay as createAction copied them
      // from the context, and the error text lands under "failureMessage" when it is non-null.
      Action action = createAction(ActionType.LOGIN_ERROR, errorMessage, FAILED);
      action.setOrganizationId(organizationId);
      action.setTenantId(tenantId);
      save(action);
   }

   @Override
   public void auditLoginFailure(
         int organizationId, @Nonnull String tenantId, @Nonnull String userName, @Nullable String userUuid,
         @Nullable String domain, @Nullable String sourceIp, @Nullable String authMethod, @Nullable String failureMessage,
         @Nullable String workspaceId) {
      // The context is read only to supply a fallback source IP.
      AuditContext context = AuditContext.getOrCreate();
      // A single method becomes a one-element list. Null stays null, so auditLoginAttempt writes
      // no "authMethods" value.
      List<String> authMethods = authMethod == null ? null : Collections.singletonList(authMethod);
      String sourceIpForAudit = sourceIp != null ? sourceIp : context.getSourceIp();
      // In failure cases, LoginAttempt will not have userExternalId
      auditLoginAttempt(organizationId, tenantId, null, userName, userUuid, domain, sourceIpForAudit, authMethods,
                        NO_USER_EXTERNAL_ID, NO_DEVICE_ID, NO_DEVICE_TYPE, FAILED, failureMessage, workspaceId);
   }

   @Override
   public void auditLoginSuccess(
         int organizationId, @Nonnull String tenantId, int userId, @Nonnull String userName, @Nullable String userUuid,
         @Nullable String domain, @Nullable String sourceIp, @Nullable String userExternalId, @Nullable String deviceId, @Nullable String deviceType,
         @Nonnull List<String> authMethods, @Nullable String workspaceId) {
      // The int userId is boxed here. The failure path passes null instead, which clears any actor
      // id taken from the context.
      auditLoginAttempt(organizationId, tenantId, userId, userName, userUuid, domain, sourceIp, authMethods,
                        userExternalId, deviceId, deviceType, SUCCEEDED, null, workspaceId);
   }

   private void auditLoginAttempt(
         int organizationId, @Nonnull String tenantId, @Nullable Integer userId, @Nonnull String userName, @Nullable String userUuid,
         @Nullable String domain, @Nullable String sourceIp, @Nullable List<String> authMethods, @Nullable String userExternalId,
         @Nullable String deviceId, @Nullable String deviceType, boolean success, @Nullable String failureMessage, @Nullable String workspaceId) {
      Action action = createAction(ActionType.LOGIN, failureMessage, success);
      if (authMethods != null) {
         // Names without a dot are kept as given. Names with a dot are looked up through Messages.
         // For example, ["password", "auth.x"] becomes "password,<text for auth.x>" after the
         // comma join.
         List<String> processedAuthMethods = authMethods.stream().map(methodName -> {
            if (!methodName.contains(".")) {
               return methodName;
            } else {
               return Messages.getMessage(methodName);
            }
         }).collect(Collectors.toList());
         action.getValues().put("authMethods", StringUtils.join(processedAuthMethods, ","));
      }
      // Device and external-id data is written only on success, overwriting the context copies
      // even with null. On failure the values createAction took from the context remain.
      if (success) {
         action.setDeviceId(deviceId);
         action.getValues().put(DEVICE_TYPE, deviceType);
         action.getValues().put(ACTOR_EXTERNAL_ID, userExternalId);
      }

      // These overrides run after createAction, so explicit arguments replace context values,
      // including a null userId or workspaceId.
      action.setOrganizationId(organizationId);
      action.setTenantId(tenantId);
      action.setActorUserName(userName);
      action.setActorId(userId);
      action.setActorUuid(getUUIDFromString(userUuid));
      action.setActorDomain(domain);
      action.setSourceIp(sourceIp);
      action.setWorkspaceId(workspaceId);

      save(action);
   }

   @Override
   public void auditLoginByUserInputFailure(
         int organizationId, @Nonnull String tenantId, @Nonnull String userInput, @Nullable String sourceIp,
         @Nullable String failureMessage) {
      // In failure cases, LoginByUserInputActions will not have userExternalId
      auditLoginByUserInput(organizationId, tenantId, userInput, null, null, sourceIp, NO_USER_EXTERNAL_ID,
                            NO_DEVICE_ID, NO_DEVICE_TYPE, FAILED, failureMessage);
   }

   @Override
   public void auditLoginByUserInputSuccess(int organizationId, @Nonnull String tenantId, @Nonnull String userInput,
                                            @Nonnull String username, @Nullable String domain,
                                            @Nullable String sourceIp,
                                            @Nullable String userExternalId, @Nullable String deviceId,
                                            @Nullable String deviceType) {
      auditLoginByUserInput(organizationId, tenantId, userInput, username, domain, sourceIp, userExternalId, deviceId,
                            deviceType, SUCCEEDED, null);
   }

   @VisibleForTesting
   protected Action auditLoginByUserInput(
         int organizationId, @Nonnull String tenantId, @Nonnull String userInput, @Nullable String username,
         @Nullable String domain, @Nullable String sourceIp,
         @Nullable String userExternalId, @Nullable String deviceId, @Nullable String deviceType,
         boolean success,
         @Nullable String failureMessage) {
      // Fails fast with NullPointerException before any Action is built when the user input is
      // missing.
      Preconditions.checkNotNull(userInput);
      Action action = createAction(ActionType.LOGIN_BY_USER_IDENTIFIER, failureMessage, success);
      // On success, null username or domain is shown as empty brackets. For example, username
      // "jdoe" with a null domain yields "Found user with username [jdoe] in domain []".
      if (success) {
         String usernameToUse = username;
         if (usernameToUse == null) {
            usernameToUse = "";
         }
         String domainToUse = domain;
         if (domainToUse == null) {
            domainToUse = "";
         }
         action.getValues().put("message", String.format("Found user with username [%s] in domain [%s]", usernameToUse, domainToUse));
         action.setDeviceId(deviceId);
         action.getValues().put(DEVICE_TYPE, deviceType);
         action.getValues().put(ACTOR_EXTERNAL_ID, userExternalId);
      }
      action.setOrganizationId(organizationId);
      action.setTenantId(tenantId);
      action.setSourceIp(sourceIp);
      // The raw identifier the user typed becomes the object id on both success and failure.
      action.setObjectId(userInput);

      // Returns the saved Action so tests can inspect it.
      return save(action);
   }

   @Override
   public void auditIdPDiscoveryFailure(int organizationId, @Nonnull String tenantId, @Nonnull String sourceIp,
                                        @Nullable UUID userStoreUuid, @Nonnull Set<String> triedAuthMethods) {
      // Supplies the default failure text "IdP not found" to the full overload.
      auditIdPDiscoveryFailure(organizationId, tenantId, sourceIp, userStoreUuid, triedAuthMethods, "IdP not found");
   }

   @Override
   public void auditIdPDiscoveryFailure(int organizationId, @Nonnull String tenantId, @Nonnull String sourceIp,
                                        @Nullable UUID userStoreUuid, @Nonnull Set<String> triedAuthMethods,
                                        @Nonnull String failureMessage) {
      Action action = createAction(ActionType.IDP_DISCOVERY_FAILURE, failureMessage, FAILED);
      StringBuilder messageBuilder = new StringBuilder("Unable to find authenticating IdP for request came from ");
      messageBuilder.append(sourceIp);
      if (userStoreUuid != null) {
         messageBuilder.append(" for userstore ").append(userStoreUuid.toString());
      }
      messageBuilder.append(".");
      action.getValues().put("message", messageBuilder.toString());
      action.setOrganizationId(organizationId);
      action.setTenantId(tenantId);
      action.setSourceIp(sourceIp);
      // The tried methods are space-joined in the set's iteration order to form the object id.
      action.setObjectId(StringUtils.join(triedAuthMethods, " "));

      save(action);
   }

   @Override
   public void auditRedirectDenied(int organizationId, @Nonnull String tenantId, @Nullable String sourceIp,
                                   @Nonnull String redirectUrl, @Nullable String failureMessage) {
      Action action = createAction(ActionType.REDIRECT_DENIED, failureMessage, FAILED);
      action.setOrganizationId(organizationId);
      action.setTenantId(tenantId);
      action.setSourceIp(sourceIp);
      action.getValues().put("redirectUrl", redirectUrl);

      save(action);
   }

   @Override
   public void auditAppLaunchAttempt(@Nonnull UUID appUUID, @Nonnull String appName, @Nonnull String appType, boolean success,
                                     @Nullable String failureMessage) {
      // Rejects a null app name. A null appUUID would fail on the toString call below.
      Preconditions.checkNotNull(appName);

      Action action = createAction(ActionType.LAUNCH, failureMessage, success);
      action.setObjectName(appName);
      // The app's UUID is recorded as a string object id, and its type under "resourceType".
      action.setObjectId(appUUID.toString());
      action.getValues().put("resourceType", appType);

      save(action);
   }

   @Override
   public void auditThirdPartyAppLaunchAttempt(@Nonnull UUID appUUID, @Nonnull String appName, @Nonnull String appType, @Nonnull
   String targetUrl, boolean success, @Nullable String failureMessage) {
      Preconditions.checkNotNull(appName);

      Action action = createAction(ActionType.LAUNCH, failureMessage, success);
      action.setObjectName(appName);
      action.setObjectId(appUUID.toString());
      action.getValues().put("resourceType", appType);
      // Differs from auditAppLaunchAttempt only by also recording the target URL under
      // "redirectUrl".
      action.getValues().put("redirectUrl", targetUrl);

      save(action);
   }

   @Override
   public void auditInvalidAppLaunchAttempt(@Nullable String appUUID, @Nullable String appName, @Nullable String appType,
                                            @Nullable String failureMessage) {
      // Every argument may be null here, and the id is stored as given without UUID parsing,
      // because the launch request itself was not valid.
      Action action = createAction(ActionType.LAUNCH_ERROR, failureMessage, FAILED);
      action.setObjectName(appName);
      action.setObjectId(appUUID);
      action.getValues().put("resourceType", appType);

      save(action);
   }

   @Override
   public void auditResourceAccess(@Nonnull String url, boolean success, @Nullable String failureMessage) {
      // A null URL is rejected before any Action is created.
      Preconditions.checkNotNull(url);

      Action action = createAction(ActionType.RESOURCE, failureMessage, success);
      action.getValues().put("resource", url);

      save(action);
   }
   
   @Override
   public void auditRBACFailure(@Nonnull String rbacResource,
                                @Nullable String rbacSubResource,
                                @Nonnull String rbacAction,
                                @Nullable String failureMessage) {
      Preconditions.checkNotNull(rbacResource);

      // RBAC denials share the RESOURCE type and always record success "false". They are told
      // apart by the "subresource" and "action" values.
      Action action = createAction(ActionType.RESOURCE, failureMessage, false);
      action.getValues().put("resource", rbacResource);
      // A null sub-resource is stored as the literal string "null", so the key is always present.
      action.getValues().put("subresource", rbacSubResource == null ? "null" : rbacSubResource);
      action.getValues().put("action", rbacAction);

      save(action);
   }

   @Override
   public void auditSystemUpdate(boolean success, @Nullable String failureMessage) {
      Action action = createAction(ActionType.SYSTEM_UPDATE, failureMessage, success);

      save(action);
   }

   @Override
   public void auditOAuth2(@Nullable String clientId, @Nullable String message) {
      // OAuth2 events are always recorded as successful. Client id and message are added only when
      // non-null.
      Action action = createAction(ActionType.OAUTH2, NO_FAILURE_MESSAGE, SUCCEEDED);
      if (clientId != null) {
         action.setObjectId(clientId);
      }
      if (message != null) {
         action.getValues().put("message", message);
      }

      save(action);
   }

   @Override
   public void auditSamlValidation(int idOrganization, @Nonnull String tenantId,
                                   @Nonnull String idpName, int idIdentityProvider,
                                   @Nonnull String recipientName, @Nonnull String username,
                                   @Nullable String userUuid, @Nullable String domain,
                                   boolean success, @Nullable String failureMessage) {
      // The actor comes from the arguments, not the context. The IdP's numeric id becomes the
      // string object id.
      Action action = createAction(ActionType.SAML_VALIDATION, failureMessage, success);
      action.setActorUserName(username);
      action.setActorUuid(getUUIDFromString(userUuid));
      action.setActorDomain(domain);
      action.setOrganizationId(idOrganization);
      action.setTenantId(tenantId);
      action.setObjectName(idpName);
      action.setObjectId(String.valueOf(idIdentityProvider));
      // The failure text is written under "message" as well, even when null. When non-null,
      // createAction already stored it under "failureMessage".
      action.getValues().put("message", failureMessage);

      save(action);
   }

   @Override
   public void auditIDPActivation(@Nonnull String idpName, int idIdentityProvider, boolean success,
                                  @Nullable String failureMessage) {
      Action action = createAction(ActionType.IDP_ACTIVATION, failureMessage, success);
      action.setObjectName(idpName);
      action.setObjectId(String.valueOf(idIdentityProvider));

      save(action);
   }

   @Override
   public void auditSamlRequestSuccess(int idOrganization, @Nonnull String tenantId,
                                       @Nonnull String issuedToUser,
                                       @Nullable UUID resourceUuid, @Nullable String resourceName) {
      // Success events use the artifact wording ("Issuing artifact for user"), while plain
      // processing uses "Request for user".
      auditSAMLRequest(idOrganization, tenantId, issuedToUser, resourceUuid, resourceName, true);
   }

   @Override
   public void auditSamlRequestProcess(int idOrganization, @Nonnull String tenantId,
                                       @Nullable String requestForUser,
                                       @Nullable UUID resourceUuid, @Nullable String resourceName) {
      auditSAMLRequest(idOrganization, tenantId, requestForUser, resourceUuid, resourceName, false);
   }

   @Override
   public void auditSamlRequestProcessFailure(int idOrganization, @Nonnull String tenantId,
                                              @Nonnull String failureMessage,
                                              @Nullable String requestForUser,
                                              @Nullable UUID resourceUuid, @Nullable String resourceName) {
      // Failure events reuse the request builder with success false and the non-artifact wording,
      // carrying the failure text.
      auditSAMLRequest(idOrganization, tenantId, false, failureMessage, requestForUser, resourceUuid, resourceName, false);
   }

   @Override
   public void auditSamlArtifactCreation(int idOrganization, String tenantId,
                                         @Nonnull String userName, @Nonnull String ip,
                                         @Nonnull String samlResponse, @Nonnull String expireTime,
                                         @Nonnull String issuedTo) {
      // Always a success event. The SAML response, expiry and recipient are kept as values, and
      // actor name and IP override the context.
      Action action = createAction(ActionType.SAML_ARTIFACT_CREATE, NO_FAILURE_MESSAGE, SUCCEEDED);
      action.getValues().put("message", "Created a SAML Artifact, Response and stored in cache");
      action.getValues().put("expireTime", expireTime);
      action.getValues().put("issuedTo", issuedTo);
      action.getValues().put("samlResponse", samlResponse);
      action.setActorUserName(userName);
      action.setSourceIp(ip);
      action.setOrganizationId(idOrganization);
      action.setTenantId(tenantId);

      save(action);
   }

   @Override
   public void auditSamlAssertionEncryptionFailure(@Nullable UUID resourceUuid, @Nullable String resourceName,
                                                   @Nullable String failureMessage) {
      Action action = createAction(ActionType.SAML_ASSERTION_ENCRYPTION, failureMessage, FAILED);
      // Object id is set only when a resource UUID exists; otherwise it keeps whatever
      // createAction left. The name is set even if null.
      if (resourceUuid != null) {
         action.setObjectId(resourceUuid.toString());
      }
      action.setObjectName(resourceName);

      save(action);
   }

   @Override
   public void auditSamlAttributeEncryptionFailure(@Nullable UUID resourceUuid, @Nullable String resourceName, @Nullable String failureMessage) {
      // Same shape as the assertion-encryption failure, differing only in action type.
      Action action = createAction(ActionType.SAML_ATTRIBUTE_ENCRYPTION, failureMessage, FAILED);
      if (resourceUuid != null) {
         action.setObjectId(resourceUuid.toString());
      }
      action.setObjectName(resourceName);

      save(action);
   }

   protected Action auditSAMLRequest(int idOrganization, @Nonnull String tenantId,
                                     @Nullable String requestForUser,
                                     @Nullable UUID resourceUuid, @Nullable String resourceName, boolean forArtifact) {
      // Fixes the outcome to success with no failure text and delegates to the full builder.
      return auditSAMLRequest(idOrganization, tenantId, SUCCEEDED, NO_FAILURE_MESSAGE, requestForUser, resourceUuid, resourceName, forArtifact);
   }

   private Action auditSAMLRequest(int idOrganization, @Nonnull String tenantId,
                                   boolean isSuccess, @Nullable String failureMessage,
                                   @Nullable String requestForUser,
                                   @Nullable UUID resourceUuid, @Nullable String resourceName, boolean forArtifact) {
      Action action = createAction(ActionType.SAML_REQUEST, failureMessage, isSuccess);
      // Builds the message from the artifact flag and user. For example, artifact with user
      // "alice" gives "Processed an incoming authnrequest. Issuing artifact for user alice". A
      // null user leaves the text ending in "for user ".
      StringBuilder message = new StringBuilder("Processed an incoming authnrequest.");
      if (forArtifact) {
         message.append(" Issuing artifact for user ");
      } else {
         message.append(" Request for user ");
      }
      if (requestForUser != null)
         message.append(requestForUser);
      action.getValues().put("message", message.toString());
      action.setOrganizationId(idOrganization);
      action.setTenantId(tenantId);
      if (resourceUuid != null) {
         action.setObjectId(resourceUuid.toString());
      }
      action.setObjectName(resourceName);

      return save(action);
   }

   @Override
   public void auditAcceptTerms(int organizationId, @Nonnull String tenantId, @Nonnull String userId,
                                   @Nonnull String userName, @Nullable String domain) {
      // A null user name is rejected before the Action is built.
      Preconditions.checkNotNull(userName);

      Action action = createAction(ActionType.TERMS_ACCEPTANCE, NO_FAILURE_MESSAGE, SUCCEEDED);
      action.setOrganizationId(organizationId);
      action.setTenantId(tenantId);
      // The same userId string serves as object id and is parsed as the actor UUID. A non-UUID
      // string leaves the actor UUID null.
      action.setObjectId(userId);
      action.setObjectName(userName);
      action.setActorUserName(userName);
      action.setActorUuid(getUUIDFromString(userId));
      action.setActorDomain(domain);
      save(action);
   }

   @Override
   public void auditDataExported(@Nonnull String exportType, @Nullable String actorUserName, @Nullable String objectType,
                                     @Nullable Audit.Type objectAction, @Nullable String linkedObjectType,
                                     @Nullable String objectName, @Nullable Long fromTimeMillis, @Nullable Long toTimeMillis,
                                     @Nullable Integer startIndex, @Nullable Integer pageSize, boolean success) {
      // Export events carry no failure text. Null filters are stored as null values, while
      // startIndex and pageSize are added only when present.
      Action action = createAction(ActionType.AUDIT_DATA_EXPORTED, NO_FAILURE_MESSAGE, success);
      action.setObjectName(exportType);
      action.getValues().put("actorUserName", actorUserName);
      action.getValues().put("objectType", objectType);
      action.getValues().put("objectAction", objectAction == null ? null : objectAction.name());
      action.getValues().put("linkedObjectType", linkedObjectType);
      action.getValues().put("objectName", objectName);
      action.getValues().put("fromTimeMillis", fromTimeMillis == null ? null : fromTimeMillis.toString());
      action.getValues().put("toTimeMillis", toTimeMillis == null ? null : toTimeMillis.toString());
      if (startIndex != null) {
         action.getValues().put("startIndex", startIndex.toString());
      }
      if (pageSize != null) {
         action.getValues().put("pageSize", pageSize.toString());
      }
      save(action);
   }

   @Override
   public void addSyncAlert(List<SyncAlert> syncAlerts) {
      // Each alert is published as its own document, in list order.
      for (SyncAlert syncAlert : syncAlerts)
         save(syncAlert);
   }

   @Override
   public void addSyncResult(@Nonnull SyncResult syncResult) {
      save(syncResult);
   }

   @Override
   public void addResourceSyncAlerts(List<ResourceSyncProfileAlert> syncAlerts) {
      // Each resource-sync alert is published separately, like addSyncAlert.
      for (ResourceSyncProfileAlert syncAlert : syncAlerts)
         save(syncAlert);
   }

   @Override
   public void addResourceSyncResults(@Nonnull ResourceSyncResults resourceSyncResults) {
      // Sync result documents are published unchanged, without createAction defaults.
      save(resourceSyncResults);
   }

   @Override
   public void addResourceSyncResultSummary(@Nonnull ResourceSyncResultSummary resourceSyncResultSummary) {
      save(resourceSyncResultSummary);
   }

   @Override
   public void addEntitlementResults(@Nonnull EntitlementSyncResults entitlementSyncResults) {
      save(entitlementSyncResults);
   }

   private UUID getUUIDFromString(@Nullable String uuid) {
      // Null and malformed input both yield null, so callers can pass unvalidated strings.
      if (uuid == null)
         return null;

      try {
         return UUID.fromString(uuid);
      } catch (IllegalArgumentException e) {
         return null;
      }
   }

   @VisibleForTesting
   Action createAction(@Nonnull ActionType access, @Nullable String failureMessage, boolean success) {
      // Every explicit audit starts here. Actor, tenant, device, workspace and IP come from the
      // current context, and callers override fields afterwards.
      final AuditContext context = AuditContext.getOrCreate();

      Action action = new Action();
      action.setOrganizationId(context.getUsersOrganizationId());
      action.setTenantId(context.getTenantId());
      // The action type's string form is used as the object type, so that is how events are
      // categorized.
      action.setObjectType(access.toString());
      action.setActorUserName(context.getUserName());
      action.setActorDomain(context.getUserDomain());
      action.setActorUuid(context.getUserUUID());
      action.setDeviceId(context.getDeviceId());
      action.setWorkspaceId(context.getWorkspaceId());
      action.setSourceIp(context.getSourceIp());
      // The outcome is stored as the string "true" or "false".
      action.getValues().put("success", String.valueOf(success));
      action.getValues().put(DEVICE_TYPE, context.getDeviceType());
      action.getValues().put(ACTOR_EXTERNAL_ID, context.getUserExternalId());

      // A context user id of -1 leaves the actor id unset. Any other value, including null, is
      // copied through.
      if (!Integer.valueOf(-1).equals(context.getUserId())) {
         action.setActorId(context.getUserId());
      }

      // The "failureMessage" key exists only when text is given. Success events that pass
      // informational text still store it under this key.
      if (failureMessage != null) {
         action.getValues().put("failureMessage", String.valueOf(failureMessage));
      }

      return action;
   }

   @Override
   public boolean isWorkerThreadAlive() {
      // Reports whether the publisher's dispatcher is running, for health checks.
      return eventPublisher.isDispatcherAlive();
   }

   @Override
   public Integer getAuditQueueSize() {
      // Exposes the publisher's pending-event count, for health checks.
      return eventPublisher.getQueueSize();
   }

   @Override
   public boolean isAnalyticsServerReady() {
      String analyticsUrl = horizonPropertyHolder.getAnalyticsUrl();
      Boolean analyticsServerReady = false;

      try {
         // Requests analyticsUrl + "/AUDIT/API/1.0/REST/system/health/ready" and expects a Boolean
         // body.
         analyticsServerReady =
               restTemplate.getForObject(analyticsUrl + "/AUDIT/API/1.0/REST" + "/system/health/ready",
                     Boolean.class
               );
      } catch (HttpServerErrorException | HttpClientErrorException e) {
         // A 404 is logged as the service being unreachable. Other HTTP errors are logged as
         // warnings. The result stays false in both cases.
         if (HttpStatus.NOT_FOUND.equals(e.getStatusCode())) {
            log.error("Cannot connect to Analytics service at: " + analyticsUrl);
         } else {
            log.warn("Could not retrieve health status from Analytics service: " + e.getMessage(), e);
         }
      } catch (Exception e) {
         // Any other failure, such as a connection error, is logged at error level and also yields
         // false.
         log.error("Could not retrieve health status from Analytics service: " + e.getMessage(), e);
      }

      // A null response body counts as not ready, so the method never returns null.
      return analyticsServerReady == null ? false : analyticsServerReady;
   }

   @Override
   public Long getPollInterval() {
      // Converts the 1-second dispatcher interval to 1000 ms.
      return TimeUnit.SECONDS.toMillis(DEFAULT_PUBLISHER_DISPATCHER_INTERVAL_IN_SECONDS);
   }

   @Override
   public void auditPasswordLockout(
         int organizationId, @Nonnull String tenantId, int userId, @Nonnull String userName, @Nullable String failureMessage) {
      // Lockouts are always recorded as failures. The locked user is the object, and the actor
      // stays whatever the context holds.
      Action action = createAction(ActionType.PASSWORD_LOCKOUT, failureMessage, FAILED);
      action.setOrganizationId(organizationId);
      action.setTenantId(tenantId);
      action.setObjectId(String.valueOf(userId));
      action.setObjectName(userName);
      save(action);
   }

   @Override
   public void auditPasswordUnlock(int organizationId, @Nonnull String tenantId, int userId, @Nonnull String userName,
                                   @Nullable String message) {
      // The message argument fills createAction's failure-text slot, so on this success event it
      // is stored under "failureMessage" when non-null.
      Action action = createAction(ActionType.PASSWORD_UNLOCK, message, SUCCEEDED);
      action.setOrganizationId(organizationId);
      action.setTenantId(tenantId);
      action.setObjectId(String.valueOf(userId));
      action.setObjectName(userName);
      save(action);
   }

   @Override
   public void auditPasswordReset(int targetOrgId, @Nonnull String targetTenantId, int targetUserId, @Nonnull String targetUserName,
                                  @Nonnull String targetUserDomain, boolean credentialReturnedToCaller, boolean success) {
      String resetRequestMessage;
      String resetMessage;

      // Chooses the wording. Returned-and-successful gives the "credential shared with caller"
      // texts. Otherwise the request text is plain and the reset text depends on success, so
      // returned but failed gives "User's password was not reset".
      if (wasCredentialSharedToCaller(credentialReturnedToCaller, success)) {
         resetRequestMessage = "Reset user password requested - password change credential shared with caller";
         resetMessage = "User's password was reset - password change credential shared with caller";
      } else {
         resetRequestMessage = "Reset user password requested";
         if (success) {
            resetMessage = "User's password was reset";
         } else {
            resetMessage = "User's password was not reset";
         }
      }

      // Always audit the request as the current actor
      Action action = createAction(ActionType.PASSWORD_RESET_REQUEST, resetRequestMessage, success);
      // The first event has the requester as actor, from the context, and the target user as
      // object.
      action.setObjectId(String.valueOf(targetUserId));
      action.setObjectName(targetUserName);
      save(action);

      // Read after the first save so the requester's id and name can become the object of the
      // second event.
      AuditContext context = AuditContext.getOrCreate();

      // Also audit the reset as the target user when they belong to a different organization
      if (mustAuditEventAsActor(targetOrgId, targetUserId)) {
         // The second event swaps roles: the target user is actor in the target organization and
         // the requester is object. UUID, device, workspace and IP are cleared so the requester's
         // session data is not attributed to the target. For example, context org 5 with target
         // org 7 produces both events, while target org 5 produces only the request.
         action = createAction(ActionType.PASSWORD_RESET, resetMessage, success);
         action.setOrganizationId(targetOrgId);
         action.setTenantId(targetTenantId);
         action.setActorUserName(targetUserName);
         action.setActorId(targetUserId);
         action.setActorDomain(targetUserDomain);
         action.setObjectId(String.valueOf(context.getUserId()));
         action.setObjectName(context.getUserName());
         action.setActorUuid(null);
         action.setDeviceId(null);
         action.setWorkspaceId(null);
         action.setSourceIp(null);
         save(action);
      }
   }

   @Override
   public void auditTenantNameReservationFailure(int orgId, @Nonnull String orgName, @Nonnull String parentOrgName,
                                                 @Nonnull String userUUID, @Nullable String reservationRegion) {
      String message = "Tenant name reservation failed";
      // The organization name stands in as tenant id and object name, and the reservation details
      // are kept as separate values.
      Action action = createAction(ActionType.TENANT_NAME_RESERVATION_FAILURE, message, FAILED);
      action.setOrganizationId(orgId);
      action.setTenantId(orgName);
      action.setObjectName(orgName);
      action.getValues().put("orgName", orgName);
      action.getValues().put("parentOrgName", parentOrgName);
      action.getValues().put("userUUID", userUUID);
      action.getValues().put("reservationRegion", reservationRegion);
      save(action);
   }

   @Override
   public void auditPasswordChange(boolean success) {
      // Failure text is supplied only on failure, so a success event has no "failureMessage"
      // value.
      String message = success ? null : "User's password was not changed";
      Action action = createAction(ActionType.PASSWORD_CHANGE, message, success);
      save(action);
   }

   @Override
   public void auditOneTimeAccessTokenCreate(@Nonnull String resource, long expires, boolean success) {
      // The outcome text is passed in the failure slot for both success and failure. Expiry is
      // recorded only for a successful creation.
      String message = success ? "OneTimeAccess Token create request succeed." :
                              "OneTimeAccess Token create request failed.";
      Action action = createAction(ActionType.OneTimeAccessToken, message, success);
      action.setObjectName(resource);
      action.getValues().put("event", "CREATE");
      if (success) {
         action.getValues().put("expires", String.valueOf(expires));
      }
      save(action);
   }

   @Override
   public void auditOneTimeAccessTokenClaim(@Nonnull String resource, boolean success) {
      String message = success ? "OneTimeAccess Token claim request succeed." :
                              "OneTimeAccess Token claim request failed.";
      // Claims share the token action type with creation and are distinguished by the "event"
      // value "CLAIM".
      Action action = createAction(ActionType.OneTimeAccessToken, message, success);
      action.setObjectName(resource);
      action.getValues().put("event", "CLAIM");
      save(action);
   }

   @Override
   public void auditMfaEnrollment(
         int organizationId, @Nonnull String tenantId, int userId,
         @Nonnull String targetUserName, @Nullable String targetUserDomain,
         @Nullable String mfaId, @Nullable String mfaFactor) {
      // The enrolled user is recorded as actor. Null domain, factor id and factor name become
      // empty strings rather than null.
      Action action = createAction(ActionType.MFA_ENROLL, NO_FAILURE_MESSAGE, SUCCEEDED);
      action.setOrganizationId(organizationId);
      action.setTenantId(tenantId);
      action.setActorUserName(targetUserName);
      action.setActorId(userId);
      action.setActorDomain(null != targetUserDomain ? targetUserDomain : "");
      action.setObjectId(null != mfaId ? mfaId : "");
      action.setObjectName(null != mfaFactor ? mfaFactor : "");
      save(action);
   }

   @Override
   public void auditMfaReset(
         int organizationId, @Nonnull String tenantId, int userId,
         @Nonnull String targetUserName, @Nullable String targetUserDomain,
         @Nullable String mfaId, @Nullable String mfaFactor) {
      // Same field mapping as enrollment, differing only in the action type.
      Action action = createAction(ActionType.MFA_RESET, NO_FAILURE_MESSAGE, SUCCEEDED);
      action.setOrganizationId(organizationId);
      action.setTenantId(tenantId);
      action.setActorUserName(targetUserName);
      action.setActorId(userId);
      action.setActorDomain(null != targetUserDomain ? targetUserDomain : "");
      action.setObjectId(null != mfaId ? mfaId : "");
      action.setObjectName(null != mfaFactor ? mfaFactor : "");
      save(action);
   }

   /**
    * Determine whether or not to audit event as actor. Any event involving a different organization must be audited as actor.
    */
   private boolean mustAuditEventAsActor(Integer targetOrgId, Integer targetUserId) {
      // Both arguments come from autoboxed ints in auditPasswordReset, so in practice the result
      // depends on whether the target organization differs from the context's organization.
      return targetOrgId != null && !Objects.equals(targetOrgId, AuditContext.getOrCreate()
                                                                             .getUsersOrganizationId()) && targetUserId != null;
   }

   private boolean wasCredentialSharedToCaller(boolean credentialReturnedToCaller, boolean success) {
      // True only when the credential was returned and the reset succeeded.
      return credentialReturnedToCaller && success;
   }

   @Override
   public void auditServiceInstanceDelete(int organizationId, @Nonnull String tenantId, int userId, @Nonnull String userName,
                                          @Nullable String userUuid, @Nullable String domain, @Nullable String sourceIp,
                                          @Nullable String hostName, @Nullable String version, @Nullable String actionValue,
                                          @Nullable String status) {
      // Actor fields come from the arguments. The host name is the object name.
      Action action = createAction(ActionType.SERVICE_INSTANCE_DELETE, NO_FAILURE_MESSAGE, SUCCEEDED);
      action.setOrganizationId(organizationId);
      action.setTenantId(tenantId);
      action.setActorUserName(userName);
      action.setActorId(userId);
      action.setActorUuid(getUUIDFromString(userUuid));
      action.setActorDomain(domain);
      action.setSourceIp(sourceIp);
      action.setObjectName(hostName);

      // Adds the deletion details to the map createAction created, recording the source IP both as
      // the Action's IP and under "IPAddress", then sets the same map back.
      Map<String, String> values = action.getValues();
      values.put("IPAddress", sourceIp);
      values.put("hostName", hostName);
      values.put("version", version);
      values.put("action", actionValue);
      values.put("status", status);
      action.setValues(values);

      save(action);
   }

   @Override
   public void auditConnectorUnreachable(int organizationId, @Nonnull String tenantId,
                                         @Nonnull String url, @Nonnull String errorMessage) {
      // Only organization and tenant override the context. The error text is stored under
      // "failureMessage".
      Action action = createAction(ActionType.CONNECTOR_UNREACHABLE, errorMessage, FAILED);
      action.setOrganizationId(organizationId);
      action.setTenantId(tenantId);
      save(action);
   }

   @Override
   public void auditTLSConnection(@Nonnull String url, String ipAddress, @Nonnull ActionType actionType,
                                  @Nullable String message, boolean success) {
      // The caller chooses the action type. The URL is recorded under "resource" and the peer IP
      // under "ipAddress".
      Action action = createAction(actionType, message, success);
      action.getValues().put("resource", url);
      action.getValues().put(IP_ADDRESS, ipAddress);
      save(action);
   }

   @Override
   public void auditDirectorySyncFailure(@Nonnull String directoryConfigName,
                                        @Nullable String connectorVersion,
                                        @Nonnull String message) {
      // Always a failure event. The connector version, which may be null, and the directory name
      // are stored as values.
      Action action = createAction(ActionType.DIRECTORY_SYNC_FAILURE, message, FAILED);
      action.getValues().put(CONNECTOR_VERSION, connectorVersion);
      action.getValues().put(DIRECTORY_NAME, directoryConfigName);
      save(action);
   }
}
