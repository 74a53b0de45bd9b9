/*
 * Builds the exceptions raised when launching a resource fails, each pairing a FailureMessage key
 * with action-item text that tells an administrator what to do next. Static factories choose the
 * failure kind and either keep the default action text, copy an ActionItem's text as is, or fill
 * its %s placeholders from caller arguments through String.format. Constructors that take a
 * resource UUID record it as a parameter under "resourceUUID". getAuditMessage later resolves the
 * failure key to English text and appends the action text. The two nested enums look up constants
 * by key, but FailureMessage throws on a miss while ActionItem logs and falls back to
 * DEFAULT_ACTION.
 */
package com.vmware.horizon.common.api.exception;

import com.vmware.horizon.common.utils.Messages;
import com.vmware.horizon.exceptions.HorizonException;

import java.util.Locale;
import java.util.UUID;

import javax.annotation.Nonnull;

import org.apache.log4j.Logger;

public class ResourceLaunchServiceException extends HorizonException {

    /**
     * Only ActionItem.getByKey uses this logger. It is static so that the nested enum can reach
     * it.
     */
    private static final Logger logger = Logger.getLogger(ResourceLaunchServiceException.class);

    /**
     * Parameter name under which every UUID-taking constructor records the resource id through
     * addParameter.
     */
    private static final String RESOURCE_UUID = "resourceUUID";
    private static final String DEFAULT_ACTION_ITEM = "Save the Virtual Apps Collections: %s configuration in "
            + "VMware Identity Manager and try launching the resource again.";
    /**
     * These text fragments are compile-time constants, so the compiler inlines them into the
     * ActionItem constants. The enum can therefore use them without depending on class
     * initialization order.
     */
    private static final String SAML_ENABLED_ACTION_ITEM = "Ensure that SAML is enabled on the Horizon Connection "
            + "Server. ";
    /**
     * Carries one %s. Any action item built from it needs exactly one format argument when it goes
     * through getFormattedActionItemMessage.
     */
    private static final String METADATA_CONTENT_ACTION_ITEM = "Verify that this URL displays the metadata content: "
            + "%s. If the URL does not display the metadata content, restart the server.";
    private static final String MIGRATE_TO_VIRTUAL_APPS_ACTION_ITEM = "Ensure that you have the latest version of "
            + "connectors and that you migrate all existing integrations to Virtual Apps Collections.";

    /**
     * Set by every constructor. It drives getAuditMessage even when the superclass message differs
     * from this key.
     */
    private final FailureMessage failureMessage;
    /**
     * The field initializer runs before each constructor body, so constructors without an
     * action-item argument keep DEFAULT_ACTION's text. The action-item constructors overwrite it
     * with whatever string they are given.
     */
    private String formattedActionItemMessage = ActionItem.DEFAULT_ACTION.value;

    /**
     * No resource UUID parameter and no cause. The superclass message is the failure key itself,
     * not the resolved text.
     */
    public ResourceLaunchServiceException(FailureMessage failureMessage) {
        super(failureMessage.getMessage());
        this.failureMessage = failureMessage;
    }

    /**
     * Delegates with a null cause, so the UUID is still recorded while the action text stays at
     * the default.
     */
    public ResourceLaunchServiceException(FailureMessage failureMessage, UUID resourceUUID) {
        this(failureMessage, resourceUUID, null);
    }

    /**
     * Passes the failure key, not localized text, to the superclass as the exception message.
     */
    public ResourceLaunchServiceException(FailureMessage failureMessage, UUID resourceUUID, Throwable cause) {
        super(failureMessage.getMessage(), cause);
        this.failureMessage = failureMessage;
        addParameter(RESOURCE_UUID, resourceUUID);
    }

    /**
     * Takes action text that the caller has already formatted. No placeholder substitution happens
     * here.
     */
    public ResourceLaunchServiceException(FailureMessage failureMessage, String formattedActionItemMessage,
                                          UUID resourceUUID, Throwable cause) {
        super(failureMessage.getMessage(), cause);
        this.failureMessage = failureMessage;
        this.formattedActionItemMessage = formattedActionItemMessage;
        addParameter(RESOURCE_UUID, resourceUUID);
    }

    /**
     * The only constructor whose superclass message is chosen by the caller instead of the failure
     * key. getFailureMessage and getAuditMessage still report the given failure kind.
     */
    public ResourceLaunchServiceException(FailureMessage failureMessage, String formattedActionItemMessage,
            UUID resourceUUID, String message, Throwable cause) {
        super(message, cause);
        this.failureMessage = failureMessage;
        this.formattedActionItemMessage = formattedActionItemMessage;
        addParameter(RESOURCE_UUID, resourceUUID);
    }

    /**
     * Factories that take only a UUID and a cause leave the action text at DEFAULT_ACTION's value.
     */
    public static ResourceLaunchServiceException aUserSubscriptionNotFound(UUID resourceUUID, Throwable cause) {
        return new ResourceLaunchServiceException(FailureMessage.NOT_FOUND_USER_SUBSCRIPTION, resourceUUID, cause);
    }

    /**
     * The action item's raw value is stored without String.format, so any %s in it, as in
     * EMPTY_KEY_FROM_CONNECTOR, stays literal in the audit text.
     */
    public static ResourceLaunchServiceException anAttributeNotFoundException(UUID resourceUUID, ActionItem
            actionItem, Throwable cause) {
        return new ResourceLaunchServiceException(FailureMessage.NOT_FOUND_ATTRIBUTE, actionItem.value,
                resourceUUID, cause);
    }

    public static ResourceLaunchServiceException anAttributeNotFoundException(UUID resourceUUID, Throwable cause) {
        return new ResourceLaunchServiceException(FailureMessage.NOT_FOUND_ATTRIBUTE, resourceUUID, cause);

    }

    public static ResourceLaunchServiceException aUserPrincipalNotFound(UUID resourceUUID, Throwable cause) {
        return new ResourceLaunchServiceException(FailureMessage.NOT_FOUND_USER_PRINCIPAL, resourceUUID, cause);

    }

    /**
     * Maps the credentials exception's message back to a failure kind by key. A cause message of
     * "password.expired" yields EXPIRED_PASSWORD. Any message that matches no key, including a
     * null message (equals(null) is false, so getByValue throws), falls back to
     * INVALID_CREDENTIALS. A null cause fails at cause.getMessage() before the try can help.
     */
    public static ResourceLaunchServiceException anInvalidCredentials(UUID resourceUUID,
                                                                      InvalidCredentialsException cause) {
        FailureMessage failureMessage;
        try {
            // getByValue signals a miss with IllegalArgumentException, which is exactly what the
            // catch below turns into the generic credentials failure.
            failureMessage = FailureMessage.getByValue(cause.getMessage());
        } catch (IllegalArgumentException e) {
            failureMessage = FailureMessage.INVALID_CREDENTIALS;
        }

        return new ResourceLaunchServiceException(failureMessage, resourceUUID, cause);
    }

    public static ResourceLaunchServiceException aNotFoundUserPassword(UUID resourceUUID, Throwable cause) {
        return new ResourceLaunchServiceException(FailureMessage.NOT_FOUND_USER_PASSWORD, resourceUUID, cause);

    }

    public static ResourceLaunchServiceException encryptionFailed(UUID resourceUUID, Throwable cause) {
        return new ResourceLaunchServiceException(FailureMessage.ENCRYPTION_FAILED, resourceUUID, cause);

    }

    public static ResourceLaunchServiceException loadTokenInfoFailed(UUID resourceUUID, Throwable cause) {
        return new ResourceLaunchServiceException(FailureMessage.LOAD_TOKEN_INFO_FAILED, resourceUUID, cause);
    }

    public static ResourceLaunchServiceException aTokenExpiredException(UUID resourceUUID, Throwable cause) {
        return new ResourceLaunchServiceException(FailureMessage.SUITE_TOKEN_IS_EXPIRED, resourceUUID, cause);
    }

    public static ResourceLaunchServiceException anUnSupportedEncodingException(UUID resourceUUID, Throwable cause) {
        return new ResourceLaunchServiceException(FailureMessage.UNSUPPORTED_ENCODING_EXCEPTION, resourceUUID, cause);
    }

    public static ResourceLaunchServiceException anInvalidDataException(UUID resourceUUID, Throwable cause) {
        return new ResourceLaunchServiceException(FailureMessage.INVALID_DATA_EXCEPTION, resourceUUID, cause);
    }

    public static ResourceLaunchServiceException anInvalidICAPropertiesException(UUID resourceUUID, Throwable cause) {
        return new ResourceLaunchServiceException(FailureMessage.INVALID_ICA_PROPERTIES, resourceUUID, cause);
    }

    public static ResourceLaunchServiceException aNotFoundICAProperties(UUID resourceUUID, Throwable cause) {
        return new ResourceLaunchServiceException(FailureMessage.NOT_FOUND_ICA_PROPERTIES, resourceUUID, cause);
    }

    /**
     * Factories of this shape pair a fixed failure kind with the caller's ActionItem text and pass
     * no cause. A null actionItem fails when its value is read.
     */
    public static ResourceLaunchServiceException anInvalidNetScalarServer(UUID resourceUUID, ActionItem actionItem) {
        return new ResourceLaunchServiceException(FailureMessage.INVALID_NETSCALAR_EXCEPTION,
                actionItem.value, resourceUUID, null);
    }

    public static ResourceLaunchServiceException aNoSTAServerFoundException(UUID resourceUUID, ActionItem actionItem) {
        return new ResourceLaunchServiceException(FailureMessage.STA_SERVER_NOT_FOUND_EXCEPTION,
                actionItem.value, resourceUUID, null);
    }

    public static ResourceLaunchServiceException anInvalidIntegrationBrokerCertificateException(@Nonnull UUID
            resourceUUID, @Nonnull ActionItem actionItem) {
        return new ResourceLaunchServiceException(FailureMessage.IB_SSL_CERTIFICATE_ERROR, actionItem.value,
                resourceUUID, null);
    }

    public static ResourceLaunchServiceException anInvalidResourceURLException(UUID resourceUUID,
                                                                               ActionItem actionItem) {
        return new ResourceLaunchServiceException(FailureMessage.INVALID_RESOURCE_URL_EXCEPTION,
                actionItem.value, resourceUUID, null);
    }

    public static ResourceLaunchServiceException anInvalidXenFarmServerException(UUID resourceUUID,
                                                                                 ActionItem actionItem) {
        return new ResourceLaunchServiceException(FailureMessage.XENFARM_SERVER_NOT_REACHABLE,
                actionItem.value, resourceUUID, null);
    }

    public static ResourceLaunchServiceException aResourceNotFoundException(UUID resourceUUID,
                                                                            ActionItem actionItem) {
        return new ResourceLaunchServiceException(FailureMessage.RESOURCE_NOT_FOUND_EXCEPTION,
                actionItem.value, resourceUUID, null);
    }

    public static ResourceLaunchServiceException aSessionLimitExceededException(UUID resourceUUID,
                                                                                ActionItem actionItem) {
        return new ResourceLaunchServiceException(FailureMessage.SESSION_LIMIT_HAS_EXCEEDED,
                actionItem.value, resourceUUID, null);
    }

    public static ResourceLaunchServiceException aResourceInUseException(UUID resourceUUID, ActionItem actionItem) {
        return new ResourceLaunchServiceException(FailureMessage.RESOURCE_IN_USE_EXCEPTION,
                actionItem.value, resourceUUID, null);
    }

    public static ResourceLaunchServiceException anInvalidStorefrontURLException(UUID resourceUUID, ActionItem
           actionItem) {
        return new ResourceLaunchServiceException(FailureMessage.INVALID_STOREFRONT_URL_EXCEPTION,
                actionItem.value, resourceUUID, null);
    }

    public static ResourceLaunchServiceException anInvalidClientAccessPortException(UUID resourceUUID, ActionItem
           actionItem) {
        return new ResourceLaunchServiceException(FailureMessage.INVALID_CLIENT_ACCESS_PORT,
                actionItem.value, resourceUUID, null);
    }

    public static ResourceLaunchServiceException aNotAvailableIDP(UUID resourceUUID, ActionItem actionItem, Throwable
            cause) {
        return new ResourceLaunchServiceException(FailureMessage.IDP_NOT_AVAILABLE, actionItem.value, resourceUUID,
                cause);
    }

    public static ResourceLaunchServiceException aNotFoundClientPolicy(UUID resourceUUID, Throwable cause) {
        return new ResourceLaunchServiceException(FailureMessage.NOT_FOUND_CLIENT_POLICY, resourceUUID, cause);
    }

    public static ResourceLaunchServiceException aMetadataExpiredException(UUID resourceUUID, Throwable cause) {
        return new ResourceLaunchServiceException(FailureMessage.METADATA_EXPIRED_EXCEPTION, resourceUUID, cause);
    }

    /**
     * Overload that records the resource UUID but carries no cause and keeps the default action
     * text.
     */
    public static ResourceLaunchServiceException anInvalidLaunchRequest(UUID resourceUUID) {
        return new ResourceLaunchServiceException(FailureMessage.INVALID_LAUNCH_REQUEST, resourceUUID);
    }

    /**
     * Uses the single-argument constructor, so no resourceUUID parameter is recorded at all.
     */
    public static ResourceLaunchServiceException anInvalidLaunchRequest() {
        return new ResourceLaunchServiceException(FailureMessage.INVALID_LAUNCH_REQUEST);
    }

    public static ResourceLaunchServiceException accessPolicyNotFound(UUID resourceUUID, ActionItem actionItem) {
        return new ResourceLaunchServiceException(FailureMessage.ACCESS_POLICY_NOT_DEFINED,
                actionItem.value, resourceUUID, null);
    }

    public static ResourceLaunchServiceException accessPolicyDenied(UUID resourceUUID, ActionItem actionItem) {
        return new ResourceLaunchServiceException(FailureMessage.ACCESS_POLICY_DENIED,
                actionItem.value, resourceUUID, null);
    }

    /**
     * The template has two %s, filled in order with pool then tenant. For example, args "poolA",
     * "t1" give "...available for assignment in the pool poolA for tenant: t1." Fewer than two
     * args makes String.format throw MissingFormatArgumentException, and extra args are ignored.
     */
    public static ResourceLaunchServiceException aHorizonCloudStaticDesktopNotAvailableException(UUID resourceUUID,
                                                                           String...args) {
        return new ResourceLaunchServiceException(FailureMessage.HORIZON_AIR_STATIC_DESKTOP_NOT_AVAILABLE,
                getFormattedActionItemMessage(ActionItem.HORIZON_AIR_STATIC_DESKTOP_NOT_AVAILABLE.value, args),
                resourceUUID, null);
    }

    /**
     * The template has one %s for the mapping expression, so pass at least one argument. The first
     * argument fills it.
     */
    public static ResourceLaunchServiceException aCustomIdMappingEvaluationError(UUID resourceUUID, String...args) {
        return new ResourceLaunchServiceException(FailureMessage.INVALID_CUSTOM_ID_MAPPING,
                getFormattedActionItemMessage(ActionItem.INVALID_CUSTOM_ID_MAPPING.value, args),
                resourceUUID, null);
    }

    /**
     * Same two-argument order as the not-available case: pool first, then tenant.
     */
    public static ResourceLaunchServiceException aHorizonCloudStaticDesktopFailedLaunchException(UUID resourceUUID,
                                                                           String...args) {
        return new ResourceLaunchServiceException(FailureMessage.HORIZON_AIR_STATIC_DESKTOP_FAILED_LAUNCH,
                getFormattedActionItemMessage(ActionItem.HORIZON_AIR_STATIC_DESKTOP_FAILED_LAUNCH.value, args),
                resourceUUID, null);
    }

    /**
     * The action text is fixed and has no placeholders, so no arguments are needed.
     */
    public static ResourceLaunchServiceException aFederationArtifactsNotFoundException(UUID resourceUUID, Exception
            cause) {
        return new ResourceLaunchServiceException(FailureMessage.FEDERATION_ARTIFACT_NOT_FOUND,
                ActionItem.FEDERATION_ARTIFACTS_NOT_FOUND.value, resourceUUID, cause);
    }

    /**
     * Passes the default action text explicitly, which yields the same text the field initializer
     * would leave.
     */
    public static ResourceLaunchServiceException aSamlArtifactCreateFailureException(UUID resourceUUID, Exception
            cause) {
        return new ResourceLaunchServiceException(FailureMessage.SAML_ARTIFACT_CREATE_ERROR,
                ActionItem.DEFAULT_ACTION.value, resourceUUID, cause);
    }


    /**
     * The action template has one %s for the collection name. The cause is kept for chaining.
     */
    public static ResourceLaunchServiceException aServiceProviderMetadataNotFoundException(UUID resourceUUID, Exception
                                                                                           cause, String... args) {
        return new ResourceLaunchServiceException(FailureMessage.SERVICE_PROVIDER_METADATA_NOT_FOUND_EXCEPTION,
                getFormattedActionItemMessage(ActionItem.SERVICE_PROVIDER_METADATA_NOT_FOUND.value, args),
                resourceUUID, cause);
    }

    /**
     * The SAML resolution factories pass null as both the resource UUID and the cause. Only the
     * formatted action text carries the context. This template takes one argument, the request
     * source.
     */
    public static ResourceLaunchServiceException aSamlResolutionDelayedRequestException(String... args) {
        return new ResourceLaunchServiceException(FailureMessage.SAML_RESOLUTION_DELAYED_REQUEST,
                getFormattedActionItemMessage(ActionItem.SAML_RESOLUTION_DELAYED_REQUEST.value, args),
                null, null);
    }

    /**
     * The template has two %s, and both take the expected server name in order. Callers must pass
     * the name twice, for example "cs1", "cs1", or formatting throws for the missing second
     * argument.
     */
    public static ResourceLaunchServiceException aSamlResolutionNoMatchingServiceProviderException(String... args) {
        return new ResourceLaunchServiceException(FailureMessage.SAML_RESOLUTION_NO_MATCHING_SERVICE_PROVIDER,
                getFormattedActionItemMessage(ActionItem.SAML_RESOLUTION_NO_MATCHING_SERVICE_PROVIDER.value, args),
                null, null);
    }

    /**
     * The action text has no placeholders, so any args are ignored by String.format.
     */
    public static ResourceLaunchServiceException aSamlResolutionDuplicateFederationArtifactsException(String... args) {
        return new ResourceLaunchServiceException(FailureMessage.SAML_RESOLUTION_DUPLICATE_FEDERATION_ARTIFACTS,
                getFormattedActionItemMessage(ActionItem.SAML_RESOLUTION_DUPLICATE_FEDERATION_ARTIFACTS.value, args),
                null, null);
    }

    /**
     * One %s, filled with the issuer server's name.
     */
    public static ResourceLaunchServiceException aSamlResolutionSignatureVerificationFailureException(String... args) {
        return new ResourceLaunchServiceException(FailureMessage.SAML_RESOLUTION_SIGNATURE_VERIFICATION_FAILURE,
                getFormattedActionItemMessage(ActionItem.SAML_RESOLUTION_SIGNATURE_VERIFICATION_FAILURE.value, args),
                null, null);
    }

    /**
     * Resolves the action item from a key chosen at runtime. An unknown or null key logs and
     * yields DEFAULT_ACTION, whose text has no %s, so args are ignored. With
     * "message.metadata.content.invalid" and a URL argument, the URL is substituted into the
     * metadata check text. The failure kind is always METADATA_EXPIRED_EXCEPTION here.
     */
    public static ResourceLaunchServiceException aMetadataContentInvalidException(Exception
            cause, String key, String... args) {
        return new ResourceLaunchServiceException(FailureMessage.METADATA_EXPIRED_EXCEPTION,
                getFormattedActionItemMessage(ActionItem.getByKey(key).value, args), null, cause);
    }

    /**
     * Resolves the failure key to English text through Messages, then appends one space and the
     * action text. If a constructor was given a null action text, string concatenation appends the
     * word "null".
     */
    public String getAuditMessage() {
        return Messages.getMessage(getFailureMessage().getMessage(), Locale.ENGLISH) + " " + formattedActionItemMessage;
    }

    /**
     * Casting to Object[] hands the array to String.format as its argument list, so the first
     * string fills the first %s, and so on. With no args, a template without placeholders comes
     * back unchanged.
     */
    private static String getFormattedActionItemMessage(String actionItemValue, String... args) {
        return String.format(actionItemValue, (Object[]) args);
    }

    public FailureMessage getFailureMessage() {
        return failureMessage;
    }

    /**
     * Each constant holds a message key, not display text. getAuditMessage turns the key into
     * English through Messages.
     */
    public enum FailureMessage {
        NOT_FOUND_USER_SUBSCRIPTION("launchError.invalid.subscription"),
        NOT_FOUND_ATTRIBUTE("attribute.not.found"),
        NOT_FOUND_USER_PRINCIPAL("error.upnNotAvailable"),
        IDP_NOT_AVAILABLE("error.idpNotAvailable"),
        INVALID_USER_PRINCIPAL_NAME("invalid.user.principal.name"),
        NOT_FOUND_USER_PASSWORD("error.password.not.found"),
        SUITE_TOKEN_IS_EXPIRED("error.suiteToken.is.expired"),
        NOT_FOUND_ICA_PROPERTIES("error.ica.properties.not.found"),
        INVALID_CREDENTIALS("error.invalidCredentials"),
        INVALID_CLIENTIPADDRESS("invalid.client.ip.address"),
        NOT_FOUND_CLIENT_POLICY("error.clientPolicyNotFound"),
        UNSUPPORTED_ENCODING_EXCEPTION("unsupported.encoding"),
        INVALID_DATA_EXCEPTION("invalid.data.exception"),
        INVALID_NETSCALAR_EXCEPTION("invalid.netscaler.server"),
        STA_SERVER_NOT_FOUND_EXCEPTION("xenapp.sta.server.not.found"),
        IB_SSL_CERTIFICATE_ERROR("message.ib.certificate.expired"),
        INVALID_RESOURCE_URL_EXCEPTION("invalid.resource.url.exception"),
        XENFARM_SERVER_NOT_REACHABLE("xenfarm.not.reachable"),
        RESOURCE_NOT_FOUND_EXCEPTION("xenapp.resource.not.found"),
        SESSION_LIMIT_HAS_EXCEEDED("xenapp.session.has.exceeded"),
        RESOURCE_IN_USE_EXCEPTION("xenapp.resource.in.use"),
        INVALID_STOREFRONT_URL_EXCEPTION("xenapp.invalid.storefront.url.exception"),
        INVALID_CLIENT_ACCESS_PORT("xenapp.client.access.port"),
        INVALID_ICA_PROPERTIES("invalid.ica.properties"),
        EXPIRED_PASSWORD("password.expired"),
        PASSWORD_LOCKED("password.locked"),
        PASSWORD_FORCE_CHANGE("password.force.change"),
        METADATA_EXPIRED_EXCEPTION("errors.metadataExpired"),
        INVALID_LAUNCH_REQUEST("launchError.invalid.request"),
        ACCESS_POLICY_NOT_DEFINED("accessPolicyError.access.denied"),
        ACCESS_POLICY_DENIED("launchError.accessPolicy.denied"),
        ENCRYPTION_FAILED("error.encryption.failed"),
        LOAD_TOKEN_INFO_FAILED("error.load.token.info"),
        FEDERATION_ARTIFACT_NOT_FOUND("federationArtifact.not.found"),
        SAML_ARTIFACT_CREATE_ERROR("saml.artifact.create.error"),
        HORIZON_AIR_NO_BROKER("error.no.Desktone.broker"),
        HORIZON_AIR_BAD_CONFIG("error.badDesktoneConfig"),
        HORIZON_AIR_STATIC_DESKTOP_NOT_AVAILABLE("desktoneDesktop.static.notavailable"),
        HORIZON_AIR_STATIC_DESKTOP_FAILED_LAUNCH("desktoneDesktop.static.notlaunch"),
        SERVICE_PROVIDER_METADATA_NOT_FOUND_EXCEPTION("service.provider.metadata.not.found"),
        SAML_RESOLUTION_DELAYED_REQUEST("message.delayed.saml.request"),
        SAML_RESOLUTION_DUPLICATE_FEDERATION_ARTIFACTS("message.saml.duplicate.federation.artifacts"),
        SAML_RESOLUTION_NO_MATCHING_SERVICE_PROVIDER("message.saml.no.matching.serviceprovider"),
        SAML_RESOLUTION_SIGNATURE_VERIFICATION_FAILURE("message.saml.signature.verification.failed"),
        INVALID_CUSTOM_ID_MAPPING("message.invalid.custom.id.mapping")

        ;

        private final String message;

        FailureMessage(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }


        /**
         * Linear scan over all constants that returns the first whose key equals the value. A
         * miss, including a null value, throws IllegalArgumentException naming the value, which
         * callers such as anInvalidCredentials rely on.
         */
        public static FailureMessage getByValue(String value) {
            for (FailureMessage failureMessage : values()) {
                if (failureMessage.message.equals(value)) {
                    return failureMessage;
                }
            }
            throw new IllegalArgumentException(value + " not found");
        }
    }

    /**
     * Pairs a lookup key with administrator-facing text. Some texts contain %s placeholders that
     * only the formatting factories fill.
     */
    public enum ActionItem {
        DEFAULT_ACTION("default.action.item", "Please save the Virtual App Collection again and retry the launch."),
        USER_NOT_ENTITLED_TO_RESOURCE("user.not.entitled.to.resource", "Check if the user is entitled to this "
                + "resource in VMware Identity Manager and the service provider."
                + "If not, entitle the user to the resource in the service provider and perform a sync to sync "
                + "the updates to VMware Identity Manager."),
        IDP_NOT_FOUND("idp.not.found", "User IP address not mapped to workspace IdP in network ranges. Please check "
                + "and save resource sync profile again"),
        VIEW_POD_NOT_FOUND("view.pod.not.found", "Could not find the Horizon pod for the resource. You may have saved "
                + "and synced the Horizon configuration in VMware Identity Manager using different connectors. "
                + MIGRATE_TO_VIRTUAL_APPS_ACTION_ITEM),
        ACCESS_DENIED_CUSTOM_POLICY("access.denied.policy.error", "Access denied ."),
        ACCESS_POLICY_CONFIG_ERROR("access.policy.config.error", "Access policies may not allow the launch. Check the "
                + "access policies configured for the resource."),
        CONNECTOR_NOT_UP("connector.not.up", "VMware Identity Manager cannot reach connector(s). Ensure that a "
                + "connector is up and running."),
        /**
         * Contains one %s. Passing this constant to a factory that takes an ActionItem stores the
         * text unformatted.
         */
        EMPTY_KEY_FROM_CONNECTOR("empty.error.key.from.connector", "Save the Virtual Apps Collections: %s"
                + " configuration in VMware Identity Manager and try launching the resource again."),

        FAIL_RESPONSE_FROM_CONNECTOR("fail.response.from.connector", "Save the Virtual Apps Collections: %s configuration"
                + " in VMware Identity Manager and try launching the resource again."),

        /**
         * The joined text keeps the single %s from the metadata fragment, so it needs one URL
         * argument when formatted.
         */
        SAML_DISABLED_ON_BROEKR("message.viewConnServer.saml.disabled", SAML_ENABLED_ACTION_ITEM + " "
                + METADATA_CONTENT_ACTION_ITEM),
        METADATA_CONTENT_INVALID("message.metadata.content.invalid", METADATA_CONTENT_ACTION_ITEM),
        RESOURCE_NOT_AVAILABLE("xenapp.resource.not.found", "If the application names of any Citrix resources on the "
                + "Citrix server were changed, or if any Citrix entitlements were removed, perform a sync to ensure "
                + "that all changes are synced to VMware Identity Manager."
                + "Ensure that the Virtual app collection configured with WebInterface SDK has correct STA server "
                + "information."),
        INVALID_XENFARM("xenfarm.not.reachable", "Ensure Integration Broker server is up and running. Also ensure that "
                + "correct XenFarm server and port are passed to Integration Broker."),
        STOREFRONT_SERVER_NOT_REACHABLE("xenapp.invalid.storefront.url.exception", "Ensure that the StoreFront URL is "
                + "valid. Check the connectivity between the Integration Broker server and the Citrix StoreFront "
                + "server. Check the firewall settings in the Integration Broker and StoreFront servers"),
        RESOURCE_IN_USE_EXCEPTION("xenapp.resource.in.use", "Citrix resource is already in use, try launching after "
                + "some time."),
        SESSION_HAS_EXCEED("xenapp.session.has.exceeded", "Number of sessions has exceeded for Citrix application."),
        STA_SERVER_NOT_FOUND("xenapp.sta.server.not.found", "Ensure that Virtual app collection is configured "
                + "with STA server."),
        INVALID_NETSCALAR_SERVER("invalid.netscaler.server", "Ensure the NetScaler settings in the network range "
                + "configuration are correct, then try launching the application or desktop again."),
        INVALID_CLIENT_ACCESS_PORT("xenapp.client.access.port", "Ensure that Client Access Port is correct."),
        SSL_CERTIFICATE_ERROR("message.getSSLFailure", "Ensure that the Horizon Connection Server is up and has valid "
                + "SSL certificates."),
        SERVICE_PROVIDER_METADATA_NOT_FOUND("service.provider.metadata.not.found", "Ensure that you migrate all "
                + "existing integrations to Virtual Apps Collections. Save the Virtual"
                + " Apps Collections: %s configuration in VMware Identity Manager and try launching the resource "
                + "again."),
         /**
          * Shares the migration text with SAML_RESOLUTION_DUPLICATE_FEDERATION_ARTIFACTS and ends
          * VIEW_POD_NOT_FOUND's text. It has no placeholders.
          */
         FEDERATION_ARTIFACTS_NOT_FOUND("federationArtifact.not.found", MIGRATE_TO_VIRTUAL_APPS_ACTION_ITEM),
        HORIZON_AIR_STATIC_DESKTOP_FAILED_LAUNCH("desktoneDesktop.static.notlaunch", "Check if the user is entitled to "
                + "the static desktop pool %s in the Horizon Cloud admin console for tenant: %s."),
        HORIZON_AIR_STATIC_DESKTOP_NOT_AVAILABLE("desktoneDesktop.static.notavailable", "Check in Horizon "
                + "Cloud admin console if static desktops is available for assignment in the pool %s for "
                + "tenant: %s."),
        SAML_RESOLUTION_DELAYED_REQUEST("message.delayed.saml.request", "Check whether network latency is "
                + "delaying the request from %s to VMware Identity Manager."),
        /**
         * Both %s are meant for the same server name, so the caller supplies it twice.
         */
        SAML_RESOLUTION_NO_MATCHING_SERVICE_PROVIDER("message.saml.no.matching.serviceprovider",
                "Ensure that you have configured the server in VMware Identity Manager with "
                        + "the name %s and not with any other name.\nIf the name is incorrect, change it to %s "
                        + "and click Save."),
        SAML_RESOLUTION_SIGNATURE_VERIFICATION_FAILURE("message.saml.signature.verification.failed", "This is likely "
                + "because the key used by issuer server %s to sign the artifact resolution request and key used by "
                + "VMware Identity Manager to verify the signature of artifact resolution request are different. "
                + "Please restart all Connection Server and VMware Identity Manager nodes, and perform a Save and "
                + "Sync of the Horizon Virtual Apps Collection configuration in VMware Identity Manager."),
        SAML_RESOLUTION_DUPLICATE_FEDERATION_ARTIFACTS("message.saml.duplicate.federation.artifacts",
                MIGRATE_TO_VIRTUAL_APPS_ACTION_ITEM),
        IB_SSL_CERTIFICATE_ERROR("message.ib.certificate.expired", "Ensure that the Integration Broker server "
                + "is up and has valid SSL certificates."),
        INVALID_CUSTOM_ID_MAPPING("message.invalid.custom.id.mapping", "Please verify that all the attributes expected "
                + "by expression: %s are set for the user in the directory and perform a directory sync to make that "
                +"attributes available to vIDM")
        ;

        public String getKey() {
            return key;
        }
        public String getValue() {
            return value;
        }

        private final String key;
        private final String value;

        ActionItem(String key, String value) {
            this.key = key;
            this.value = value;
        }

        /**
         * Linear scan returning the first constant whose key equals the argument. Unlike
         * FailureMessage.getByValue, a miss or null key does not throw. It logs an error and
         * returns DEFAULT_ACTION, so callers always receive usable text.
         */
        public static ActionItem getByKey(String key) {
            for (ActionItem actionItem : values()) {
                if (actionItem.key.equals(key)) {
                    return actionItem;
                }
            }
            logger.error("Could not find any action item for key : " + key);
            return DEFAULT_ACTION;
        }
    }
}
