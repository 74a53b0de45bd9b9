/*
 * Holds the REST path templates, path segments, and path and query parameter names shared across
 * the program; it has no behaviour beyond holding these values. Most values are built by joining a
 * root constant such as CATALOG_ITEMS_PATH, TENANTS_PATH, CONNECTOR_MANAGEMENT_PATH or SYSTEM_PATH
 * with literal segments, so many constants depend on ones declared above them. Curly-brace pieces
 * such as {id} are template placeholders, and the bare name constants hold the text inside those
 * braces. Every field is a static final String set by a constant expression, so Java treats each
 * as a compile-time constant: it can appear in annotations and is copied into the class files of
 * callers, and changing a value means recompiling every module that uses it. Some values begin
 * with "/", some are relative such as "scim" or "connectormanagement", and some are plain names,
 * so joining two of them needs care over separators.
 */
package com.vmware.horizon.common.rest;

/**
 * The class holds static Strings representing different REST api paths.
 */
public class Paths {

    // Default path parameters
    public static final String ID = "id";
    /**
     * Built from ID rather than typed out, so the placeholder text and the parameter name stay in
     * step; the value is "{id}". A later constant may use ID_PATH only because it is declared here
     * first, since a forward reference by simple name in a field initializer does not compile.
     */
    public static final String ID_PATH = "{" + ID + "}";
    public static final String ME_PATH = "me";
    public static final String DEVICE_ID = "deviceId";
    public static final String CATALOG_ITEM_ID = "catalogItemId";
    /**
     * Gives "{catalogItemId}", so the placeholder text and CATALOG_ITEM_ID cannot drift apart;
     * ENTITLEMENT_DEFINITION_PATH joins it in below.
     */
    public static final String CATALOG_ITEM_ID_PATH = "{" + CATALOG_ITEM_ID + "}";
    public static final String SUBJECT_TYPE = "subjectType";
    public static final String SUBJECT_ID = "subjectId";
    public static final String INCLUDE_ICONBYTES = "includeIconBytes";
    public static final String ATTRIBUTES_LIST = "attributesList";
    public static final String APP_LAUNCH_INFO = "info";
    public static final String COLLECT_PASSWORD = "collectPassword";
    public static final String STEPUP_AUTH = "stepUpAuth";

    // Resource launch path
    public static final String LAUNCH_RESOURCE_PATH = "/resource/{id}";

    // policy endpoints
    public static final String POLICY_ENGINE = "/policyengine";
    /**
     * Gives "/policyengine/accesspolicies" because POLICY_ENGINE is prepended at class
     * initialisation. The value is still a compile-time constant, since it joins only constants
     * and literals.
     */
    public static final String ACCESS_POLICIES = POLICY_ENGINE + "/accesspolicies";
    /**
     * Repeats the "/accesspolicies" segment as a literal instead of reusing ACCESS_POLICIES, so it
     * reads "/policyengine/accesspolicies/{id}" and stays equal to that prefix only while both
     * literals match.
     */
    public static final String ACCESS_POLICY = POLICY_ENGINE + "/accesspolicies/{id}";
    public static final String ACCESS_POLICY_CONDITIONS_TAG = "accesspolicyconditions";
    /**
     * Adds its own "/" between the two parts because ACCESS_POLICY_CONDITIONS_TAG has no leading
     * slash; the result is "/policyengine/accesspolicyconditions".
     */
    public static final String ACCESS_POLICY_CONDITIONS = POLICY_ENGINE + "/" + ACCESS_POLICY_CONDITIONS_TAG;

    /**
     * A free-standing absolute path that is not under POLICY_ENGINE, so any prefix is chosen where
     * it is used.
     */
    public static final String APP_ACCESS_POLICY_CONDITION_METADATA_PATH = "/accessPolicy/condition/metadata";

    /**
     * Starts from its own "/accessPolicies" root in mixed case, which is a different string from
     * the lowercase "/accesspolicies" under POLICY_ENGINE.
     */
    public static final String OFFICE365_ACCESS_POLICY_ROOT = "/accessPolicies/office365";

    // User endpoints
    public static final String USER_ID = "userId";

    // Catalog endpoints
    public static final String CATALOG_ITEMS_PATH = "/catalogitems";
    /**
     * Joins the catalog root and gives "/catalogitems/search"; the lookup, migration and discovery
     * paths below follow the same pattern.
     */
    public static final String CATALOG_ITEMS_SEARCH_PATH = CATALOG_ITEMS_PATH + "/search";
    public static final String CATALOG_ITEMS_APPLICATION_DISCOVERY = CATALOG_ITEMS_PATH + "/appdiscovery";
    public static final String ISSUER = "issuer";
    public static final String SERVICE_PROVIDER_METADATA_PATH = CATALOG_ITEMS_PATH + "/spmetadata";
    /**
     * Gives "/catalogitems/migration/tenants/{id}", where the placeholder holds the tenant
     * identifier in this route.
     */
    public static final String CATALOG_ITEMS_MIGRATION_PATH = CATALOG_ITEMS_PATH + "/migration/tenants/{id}";
    /**
     * Ends with a trailing slash and has no placeholder, so
     * "/catalogitems/appdiscovery/migration/tenants/" is used as a prefix and the tenant part is
     * appended by the caller.
     */
    public static final String APP_DISCOVERY_MIGRATION_PATH = CATALOG_ITEMS_APPLICATION_DISCOVERY + "/migration/tenants/";
    /**
     * Gives "/catalogitems/{id}"; the license path below adds "/license" after the same
     * placeholder.
     */
    public static final String CATALOG_ITEM_PATH = CATALOG_ITEMS_PATH + "/{id}";
    public static final String CATALOG_ITEM_LICENSE_PATH = CATALOG_ITEMS_PATH + "/{id}/license";
    public static final String IMAGE_PATH = "/images/{id}";

    public static final String GLOBAL_CATALOG_CACHE_PATH = "/globalcatalogcache";

    public static final String GLOBAL_CATALOG_ITEMS_PATH = "/globalcatalogitems";
    /**
     * Gives "/globalcatalogitems/{id}", which is distinct from the tenant catalog path because the
     * roots differ.
     */
    public static final String GLOBAL_CATALOG_ITEM_PATH = GLOBAL_CATALOG_ITEMS_PATH + "/{id}";

    public static final String GLOBAL_CATALOG_MIGRATE_ICONS_PATH = "/globalresourceiconsmigration";

    // Resource Type Registry endpoints
    public static final String RESOURCE_TYPE_REGISTRY_ITEMS_PATH = CATALOG_ITEMS_PATH + "/resourcetyperegistryitems";
    /**
     * Gives "/catalogitems/resourcetyperegistryitems/{id}".
     */
    public static final String RESOURCE_TYPE_REGISTRY_ITEM_PATH = RESOURCE_TYPE_REGISTRY_ITEMS_PATH + "/{id}";

    //Group Catalog endpoints
    public static final String FIND_BY_GROUP_ID = "/groups/{id}";
    /**
     * Gives "/catalogitems/lookup"; the next constant adds "/subscriptionandaccesspolicy" under
     * the same prefix.
     */
    public static final String SUBSCRIPTION_LOOKUP_PATH = CATALOG_ITEMS_PATH + "/lookup";
    public static final String SUBSCRIPTION_ACCESS_POLICY_LOOKUP_PATH = CATALOG_ITEMS_PATH + "/lookup/subscriptionandaccesspolicy";
    /**
     * Has no leading slash, unlike CATALOG_ITEMS_PATH, so it is relative text
     * "catalogitems/lookup/wsfedauthorization" and is not built from that constant.
     */
    public static final String WSFED_AUTHORIZATION_LOOKUP_PATH = "catalogitems/lookup/wsfedauthorization";
    /**
     * Also relative and written as a literal, giving "catalogitems/lookup/wsfed"; it is a prefix
     * of the authorization lookup string above.
     */
    public static final String WSFED_USER_AND_SUBSCRIPTION_LOOKUP_PATH = "catalogitems/lookup/wsfed";

    // Entitlement endpoints
    public static final String ENTITLEMENTS_ROOT_PATH = "/entitlements";
    /**
     * Gives "/entitlements/search"; the bulk variant below appends "/bulk" to the same text.
     */
    public static final String ENTITLEMENTS_SEARCH_PATH = ENTITLEMENTS_ROOT_PATH + "/search";
    public static final String ENTITLEMENTS_SEARCH_BULK_PATH = ENTITLEMENTS_ROOT_PATH + "/search/bulk";
    /**
     * Gives "/entitlements/definitions", which ENTITLEMENT_DEFINITION_PATH extends.
     */
    public static final String ENTITLEMENT_DEFINITIONS_PATH = ENTITLEMENTS_ROOT_PATH + "/definitions";
    /**
     * Gives "{subjectType}" from SUBJECT_TYPE, keeping the placeholder and the name equal.
     */
    public static final String SUBJECT_TYPE_PATH = "{" + SUBJECT_TYPE + "}";
    public static final String SUBJECT_ID_PATH = "{" + SUBJECT_ID + "}";
    /**
     * Yields "/entitlements/definitions/catalogitems/{catalogItemId}/{subjectType}/{subjectId}";
     * each "/" is added explicitly because the placeholder constants have no slashes of their own,
     * and CATALOG_ITEMS_PATH supplies its own leading slash.
     */
    public static final String ENTITLEMENT_DEFINITION_PATH = ENTITLEMENT_DEFINITIONS_PATH +
            CATALOG_ITEMS_PATH + "/" + CATALOG_ITEM_ID_PATH + "/" + SUBJECT_TYPE_PATH + "/" + SUBJECT_ID_PATH;
    /**
     * Yields "/entitlements/catalogitems/{id}/users/{userId}"; the user placeholder is assembled
     * inline from USER_ID, so it stays equal to that name.
     */
    public static final String ENTITLEMENT_PATH = ENTITLEMENTS_ROOT_PATH
            + CATALOG_ITEMS_PATH + "/" + ID_PATH + "/users/{" + USER_ID + "}";
    /**
     * A bare segment that is appended to another path, not an absolute route by itself.
     */
    public static final String ENTITLEMENT_ACTIVATE_PATH = "/activate";
    /**
     * Writes "/definitions" as a literal instead of using ENTITLEMENT_DEFINITIONS_PATH, giving
     * "/entitlements/definitions/catalogitems/{id}/approval".
     */
    public static final String ENTITLEMENTS_APPROVAL_PATH = ENTITLEMENTS_ROOT_PATH
            + "/definitions" + CATALOG_ITEMS_PATH + "/" + ID_PATH + "/approval";

    // Provisioning endpoints
    public static final String PROVISIONING_ROOT_PATH = "/provisioning";
    /**
     * Gives "/provisioning/provision"; the adapter paths below share the "/provisioning" root.
     */
    public static final String PROVISIONING_PROVISION_PATH = PROVISIONING_ROOT_PATH + "/provision";
    public static final String PROVISIONING_ADAPTERS_PATH = PROVISIONING_ROOT_PATH + "/adapters";
    /**
     * Writes "/adapters" as a literal rather than reusing PROVISIONING_ADAPTERS_PATH; the value is
     * "/provisioning/adapters/adapter/{id}".
     */
    public static final String PROVISIONING_ADAPTERS_ADAPTER_PATH = PROVISIONING_ROOT_PATH + "/adapters/adapter/{id}";
    /**
     * Adds "/validateAttributes" after the adapter placeholder, giving
     * "/provisioning/adapters/adapter/{id}/validateAttributes".
     */
    public static final String PROVISIONING_ADAPTERS_VALIDATE_ATTRIBUTES_PATH = PROVISIONING_ROOT_PATH + "/adapters/adapter/{id}/validateAttributes";
    public static final String PROVISIONING_CATALOG_ITEM_PATH = PROVISIONING_ROOT_PATH + "/catalogitems/{id}";
    public static final String FIND_BY_USER_ID = "/users/{id}";
    /**
     * A relative suffix with two placeholders, "{catalogItemId}" and "{id}", meant to be appended
     * after a catalog or provisioning prefix.
     */
    public static final String FIND_BY_USER_ID_AND_CATALOG_ID_PATH = "/{catalogItemId}/users/{id}";

    //Group Provisioning endpoints
    public static final String FIND_BY_GROUP_ID_AND_CATALOG_ID_PATH = "/{catalogItemId}/groups/{id}";

    /**
     * Gives "/provisioning/groupprovisioning".
     */
    public static final String PROVISIONING_GROUP_PROVISION_PATH = PROVISIONING_ROOT_PATH + "/groupprovisioning";

    // Group Provisioning endpoints
    public static final String GROUP_PROVISION_BY_STATE_ID_PATH = "/provisioning/groupprovisioning/{id}";

    // Group Provisioning endpoints
    public static final String GROUP_PROVISION_BY_CATALOG_ID_PATH = "/provisioning/groupprovisioning/{catalogItemId}";

    /**
     * A bare name with no slash, written the same as the last segment of the group provisioning
     * paths.
     */
    public static final String TAG_GROUP_PROVISIONING = "groupprovisioning";

    // Approvals endpoints
    public static final String APPROVALS_PATH = "/approvals";
    /**
     * A relative segment; despite the APPROVALS prefix in its name it does not include
     * APPROVALS_PATH.
     */
    public static final String APPROVALS_SEARCH_PATH = "/search";
    /**
     * Gives "/approvals/configuration".
     */
    public static final String APPROVALS_CONFIGURATION_PATH = APPROVALS_PATH + "/configuration";
    public static final String APPROVALS_REQUEST_ID = "requestId";
    /**
     * Gives "/request/{requestId}", with the placeholder built from APPROVALS_REQUEST_ID so the
     * two stay equal.
     */
    public static final String APPROVALS_REQUEST_PATH = "/request/{" + APPROVALS_REQUEST_ID + "}";

    // Tenant endpoints
    public static final String TENANT_ONBOARD = "/onboard";
    /**
     * Gives "/tenants/onboard"; it reuses TENANT_ONBOARD but writes "/tenants" as a literal, ahead
     * of the declaration of TENANTS_ROOT_PATH.
     */
    public static final String TENANTS_ONBOARD_PATH = "/tenants" + TENANT_ONBOARD;
    public static final String TENANTS_OIDC_PROVISIONING_PATH = "/tenants/oidcprovisioning";
    public static final String BROKER_PROVISIONING_CLIENT_PATH = "/tenants/brokerprovisioning";
    public static final String BROKER_PROVISIONING_PATH = "/tenants/broker/provisioning";
    /**
     * A multi-segment base that ends without a slash, so anything joined after it must begin with
     * "/".
     */
    public static final String SAAS_BASE_URL = "/SAAS/jersey/manager/api";
    public static final String BROKER_BASE_PATH = "/tenants/broker";

    /**
     * Has the same value as TENANT_ONBOARD but is a separate literal, so changing one leaves the
     * other alone.
     */
    public static final String BROKER_ONBOARD = "/onboard";
    public static final String BROKER_OFFBOARD = "/offboard";
    public static final String BROKER_COMPATIBILITY_CHECK = "/compatibility";
    public static final String BROKER_STATUS = "/status";
    public static final String TENANTS_ROOT_PATH = "/tenants";
    /**
     * Gives "/tenants/tenant"; many tenant constants below extend it.
     */
    public static final String TENANTS_PATH = TENANTS_ROOT_PATH + "/tenant";
    public static final String TENANTS_ALIAS_PATH = TENANTS_ROOT_PATH + "/tenantalias";
    /**
     * Gives "/tenants/tenant/info"; the people-search path beside it extends TENANTS_PATH in the
     * same way.
     */
    public static final String TENANTS_PATH_INFO =  TENANTS_PATH + "/info";
    public static final String TENANTS_PATH_PS = TENANTS_PATH + "/peoplesearch";
    /**
     * Nests two levels, giving "/tenants/tenant/peoplesearch/attributes".
     */
    public static final String TENANTS_PATH_PS_ATTRIBUTES = TENANTS_PATH_PS + "/attributes";
    public static final String TENANTS_SETTINGS = TENANTS_ROOT_PATH + "/settings";
    public static final String TENANTS_NAME_RESERVATION = TENANTS_ROOT_PATH + "/namereservation";
    /**
     * Gives "/tenants/namereservation/callback".
     */
    public static final String TENANTS_NAME_RESERVATION_CALLBACK = TENANTS_NAME_RESERVATION + "/callback";
    /**
     * Gives "/tenants/tenant/{id}".
     */
    public static final String TENANTS_TENANT_PATH = TENANTS_PATH + "/{id}";
    public static final String TENANTS_TEMPADMIN = "tempadmin";
    public static final String TENANT_ADMIN = "admin";
    /**
     * Holds the placeholder "{name}", whose inner text equals
     * TENANT_NAME_RESERVATION_PATH_PARAM_NAME below; the two are separate literals and must be
     * kept equal by hand.
     */
    public static final String TENANT_NAME_RESERVATION_PATH_NAME = "{name}";
    public static final String TENANT_NAME_RESERVATION_PATH_PARAM_NAME = "name";
    public static final String TENANT_PASSWORD_POLICY = TENANTS_PATH + "/passwordpolicy";
    public static final String TENANT_OKTA_CONFIG = TENANTS_PATH + "/oktaconfig";
    /**
     * Gives "/tenants/tenant/prehireappassociations".
     */
    public static final String TENANT_PRE_HIRE_USER_APP_ASSOCIATION_PATH = TENANTS_PATH + "/prehireappassociations";
    public static final String TENANTS_CONFIG = "config";
    public static final String TENANTS_EXTERNAL_ID = TENANTS_ROOT_PATH + "/externalid";
    /**
     * Sits under TENANTS_PATH, giving "/tenants/tenant/analyticsmetadata".
     */
    public static final String ANALYTICS_METADATA_PATH = TENANTS_PATH + "/analyticsmetadata";
    public static final String CONFIG_NAME = "configName";
    /**
     * Gives "{configName}" from CONFIG_NAME.
     */
    public static final String CONFIG_NAME_PATH = "{" + CONFIG_NAME + "}";
    public static final String PARAM_TENANT_ID = "tenantId";
    public static final String PARAM_TENANT_SENDEMAIL = "sendEmail";
    /**
     * The text "true" rather than a boolean, so it can serve where only a String constant is
     * accepted, such as a default value for the sendEmail parameter.
     */
    public static final String PARAM_TENANT_SENDEMAIL_DEFAULT_VALUE = "true";

    // Generic query parameters
    public static final String PARAM_FETCH_CHILDREN = "fetchChildren";
    public static final String PARAM_UPDATE_CHILDREN = "updateChildren";
    public static final String PARAM_INCLUDE_GIVEN_TENANTS = "includeGivenTenants";
    public static final String PARAM_CONNECTOR_UUID = "connectorUUID";
    public static final String PARAM_CONNECTOR_LOG_FILENAME = "fileName";

    // Module endpoints
    public static final String MODULE_NAME = "moduleName";
    public static final String MODULES_PATH = "/modules";
    /**
     * Joins "/modules", "/" and "{moduleName}", so the value is "/modules/{moduleName}".
     */
    public static final String MODULE_PATH = MODULES_PATH + "/" + "{" + MODULE_NAME + "}";
    public static final String MODULE_ENABLE_PATH = "/enable";

    // OAuth2 Application Template endpoints
    public static final String OAUTH2_APP_TEMPLATES_PATH = "/oauth2apptemplates";

    // Connector endpoints
    public static final String CONNECTOR_MANAGEMENT_PATH = "connectormanagement";
    public static final String CONNECTOR_MANAGEMENT_ROOT_PATH = "/connectormanagement";
    /**
     * Gives "connectormanagement/directoryconfigs".
     */
    public static final String DIRECTORY_CONFIGS_PATH = CONNECTOR_MANAGEMENT_PATH + "/directoryconfigs";
    /**
     * Gives "connectormanagement/directoryconfigs/{id}", the base for most per-directory paths
     * that follow.
     */
    public static final String DIRECTORY_CONFIG_PATH = DIRECTORY_CONFIGS_PATH + "/" + ID_PATH;
    public static final String CONVERT_PATH = "/convert";
    /**
     * Gives "connectormanagement/directoryconfigs/{id}/convert".
     */
    public static final String DIRECTORY_CONFIG_CONVERT_PATH = DIRECTORY_CONFIG_PATH + CONVERT_PATH;
    public static final String TEST_DIRECTORY_CONFIG_PATH = "/validate";
    /**
     * Has no placeholder, giving "connectormanagement/directoryconfigs/validate".
     */
    public static final String DIRECTORY_CONFIG_VALIDATE_PATH = DIRECTORY_CONFIGS_PATH + TEST_DIRECTORY_CONFIG_PATH;
    public static final String DIRECTORY_CONFIG_ASSOCIATED_CONNECTORS = DIRECTORY_CONFIG_PATH + "/connectors";
    public static final String DIRECTORY_CONFIG_IDENITY_PROVIDERS = "/identityproviders";
    public static final String WS_IDENTITY_PROVIDERS = "/wsIdentityproviders";
    public static final String WS_IDENTITY_PROVIDERS_WITH_KEBEROS_ENABLED = "/kerberosEnabled/directory";
    /**
     * Gives "/kerberosEnabled/directory/{id}".
     */
    public static final String WS_IDENTITY_PROVIDERS_WITH_KEBEROS_ENABLED_PATH = WS_IDENTITY_PROVIDERS_WITH_KEBEROS_ENABLED + "/{id}";
    /**
     * Gives "connectormanagement/directoryconfigs/{id}/identityproviders".
     */
    public static final String DIRECTORY_CONFIG_ASSOCIATED_IDENTITY_PROVIDERS = DIRECTORY_CONFIG_PATH + DIRECTORY_CONFIG_IDENITY_PROVIDERS;
    public static final String USER_ATTRIBUTE_DEFINITIONS = "/userattributedefinitions";
    public static final String USER_ATTRIBUTE_MAPPING = "/userattributemapping";
    /**
     * Holds the same text as USER_ATTRIBUTE_MAPPING on the line above, as its own literal.
     */
    public static final String DIRECTORY_USER_ATTRIBUTE_MAPPING = "/userattributemapping";
    /**
     * Gives "connectormanagement/directoryconfigs/{id}/userattributedefinitions".
     */
    public static final String DIRECTORY_CONFIG_ASSOCIATED_USER_ATTRIBUTE_DEFINITIONS = DIRECTORY_CONFIG_PATH + USER_ATTRIBUTE_DEFINITIONS;
    public static final String IDENTITY_PROVIDERS_ASSOCIATED_CONNECTORS = "/associatedconnectors";
    public static final String IDENTITY_PROVIDERS_ASSOCIATED_CONNECTOR_INSTANCES = "/connectorinstances";
    public static final String IDENTITY_PROVIDER_ASSOCIATE_CONNECTORS = "/associateconnectors";
    public static final String IDENTITY_PROVIDER_UNASSOCIATE_CONNECTORS = "/unassociateconnectors";
    public static final String IDENTITY_PROVIDER_ALL_ASSOCIATED_CONNECTORS = "/allassociatedconnectors";
    /**
     * Gives "connectormanagement/communication/{id}"; CONNECTOR_COMMCHANNEL_STATUS_PATH further
     * down is the same prefix ending in a slash, with no placeholder.
     */
    public static final String CONNECTOR_COMMUNICATION_PATH = CONNECTOR_MANAGEMENT_PATH + "/communication/{id}";

    public static final String DOMAIN_ID = "domainId";
    public static final String DOMAIN_PATH = "/domains";
    /**
     * Holds the same text as DOMAIN_PATH, as its own literal.
     */
    public static final String DOMAINS_ROOT_PATH = "/domains";
    public static final String NETBIOS_DOMAIN_MAPPING = "/netbios-domain-mapping";
    /**
     * Writes the directory config segment as a literal, giving
     * "connectormanagement/directoryconfigs/{id}/domains".
     */
    public static final String DIRECTORY_DOMAINS_PATH = CONNECTOR_MANAGEMENT_PATH + "/directoryconfigs/{id}/domains";
    /**
     * Adds "/{domainId}" from DOMAIN_ID, so the value has two placeholders, {id} and {domainId}.
     */
    public static final String DIRECTORY_DOMAIN_PATH = DIRECTORY_DOMAINS_PATH + "/{" + DOMAIN_ID + "}";
    /**
     * Puts "domaincontrollers" directly after "/domains", so the value has only the {id}
     * placeholder.
     */
    public static final String DOMAIN_CONTROLLERS_PATH = CONNECTOR_MANAGEMENT_PATH + "/directoryconfigs/{id}/domains/domaincontrollers";

    public static final String GROUP = "/group";
    public static final String GROUPNAMES = "/groupnames";

    public static final String DIR_SYNC_PROFILE_ROOT_PATH = "/syncprofile";
    /**
     * Gives "connectormanagement/directoryconfigs/{id}/syncprofile".
     */
    public static final String DIR_SYNC_PROFILES_PATH = CONNECTOR_MANAGEMENT_PATH + "/directoryconfigs/{id}" + DIR_SYNC_PROFILE_ROOT_PATH;
    /**
     * Built from DIRECTORY_CONFIGS_PATH, so it has no {id} placeholder:
     * "connectormanagement/directoryconfigs/syncprofile/group/groupnames".
     */
    public static final String DIR_SYNC_PROFILE_PATH = DIRECTORY_CONFIGS_PATH + DIR_SYNC_PROFILE_ROOT_PATH + GROUP + GROUPNAMES;
    /**
     * Gives "connectormanagement/directoryconfigs/{id}/syncprofile/dryrun".
     */
    public static final String DIR_SYNC_PROFILES_DRY_RUN_PATH = CONNECTOR_MANAGEMENT_PATH + "/directoryconfigs/{id}" + DIR_SYNC_PROFILE_ROOT_PATH + "/dryrun";
    public static final String DIR_SYNC_EXECUTIONS = CONNECTOR_MANAGEMENT_PATH + "/directoryconfigs/{id}/syncexecutions";
    public static final String DIR_SYNC_EXECUTION_ID = "syncexecutionid";
    /**
     * Gives "connectormanagement/directoryconfigs/{id}/syncexecutions/{syncexecutionid}", with two
     * placeholders.
     */
    public static final String DIR_SYNC_EXECUTION = DIR_SYNC_EXECUTIONS + "/{" + DIR_SYNC_EXECUTION_ID + "}";
    public static final String DIR_SYNC_TRIGGER_ROOT_PATH = "/sync";
    /**
     * Gives "connectormanagement/directoryconfigs/{id}/syncprofile/sync".
     */
    public static final String DIR_SYNC_TRIGGER_PATH = CONNECTOR_MANAGEMENT_PATH + "/directoryconfigs/{id}" + DIR_SYNC_PROFILE_ROOT_PATH + DIR_SYNC_TRIGGER_ROOT_PATH;

    public static final String DIR_PHOTO_SYNC_PROFILE_ROOT_PATH = "/photosyncprofile";
    public static final String DIR_PHOTO_SYNC_PROFILES_PATH = CONNECTOR_MANAGEMENT_PATH + "/directoryconfigs/{id}" + DIR_SYNC_PROFILE_ROOT_PATH + DIR_PHOTO_SYNC_PROFILE_ROOT_PATH;
    /**
     * Holds the same "/sync" text as DIR_SYNC_TRIGGER_ROOT_PATH, but the photo trigger path below
     * uses DIR_SYNC_TRIGGER_ROOT_PATH rather than this constant.
     */
    public static final String DIR_PHOTO_SYNC_TRIGGER_ROOT_PATH = "/sync";
    /**
     * Gives "connectormanagement/directoryconfigs/{id}/syncprofile/photosyncprofile/sync".
     */
    public static final String DIR_PHOTO_SYNC_TRIGGER_PATH = CONNECTOR_MANAGEMENT_PATH + "/directoryconfigs/{id}" + DIR_SYNC_PROFILE_ROOT_PATH + DIR_PHOTO_SYNC_PROFILE_ROOT_PATH + DIR_SYNC_TRIGGER_ROOT_PATH;

    // Sync profile control path
    public static final String IDDS_PATH = "/idds";
    public static final String SOURCE = "source";
    /**
     * Gives "/{source}", built from SOURCE.
     */
    public static final String SOURCE_PATH = "/{" + SOURCE + "}";
    /**
     * Gives "connectormanagement/directoryconfigs/{id}/syncprofile/idds/{source}".
     */
    public static final String IDDS = DIRECTORY_CONFIG_PATH + DIR_SYNC_PROFILE_ROOT_PATH + IDDS_PATH + SOURCE_PATH;

    /**
     * Gives "connectormanagement/connectors".
     */
    public static final String CONNECTORS_PATH = CONNECTOR_MANAGEMENT_PATH + "/" + "connectors";
    public static final String CONNECTORS_VALIDATION_PATH = CONNECTOR_MANAGEMENT_PATH + "/validateconnector";
    // Connector global information
    public static final String CONNECTORS_INFO = CONNECTOR_MANAGEMENT_PATH + "/connectors/info";

    public static final String RESET_ALLOWED = "/reset-desktop-allowed";

    // Connector endpoints
    public static final String CONNECTOR_PATH = CONNECTOR_MANAGEMENT_PATH + "/connectors/" + ID_PATH;
    /**
     * A bare name with no slash, unlike the "/retrieve", "/upload" and "/download" segments after
     * it.
     */
    public static final String CONNECTORS_LOGS_PATH = "logs";
    public static final String CONNECTORS_LOGS_RETRIEVE_PATH = "/retrieve";
    public static final String CONNECTORS_LOGS_UPLOAD_PATH = "/upload";
    public static final String CONNECTORS_LOGS_DOWNLOAD_PATH = "/download";
    public static final String AUTH_ADAPTERS_PATH = CONNECTOR_MANAGEMENT_PATH + "/connectors/{id}/authadapters";
    public static final String AUTH_ADAPTER_ID = "authAdapterId";
    /**
     * Holds two placeholders, "{id}" and "{authAdapterId}"; the second is a literal that matches
     * AUTH_ADAPTER_ID only while both are written the same.
     */
    public static final String AUTH_ADAPTER_PATH = CONNECTOR_MANAGEMENT_PATH + "/connectors/{id}/authadapters/{authAdapterId}";
    public static final String CONNECTOR_SYNC_ALERTS_PATH = CONNECTOR_MANAGEMENT_PATH + "/connectors/{id}/syncalerts";
    public static final String CONNECTOR_SYNC_RESULT_PATH = CONNECTOR_MANAGEMENT_PATH + "/connectors/{id}/syncresult";
    public static final String CONNECTOR_GENERATE_ACTIVATION_TOKEN_PATH = "/generateactivationtoken";
    public static final String CONNECTOR_ASSOCIATE_DIRECTORY_PATH = "/associatedirectory";
    public static final String CONNECTOR_ASSOCIATED_IDP_PATH = "/associatedidentityprovider";
    public static final String CONNECTOR_ASSOCIATED_IDPS_PATH = "/associatedidentityproviders";
    public static final String RECOGNIZE_PATH = "/recognize";
    /**
     * Gives "connectormanagement/connectors/activate"; SUBSEQUENT_CONNECTORS_ACTIVATION_PATH is
     * just the "/activate" segment.
     */
    public static final String CONNECTORS_ACTIVATION_PATH =  CONNECTOR_MANAGEMENT_PATH + "/connectors/activate";
    public static final String SUBSEQUENT_CONNECTORS_ACTIVATION_PATH =  "/activate";
    public static final String CONNECTOR_CLONE_PATH = "/clone";
    public static final String CONNECTOR_VERSION_PATH = "/version";
    public static final String PASSWORD_VAULT_PATH = "/passwordvault";
    public static final String PASSWORD_VAULT_HOSTNAME = "/hostname";
    /**
     * Holds the placeholder "{appId}", which has no matching name constant in this class.
     */
    public static final String PASSWORD_VAULT_APPLICATION_INFO = "/application/{appId}";

    // Enterprise Service Endpoints
    public static final String ENTERPRISES_SERVICE_PATH = "/enterpriseservices";
    /**
     * Gives "/enterpriseservices/{id}".
     */
    public static final String ENTERPRISE_SERVICE_PATH = ENTERPRISES_SERVICE_PATH + "/{id}";
    public static final String ENTERPRISE_SERVICE_HEALTH = "/health";

    // Enterprise Service endpoints to support running with a queue in the middle
    public static final String MTC = "/mtc";
    /**
     * Gives "/mtc/enterpriseservices".
     */
    public static final String MTC_ENTERPRISES_SERVICES_PATH = MTC + ENTERPRISES_SERVICE_PATH;
    public static final String MTC_ENTERPRISES_SERVICES_PARENT_PATH = "parent";

     // Embedded authadapters for enterpriseservices
    public static final String EMBEDDED_AUTH_ADAPTERS_PATH = "/embeddedAuthadapters";
    public static final String EMBEDDED_CAS_ADAPTER_PATH = "/casadapter";
    /**
     * Gives "/embeddedAuthadapters/{authAdapterId}".
     */
    public static final String EMBEDDED_AUTH_ADAPTER_PATH = EMBEDDED_AUTH_ADAPTERS_PATH + "/{authAdapterId}";

    // Global auth settings paths
    public static final String AUTH_ADAPTERS_KEY = "/authadapters/";
    public static final String AUTHN_CONTEXT_KEY = "authnContext";
    public static final String IMAGE_KEY = "image";
    /**
     * AUTH_ADAPTERS_KEY already ends in a slash, so the result is
     * "/authadapters/{authnContext}/image" with no doubled separator.
     */
    public static final String AUTH_ADAPTER_IMAGE_PATH = AUTH_ADAPTERS_KEY + "{" + AUTHN_CONTEXT_KEY + "}/"  + IMAGE_KEY;

    public static final String IDENTITY_PROVIDERS_PATH = "/identityProviders";
    /**
     * Gives "/identityProviders/{id}"; IDENTITY_PROVIDER_LOOKUP_PATH further down repeats the same
     * root as a literal.
     */
    public static final String IDENTITY_PROVIDER_PATH = IDENTITY_PROVIDERS_PATH + "/{id}";
    public static final String KDC_ROOT_CERT_PATH = "/kdcrootcertificate";
    public static final String KDC_ROOT_CERT_STATUS_PATH = "/status";

    // connector commands paths
    public static final String CONNECTOR_JOIN_DOMAIN_PATH = "/domain/join";
    public static final String CONNECTOR_LEAVE_DOMAIN_PATH = "/domain/leave";
    public static final String CONNECTOR_PREVIEW_DOMAIN_PATH = "/domain/preview";
    public static final String CONNECTOR_DOMAIN_INFO_PATH = "/domain";
    public static final String CONNECTOR_REFRESH_METADATA_PATH = "/refreshmetadata";
    public static final String CONNECTOR_UPDATE_MANAGER_HOST_PATH = "/managerhost";
    public static final String RESET_SYNC_CONNECTOR = "/resetSyncConnector";

    // Connector communication channel status path
    public static final String CONNECTOR_COMMCHANNEL_STATUS_PATH = CONNECTOR_MANAGEMENT_PATH + "/communication/";

    public static final String CONNECTOR_INSTANCE_FORCE_DELETE_QUERY_PARAM = "forceDelete";

    public static final String CONNECTOR_INSTANCES_PATH = CONNECTOR_MANAGEMENT_PATH + "/connectorinstances";

    /**
     * Gives "connectormanagement/connectorinstances/{id}".
     */
    public static final String CONNECTOR_INSTANCE_PATH = CONNECTOR_INSTANCES_PATH + "/" + ID_PATH;
    public static final String CONNECTORS_IN_INSTANCE_PATH = "/connectors";
    // connector instance commands paths
    public static final String CONNECTOR_INSTANCE_ASSOCIATE_DIRECTORY_PATH = "/associatedirectory";
    public static final String CONNECTOR_INSTANCE_DEASSOCIATE_DIRECTORY_PATH = "/deassociatedirectory";
    public static final String CONNECTOR_INSTANCE_ASSOCIATE_CLUSTER_PATH = "/associatetocluster";
    public static final String CONNECTOR_INSTANCE_JOIN_DOMAIN_PATH = "/domain/join";
    public static final String CONNECTOR_INSTANCE_LEAVE_DOMAIN_PATH = "/domain/leave";
    public static final String CONNECTOR_INSTANCE_PREVIEW_DOMAIN_PATH = "/domain/preview";
    public static final String CONNECTOR_INSTANCE_DOMAIN_INFO_PATH = "/domain";
    public static final String CONNECTOR_INSTANCE_DOMAINS_PATH = "/domains";
    public static final String CONNECTOR_JOIN_DOMAIN_UPDATE_PATH = "/domain/update";
    public static final String CONNECTOR_IS_EMBEDDED_PATH = "/isembedded";

    public static final String CONNECTOR_INSTANCE_UPDATE_FED_PATH = "/fed";
    /**
     * Gives "/fed/mgr"; CONNECTOR_INSTANCE_UPDATE_FED_IDP_PATH below gives "/fed/idp" from the
     * same root.
     */
    public static final String CONNECTOR_INSTANCE_UPDATE_FED_MGR_PATH = CONNECTOR_INSTANCE_UPDATE_FED_PATH + "/mgr";
    public static final String CONNECTOR_INSTANCE_REFRESH_PATH = "/refresh";
    public static final String CONNECTOR_INSTANCE_UPDATE_FED_IDP_PATH = CONNECTOR_INSTANCE_UPDATE_FED_PATH + "/idp";

    // Connector Operations paths
    public static final String CONNECTOR_OPS_DIRECTORY_GROUPS_PATH = CONNECTOR_MANAGEMENT_PATH + "/directoryconfigs/{id}/directorygroups";
    public static final String CONNECTOR_OPS_DIRECTORY_USERS_PATH = CONNECTOR_MANAGEMENT_PATH + "/directoryconfigs/{id}/directoryusers";
    public static final String CONNECTOR_OPS_DIRECTORY_METADATA_PATH = CONNECTOR_MANAGEMENT_PATH + "/directoryconfigs/{id}/directorymetadata";

    // SCIM endpoints
    public static final String SCIM_PATH = "scim";
    public static final String SCIM_SEARCH_EXTENSION = "/.search";
    public static final String SCIM_ME_PATH = SCIM_PATH + "/Me";
    public static final String SCIM_USERS_PATH = SCIM_PATH + "/Users";
    /**
     * Gives "scim/Users/.search".
     */
    public static final String SCIM_USERS_SEARCH_PATH = SCIM_USERS_PATH + SCIM_SEARCH_EXTENSION;
    public static final String SCIM_USER_PATH = SCIM_PATH + "/Users/{id}";
    public static final String SCIM_USER_GROUPS_PATH = SCIM_PATH + "/Users/{id}/Groups";
    public static final String SCIM_GROUPS_PATH = SCIM_PATH + "/Groups";
    public static final String SCIM_GROUPS_SEARCH_PATH = SCIM_GROUPS_PATH + SCIM_SEARCH_EXTENSION;
    public static final String SCIM_GROUP_PATH = SCIM_PATH + "/Groups/{id}";
    public static final String SCIM_ROLES_PATH = SCIM_PATH + "/Roles";
    public static final String SCIM_ROLE_PATH = SCIM_PATH + "/Roles/{id}";
    public static final String SCIM_PASSWORD_STATES_PATH = SCIM_PATH + "/PasswordStates";
    public static final String SCIM_PASSWORD_STATE_PATH = SCIM_PATH + "/PasswordStates/{id}";
    /**
     * Gives "scim/Users/{id}/PasswordState".
     */
    public static final String SCIM_USER_PASSWORD_STATE_PATH = SCIM_PATH + "/Users/{id}/PasswordState";
    public static final String SCIM_SERVICE_PROVIDER_CONFIGS_PATH = SCIM_PATH + "/ServiceProviderConfigs";
    /**
     * Gives "scim/Schemas"; the two request paths below follow the same pattern.
     */
    public static final String SCIM_SCHEMAS_PATH = SCIM_PATH + "/" + "Schemas";
    public static final String SCIM_PASSWORD_CHANGE_REQUESTS_PATH = SCIM_PATH + "/" + "PasswordChangeRequests";
    public static final String SCIM_FORGOT_PASSWORD_REQUESTS_PATH = SCIM_PATH + "/" + "ForgotPasswordRequests";

    public static final String SCIM_CONFIG_PATH = "scimconfig";
    /**
     * Gives "scimconfig/schemaextensions".
     */
    public static final String SCIM_CONFIG_SCHEMA_EXTENSIONS_PATH = SCIM_CONFIG_PATH + "/" + "schemaextensions";
    public static final String SCIM_CONFIG_CHOSEN_ID_PATH = SCIM_CONFIG_PATH + "/allowchosenid";

    // SCIM endpoints for the autocomplete widget
    public static final String SCIM_USERS_AUTOCOMPLETE_PATH = SCIM_USERS_PATH + "Summary";

    // SCIM endpoint to search for a user hierarchy
    public static final String SCIM_USER_HIERARCHY_SEARCH_PATH = SCIM_PATH + "/" + "UserHierarchy/{id}";

    // SCIM2 endpoints
    public static final String SCIM2_PATH = "scim2";

    public static final String SCIM2_DIRECTORIES_PATH = SCIM2_PATH + "/Directories";
    /**
     * Gives "scim2/Directories/{id}".
     */
    public static final String SCIM2_DIRECTORY_PATH = SCIM2_DIRECTORIES_PATH + "/{id}";
    public static final String SCIM2_GROUP_PATH = SCIM2_PATH + "/Groups/{id}";
    public static final String SCIM2_GROUPS_PATH = SCIM2_PATH + "/Groups";
    public static final String SCIM2_USERS = "/Users";

    public static final String SCIM2_USERS_PATH = SCIM2_PATH + SCIM2_USERS;
    /**
     * Gives "scim2/Users/{id}".
     */
    public static final String SCIM2_USER_PATH = SCIM2_PATH + SCIM2_USERS + "/{id}";
    public static final String SCIM2_ATTRIBUTE_ALIASES_PATH = SCIM2_PATH + "/AttributeAliases";
    /**
     * Gives "scim2/AttributeAliases/{id}".
     */
    public static final String SCIM2_ATTRIBUTE_ALIAS_PATH = SCIM2_PATH + "/AttributeAliases/{id}";
    public static final String ACS_TOKEN_ENDPOINT = "/acs/token";

    // Scopes api endpoints
    public static final String ROLE_ASSIGNER_PATH = "/roleassigner";
    public static final String ROLES_PATH= "/roles";

    // Relaying party endpoints
    public static final String VALIDATE_METADATA_PATH = "/validateMetadata";

    public static final String GROUP_ID = "groupId";

    // VIDM Specific endpoints
    public static final String VIDM_PATH = "vidm";
    public static final String USER_ATTRIBUTE_DEFINITIONS_PATH = VIDM_PATH + "/userattributedefinitions";
    /**
     * Uses the singular "userattributedefinition" segment, unlike the plural list path above:
     * "vidm/userattributedefinition/{id}".
     */
    public static final String USER_ATTRIBUTE_DEFINITION_PATH = VIDM_PATH + "/userattributedefinition/{id}";
    public static final String USER_GROUP_PATH = "/usergroup";
    public static final String GLOBAL_USER_ATTRIBUTE_DEFINITIONS_PATH = USER_GROUP_PATH + "/globaluserattributedefinitions";
    /**
     * Gives "/usergroup/globaluserattributedefinitions/{id}".
     */
    public static final String GLOBAL_USER_ATTRIBUTE_DEFINITION_PATH = GLOBAL_USER_ATTRIBUTE_DEFINITIONS_PATH + "/{id}";
    public static final String USER_ARTIFACTS_RESOURCE = VIDM_PATH + "/userartifacts";
    /**
     * Gives "/usergroup/dynamicgroup/resolve".
     */
    public static final String DYNAMIC_GROUP_RESOLUTION_PATH = USER_GROUP_PATH + "/dynamicgroup/resolve";

    // Password policy
    public static final String PASSWORD_POLICY_PATH = "/password/policy";

    // OAuth2 Client
    public static final String OAUTH2CLIENT_PATH = "/oauth2clients/{id}";

    public static final String OAUTHAUTHORIZATIONCODE_PATH = "/oauth2code";

    /**
     * Holds the placeholder "{id}" at the end: "/generateActivationToken/{id}".
     */
    public static final String OAUTH2CLIENT_GENERATE_ACTIVATION_TOKEN_PATH = "/generateActivationToken/{id}";

    //Auth Settings
    public static final String AUTH_SETTINGS_PATH = "/authsettings";
    public static final String AUTH_SETTINGS_ALLOWED_REDIRECTS_PATH = "/allowedredirects";
    public static final String AUTH_AW_AUTH_ADAPTER_PATH = "/awauthadapter";
    public static final String AUTH_SETTINGS_LOGIN_USER_SEARCH_ATTRIBUTE_PATH = "/loginusersearchattribute";

    // Externalized access token
    public static final String AUTH_EXT_ACCESS_TOKEN = "/externalaccesstoken/login/airwatch";
    //Temporary endpoint for externalized access token
    public static final String AUTH_EXT_ACCESS_TOKEN_STOP_GAP = "/authcontrol/authenticate";
    // Token auth service
    public static final String TOKEN_AUTH_ROOT = "/token/auth";
    /**
     * Gives "/token/auth/state"; the configuration and redeemer paths share the "/token/auth"
     * root.
     */
    public static final String TOKEN_AUTH_STATE_PATH = TOKEN_AUTH_ROOT + "/state";
    public static final String TOKEN_AUTH_CONFIGURATION_PATH = TOKEN_AUTH_ROOT + "/configuration";
    // Token redemption path
    public static final String TOKEN_AUTH_REDEMPTION_PATH = TOKEN_AUTH_ROOT + "/redeemer";


    //Password recovery
    public static final String LOCAL_USER_PASSWORD_RECOVERY_PATH = "/localuserpasswordrecovery";

    //Local User Authentication
    public static final String USER_PASSWORD_AUTH = "/userpasswordauth";

    // Tenantsearch endpoints
    public static final String TENANT_SEARCH_PATH = "/tenantsearch";
    /**
     * Gives "/tenantsearch/search".
     */
    public static final String TENANT_SEARCH_SEARCH_PATH = TENANT_SEARCH_PATH + "/search";
    public static final String TENANT_SEARCH_CONFIG_PATH = TENANT_SEARCH_PATH + "/config";

    // XenApp
    public static final String XENAPP_PATH = "/xenapp";
    /**
     * Gives "/xenapp/xenfarms/" with a trailing slash, so callers append the next segment without
     * a leading slash.
     */
    public static final String XENFARM_PATH  = XENAPP_PATH + "/xenfarms" + "/";
    public static final String CITRIX_ICA_ARITFACT_PATH = XENAPP_PATH + "/icaartifact" + "/";
    /**
     * The placeholder "{ica-artifact-type}" whose inner text equals ICA_ARITFACT on the next line;
     * both are separate literals kept equal by hand.
     */
    public static final String ICA_ARTIFACT_TYPE = "{ica-artifact-type}";
    public static final String ICA_ARITFACT = "ica-artifact-type";

    // password change
    public static final String PASSWORD_CHANGE_PATH = "/password/change";
    public static final String FORGOT_PASSWORD_PATH =  "/password/forgot";

    // optin/optout endpoints
    public static final String AIRWATCH_OPT_IN = TENANTS_PATH + "/airwatchoptin";
    /**
     * Gives "/tenants/tenant/airwatchoptin/config".
     */
    public static final String AIRWATCH_OPT_IN_CONFIG = AIRWATCH_OPT_IN + "/config";
    public static final String CERT_MIGRATION = "/certmigration/{id}";

    public static final String DHUB_OPT_IN = TENANTS_PATH + "/dhuboptin";

    //auto discovery
    public static final String AUTO_DISCOVERY = "/system/autodiscovery";
    public static final String AUTO_DISCOVERY_DOMAINS = TENANTS_PATH + "/autodiscovery/domains";
    /**
     * Gives "/tenants/tenant/autodiscovery/domains/{id}"; the list and activation paths around it
     * share the same prefix.
     */
    public static final String AUTO_DISCOVERY_DOMAIN = TENANTS_PATH + "/autodiscovery/domains/{id}";
    public static final String AUTO_DISCOVERY_DOMAINS_ACTIVATION = TENANTS_PATH + "/autodiscovery/domains/activation";

    // Application Launch Service endpoint
    public static final String LAUNCH_SERVICE_PATH = "/app/launch";

    // Desktop reset service endpoint
    public static final String RESET_DESKTOP_SERVICE_PATH = "/desktop/reset";

    // Frame Service
    public static final String FRAME = "/hznCloudExpress";

    public static final String FRAME_ACCOUNT_NAME = "accountName";
    /**
     * Gives "/{accountName}" from FRAME_ACCOUNT_NAME.
     */
    public static final String FRAME_ACCOUNT_NAME_PATH = "/{" + FRAME_ACCOUNT_NAME + "}";
    public static final String FRAME_TEAM_MEMBERS = "/teamMembers";
    public static final String FRAME_ACCOUNT_ENABLE = "/enable";
    /**
     * Gives "/hznCloudExpress/regions"; FRAME_REGION_NAME_PATH supplies the "/{regionId}" suffix.
     */
    public static final String FRAME_REGIONS = FRAME + "/regions";
    public static final String FRAME_REGION_NAME = "regionId";
    public static final String FRAME_REGION_NAME_PATH = "/{" + FRAME_REGION_NAME + "}";
    public static final String FRAME_ACCOUNTS = FRAME + "/accounts";
    public static final String FRAME_AUTH_PROVIDERS = FRAME + "/auth";
    /**
     * Gives "/hznCloudExpress/accounts/{id}".
     */
    public static final String FRAME_ACCOUNT_ID = FRAME + "/accounts/" + ID_PATH;
    public static final String FRAME_RELAYING_PARTY = "/relayingParty";
    /**
     * Gives "/relayingParty/{accountName}", reusing FRAME_ACCOUNT_NAME for the placeholder.
     */
    public static final String FRAME_RELAYING_PARTY_ACCOUNT_NAME = FRAME_RELAYING_PARTY + "/{" + FRAME_ACCOUNT_NAME + "}";

    // Multi Factor Authenticator service
    public static final String FORWARD_PATH_SEPERATOR = "/";
    public static final String MFA_PATH           = "/mfa";
    public static final String MFA_ACCOUNTS_PATH  = MFA_PATH + "/accounts";
    public static final String MFA_ICON_PATH      = "/icon";
    public static final String MFA_LOGO_PATH      = "/logo";
    /**
     * Gives "/mfa/accounts/{id}"; the devices path below adds "/devices" after the same
     * placeholder.
     */
    public static final String MFA_ACCOUNT_PATH   = MFA_PATH + "/accounts/" + ID_PATH;
    public static final String MFA_DEVICES_PATH   = MFA_PATH + "/accounts/" + ID_PATH + "/devices";
    public static final String MFA_EVENTS_PATH    = MFA_PATH + "/events";
    /**
     * Uses its own "/hubmfa" root, not MFA_PATH, giving "/hubmfa/accounts/{id}".
     */
    public static final String HUB_MFA_ACCOUNT_PATH = "/hubmfa/accounts/" + ID_PATH;

    // system management APIs
    public static final String SYSTEM_PATH = "/system";
    public static final String SYSTEM_HEALTH_PATH = SYSTEM_PATH + "/health";
    public static final String SYSTEM_PUBLIC_KEY_PATH = SYSTEM_PATH + "/publickey";
    /**
     * Gives "/system/localeresolution".
     */
    public static final String SYSTEM_LOCALE_RESOLUTION_PATH = SYSTEM_PATH + "/localeresolution";

    // system-health endpoints
    public static final String SYSTEM_ENHANCED_HEALTH_PATH = "/enhanced";
    public static final String SYSTEM_ALL_OK_PATH = "/allOk";

    // system-heartbeat endpoint
    public static final String SYSTEM_HEARTBEAT_PATH = "/heartbeat";

    // system-monitoring endpoint
    public static final String SYSTEM_CALCULATORS_PATH = "/calculators";
    public static final String SYSTEM_CACHE_PATH = "/cache";

    // system cluster
    public static final String SYSTEM_CLUSTER_INSTANCES_PATH = SYSTEM_PATH + "/clusterInstances";

    // system config
    public static final String SYSTEM_CONFIG_PATH = SYSTEM_PATH + "/config";

    // system tuning
    public static final String SYSTEM_TUNING_PATH = SYSTEM_PATH + "/tuning";

    // bulk sync path
    public static final String SYSTEM_BULK_SYNC_TUNING_PATH = SYSTEM_TUNING_PATH + "/bulksync";
    /**
     * Gives "/system/tuning/bulksync/circuitbreaker".
     */
    public static final String BULK_SYNC_CIRCUIT_BREAKER_PATH = SYSTEM_BULK_SYNC_TUNING_PATH + "/circuitbreaker";

    // resiliency configuration
    public static final String RESILIENCY_CONFIG_PATH_NAME = "resiliencyConfigKey";
    public static final String RESILIENCY_CONFIG_PATH_PARAM = "{ " + RESILIENCY_CONFIG_PATH_NAME + "}";
    /**
     * Gives "/system/tuning/resiliency"; the global and tenant paths below hang off it.
     */
    public static final String SYSTEM_RESILIENCY_CONFIG_PATH = SYSTEM_TUNING_PATH + "/resiliency";
    public static final String GLOBAL_RESILIENCY_PATH = SYSTEM_RESILIENCY_CONFIG_PATH + "/global";
    public static final String TENANT_RESILIENCY_PATH = SYSTEM_RESILIENCY_CONFIG_PATH + "/tenant";
    /**
     * Gives "/system/tuning/resiliency/tenant/default".
     */
    public static final String TENANT_RESILIENCY_DEFAULT_PATH = TENANT_RESILIENCY_PATH + "/default";
    public static final String TENANT_RESILIENCY_DEFAULT_PATH_PARAM = "/default/" + RESILIENCY_CONFIG_PATH_PARAM;
    public static final String GLOBAL_RESILIENCY_CONFIG_PATH = GLOBAL_RESILIENCY_PATH + "/" + RESILIENCY_CONFIG_PATH_PARAM;

    // system clock API path
    public static final String SYSTEM_CLOCK = SYSTEM_PATH + "/clock";

    // system calculator tuning path
    public static final String SYSTEM_CALCULATOR_TUNING_PATH = SYSTEM_TUNING_PATH + "/calculator";
    public static final String SYSTEM_CALCULATOR_TUNING_STATUS_PATH = "/status";

    // system enable calculator tuning path
    public static final String SYSTEM_CALCULATOR_TUNING_ENABLE_CALCULATOR_PATH = "/enable";
    public static final String SYSTEM_CALCULATOR_TUNING_TENANTS_ENABLE_CALCULATOR_PATH = "/tenants/enable";
    public static final String SYSTEM_CALCULATOR_TUNING_TENANT_ENABLE_CALCULATOR_PATH = "/tenants/enableTenant";

    // system disable calculator tuning path
    public static final String SYSTEM_CALCULATOR_TUNING_DISABLE_CALCULATOR_PATH = "/disable";
    public static final String SYSTEM_CALCULATOR_TUNING_TENANTS_DISABLE_CALCULATOR_PATH = "/tenants/disable";
    public static final String SYSTEM_CALCULATOR_TUNING_TENANT_DISABLE_CALCULATOR_PATH = "/tenants/disableTenant";

    // SMTP Configuration
    public static final String SYSTEM_SMTP_PATH = "/smtp";
    /**
     * Gives "/smtp/validate".
     */
    public static final String SYSTEM_SMTP_VALIDATE_PATH = SYSTEM_SMTP_PATH + "/validate";

    // onpremise system check path
    public static final String SYSTEM_ISONPREM_PATH = "/isOnPremise";

    // system tasks
    public static final String SYSTEM_TASKS = "/system/tasks";

    // authmeths
    public static final String AUTH_METHODS = "/authmethods/";
    /**
     * AUTH_METHODS ends in a slash, so appending ID_PATH gives "/authmethods/{id}".
     */
    public static final String AUTH_METHOD = AUTH_METHODS + ID_PATH;

    public static final String BUILT_IN = "/builtin";
    public static final String ENABLED = "/enabled";

    // endusercatalogstorage
    public static final String END_USER_CATALOG_STORAGES_PATH = "/endusercatalog/storages";

    // cache urls
    public static final String CACHE_ROOT_PATH = "/cache";
    /**
     * Holds the same "/cache" start as CACHE_ROOT_PATH, written as a literal:
     * "/cache/migration/suiteToken".
     */
    public static final String CACHE_SUITE_TOKEN_MIGRATION_PATH = "/cache/migration/suiteToken";
    public static final String CACHE_REMOVE_PATH = "/removeAllCaches";

    public static final String CLIENT_IP_RESOLUTION_INFO = "/clientipresolutioninfo";
    public static final String SIGNATURE_PATH = "/signature";

    public static final String AUDIT_QUEUE = "/system/auditqueue";

    // communication channel path
    public static final String COMMUNICATION_CHANNEL_MANAGEMENT_PATH =   "messaging/communicationchannel";

    // stuff related to contextual notifcations
    public static final String USER_NOTIFICATION_PATH = "/usernotification";
    public static final String USER_NOTIFICATION_MANAGEMENT_PATH = "/usernotification/management";
    /**
     * A bare relative segment, "markread", with no slash.
     */
    public static final String USER_NOTIFICATION_READ_PATH = "markread";
    public static final String RECURRING_NOTIFICATION_PATH = "recurring";

    // userdashboard - terms of uses
    public static final String TERMS_OF_USES_PATH = "/termsofuses";
    public static final String TERMS_OF_USE_PATH = "/termsofuses/{id}";
    public static final String APPLICABLE_TERMS_OF_USE_PATH = "/applicabletermsofuse";
    public static final String VERSION = "version";
    public static final String VERSIONS = "/versions";
    public static final String TERMS_OF_USE_VERSIONS_PATH = "/termsofuses/{id}/versions";
    /**
     * Holds two placeholders, "{id}" and "{version}"; the inner "version" matches VERSION above
     * only because both literals are written the same.
     */
    public static final String TERMS_OF_USE_VERSION_PATH = "/termsofuses/{id}/versions/{version}";
    /**
     * Adds "/userstatuses" after both placeholders of the version path.
     */
    public static final String TERMS_OF_USE_USER_STATUSES_PATH = "/termsofuses/{id}/versions/{version}/userstatuses";

    // resource sync related paths
    public static final String RESOURCE_SYNC_PROFILES_PATH = "/resourcesync/profiles";
    /**
     * Uses "{tenantId}", whose inner text equals PARAM_TENANT_ID only because both literals match.
     */
    public static final String DESKTONE_RESOURCE_SYNC_PROFILES_PATH = "/tenants/{tenantId}/desktone-profiles";
    public static final String RESOURCE_SYNC_CONNECTOR_PATH = "/resourcesync/connectors";
    public static final String RESOURCE_SYNC_PROFILE_PATH = "/resourcesync/profiles/{id}";
    /**
     * Holds two placeholders, "{tenantId}" and "{id}".
     */
    public static final String DESKTONE_RESOURCE_SYNC_PROFILE_PATH = "/tenants/{tenantId}/desktone-profiles/{id}";
    public static final String RESOURCE_SYNC_PROFILE_HEALTH_PATH = "/resourcesync/health/profiles";
    public static final String XENAPP_PROFILES_INFO = "/resourcesync/profiles/xenapp/info";
    public static final String RESOURCE_TYPE = "resourcetype";
    public static final String OPERATION = "operation";
    public static final String RESOURCE_SYNC_PROFILES_SYNC_TIME_STAMP = "synctimestamp";

    // sync result related paths
    public static final String SYNC_RESULT_SUMMARY_PATH = "/syncresultssummary";
    /**
     * Uses "{synctimestamp}", which matches RESOURCE_SYNC_PROFILES_SYNC_TIME_STAMP only because
     * both literals are written the same.
     */
    public static final String SYNC_RESULT_SUMMARY_PATH_FOR_SYNCTIMESTAMP = "/syncresultssummary/{synctimestamp}";
    public static final String SYNC_RESULT_PATH = "/syncresults";
    public static final String SYNC_RESULT_PATH_FOR_SYNCTIMESTAMP = "/syncresults/{synctimestamp}";

    public static final String ENTITLEMENTS_RESULT_SUMMARY_PATH = "/entitlementresults";
    public static final String ENTITLEMENTS_RESULT_SUMMARY_PATH_FOR_SYNCTIMESTAMP = "/entitlementresults/{synctimestamp}";

    // sync error paths
    public static final String SYNC_ALERT_PATH = "/syncalerts";
    /**
     * Gives "/syncalerts/{synctimestamp}".
     */
    public static final String SYNC_ALERT_PATH_FOR_SYNC_TIMESTAMP = "/syncalerts/{synctimestamp}";

    // alerts
    public static final String ALERTS = "/alerts";

    // sync trigger paths
    public static final String SYNC = "/sync";
    public static final String SYNC_DRYRUN = "/sync/dryrun";
    public static final String PROFILE_SYNC_STATUS = "/sync/status";

    public static final String PUSH_PROFILE = "/push";

    /**
     * Gives "scim/search/User/{id}", relative like the other SCIM paths.
     */
    public static final String SCIM_SEARCH_USER_RESOURCE =  SCIM_PATH + "/search" + "/" + "User/{id}";

    public static final String RISK_SCORE_CLIENT_ROOT = "/riskscoreclient";
    public static final String RISK_SCORE_SERVICES = RISK_SCORE_CLIENT_ROOT + "/riskscoreservices";
    public static final String RISK_SCORE_SERVICE_CONFIGS = RISK_SCORE_SERVICES + "/configs";
    /**
     * Gives "/riskscoreclient/riskscoreservices/{id}/configs"; RISK_SCORE_SERVICE_CONFIGS on the
     * line above has no placeholder.
     */
    public static final String RISK_SCORE_SERVICE_CONFIG = RISK_SCORE_SERVICES + "/{id}/configs";
    public static final String RISK_SCORE_SERVICE = RISK_SCORE_SERVICES + "/{id}";
    public static final String RISK_SCORE = RISK_SCORE_CLIENT_ROOT + "/riskscore";

    /**
     * Carries the query string "?refreshCache=true" inside the value, so it is a complete request
     * target and not a template to extend with more path segments.
     */
    public static final String END_USER_CATALOG_BRANDING_REFRESH_PATH = "/catalog-portal/services/api/branding?refreshCache=true";
    public static final String SYNC_RESULTS = "/sync/results";
    public static final String SYNC_ALERTS = "/sync/alerts";
    public static final String DRYRUN_RESULTS = "/sync/dryrun/results";

    // QRCode generation api
    public static final String QRCODE_ROOT = "/qrcode";
    /**
     * Gives "/qrcode/generate".
     */
    public static final String QRCODE_GENERATION_RESOURCE = QRCODE_ROOT + "/generate";

    // OTAToken APIs
    public static final String OTA_TOKEN_ROOT = "/otatoken";
    public static final String CLAIM_OTA = "/claimota";

    // End user image url retrieval apis.
    public static final String IMAGE_RETRIEVAL_ENDPOINT_PATH = "/imageartifacts/user";
    public static final String IMAGE_ID = "imageID";
    public static final String USER_UUID = "userUUID";
    /**
     * Gives "/o/{imageID}" from IMAGE_ID; the hosted variant on the next line gives
     * "/h/{userUUID}".
     */
    public static final String IMAGE_RETRIEVAL_ENDPOINT_ON_PREM_PATH = "/o/{" + IMAGE_ID + "}";
    public static final String IMAGE_RETRIEVAL_ENDPOINT_HOSTED_PATH = "/h/{" + USER_UUID + "}";

    public static final String DATACENTER_ID = "datacenterId";

    // SAML Certificate Mangement APIs
    public static final String SAML_CERTIFICATE_MANAGEMENT_PATH = "/certificateManagement";
    public static final String ENCRYPTION_CERTIFICATE = "encryptionCertificate";
    public static final String SIGNING_CERTIFICATE = "signingCertificate";

    // OIDC catalog items
    public static final String OIDC_CATALOG_ITEMS_PATH = CATALOG_ITEMS_PATH + "/oidc";
    /**
     * Gives "/catalogitems/oidc/{id}".
     */
    public static final String OIDC_CATALOG_ITEM_PATH = OIDC_CATALOG_ITEMS_PATH + "/{id}";

    // DecisionHub configs
    public static final String DECISION_HUB = "/system/decisionhubconfig";

    // Mobile flow configs
    public static final String MOBILE_FLOW_CONFIG_PATH = "/system/mobileflowconfig";

    // Telemetry
    public static final String TELEMETRY = "/telemetry";
    public static final String DIRECTORY_TELEMETRY = "/directory";
    public static final String CATALOG_TELEMETRY = "/catalog";
    public static final String ACTIVELOGIN_TELEMETRY = "/activelogins";
    public static final String FEATURES_TELEMETRY = "/features";
    public static final String APP_LAUNCH_TELEMETRY = "/applaunches";
    public static final String DEPLOYMENT_TELEMETRY = "/deployment";
    public static final String PRODUCT_INSTANCE = "/productinstance";
    public static final String LOGIN_AUDIT = "/auditlogin";

    //Uniified Connector endpoints
    public static final String CONNECTOR_FED_ARTIFACT_PATH = CONNECTOR_MANAGEMENT_PATH + "/connectorartifacts";
    /**
     * Gives "connectormanagement/connectorartifacts/{id}", relative because
     * CONNECTOR_MANAGEMENT_PATH has no leading slash.
     */
    public static final String CONNECTOR_FED_ARTIFACT_ID_PATH = CONNECTOR_MANAGEMENT_PATH + "/connectorartifacts/" + ID_PATH;

    // Other known Paths
    public static final String SEARCH = "/search";
    public static final String SUGGEST = "/suggest";
    public static final String LOOKUP = "/lookup";
    public static final String DEVICE = "/device";
    /**
     * Gives "/user/lookup".
     */
    public static final String USER_LOOKUP_PATH = "/user" + LOOKUP;
    /**
     * Gives "/attributes/user/{id}".
     */
    public static final String USER_ATTRIBUTE_PATH = "/attributes" + "/user/" + ID_PATH;
    public static final String JIT_USERS = "/users" + "/jit";
    /**
     * Gives "/users/{userId}/fido2authenticators"; the next line adds "/{id}", giving two
     * placeholders.
     */
    public static final String FIDO_AUTHENTICATORS = "/users/{" + USER_ID + "}" + "/fido2authenticators";
    public static final String FIDO_AUTHENTICATOR_BY_ID = FIDO_AUTHENTICATORS + "/{id}";

    // service users
    public static final String SERVICE_USER = "/user" + "/service";

    // desktop application resource information
    public static final String DESKTOP_APP_RESOURCE_INFO_PATH = "/desktop/resource/info";

    // provide entry point for EDS idp lookup
    public static final String IDENTITY_PROVIDER_LOOKUP_PATH = "/identityProviders/lookup";

    public static final String ASSIGN_STATIC_DESKTOP_PATH = "/assignstaticdesktop";

    public static final String DOMAIN_OG_MAPPING = "domainogmapping";

    // Diagnostics Path
    public static final String DIAGNOSTICS_PATH = "/diagnostics";

    public static final String PUBLISH_CONFIG = "publishConfig";

    //Enterprise service configuration json download
    public static final String ENTERPRISE_SERVICE_CONFIGURATION_PATH = "/enterprise/service/configuration/download";
    // Enterprise auth method
    public static final String ENTERPRISE_AUTH_METHODS = "/enterprise/authmethods";
    public static final String ENTERPRISE_AUTH_METHOD = "/enterprise/authmethods/{id}";
    public static final String ENTERPRISE_AUTH_METHOD_CONFIG_RESETTER = "/configresetter";
    /**
     * Holds the "/enterpriseservices/{id}" text as a literal instead of building on
     * ENTERPRISE_SERVICE_PATH.
     */
    public static final String ENTERPRISE_NODE_AUTH_METHODS = "/enterpriseservices/{id}/authmethods";
    public static final String ENTERPRISE_AUTH_METHOD_CONFIG_METADATA = "/enterprise/authmethods/configmetadata";
    public static final String ENTERPRISE_AUTH_METHODS_SEARCH = "/enterprise/authmethods/search";
    /**
     * Gives "connectormanagement/directoryconfigs/{id}/authmethods"; the two lines after it use
     * the same base.
     */
    public static final String DIRECTORY_AUTH_METHODS = DIRECTORY_CONFIG_PATH + "/authmethods";
    public static final String PASSWORD_AUTH_METHOD = DIRECTORY_CONFIG_PATH + "/passwordauthmethod";
    public static final String DIRECTORY_EMBEDDED_IDP = DIRECTORY_CONFIG_PATH + "/embeddedidp";
    public static final String ENTERPRISE_AUTH_CONFIG_QUERY_PARAM = "configUuid";
    public static final String REMOTE_AUTH_METHOD = "isCloudAuth";

    // TOTP authenticator of a user
    public static final String ACCESS_TOTP_AUTHENTICATOR = "/users/{" + USER_ID + "}" + "/accessTotpAuthenticator";

    // directory configuration paths
    public static final String EDS_DIRECTORY_CONFIGURATIONS_PATH = CONNECTOR_MANAGEMENT_PATH + "/directoryconfigurations";
    /**
     * Gives "connectormanagement/directoryconfigurations/{id}".
     */
    public static final String EDS_DIRECTORY_CONFIGURATION_PATH = EDS_DIRECTORY_CONFIGURATIONS_PATH + "/" + ID_PATH;
    public static final String DIRECTORIES_PATH = CONNECTOR_MANAGEMENT_PATH + "/directories";
    public static final String DIRECTORY_PATH = DIRECTORIES_PATH + "/" + ID_PATH;
    /**
     * Gives "connectormanagement/directories/{id}/syncalerts".
     */
    public static final String DIRECTORY_SYNC_ALERTS_PATH = DIRECTORY_PATH + "/syncalerts";
    /**
     * Gives "connectormanagement/directoryconfigurations/{id}/sync/v2"; the photos, groups and
     * dryrun segments below are appended after it.
     */
    public static final String DIR_SYNC_TRIGGER_PATH_V2 = EDS_DIRECTORY_CONFIGURATIONS_PATH + "/" +
                                                        ID_PATH + SYNC + "/v2";
    public static final String DIR_PHOTO_SYNC_TRIGGER_PATH_V2 = "/" + "photos";
    public static final String DIR_GROUP_SYNC_TRIGGER_PATH_V2 = "/" + "groups";
    public static final String DIR_DRY_RUN_SYNC_TRIGGER_PATH_V2 = "/" + "dryrun";
    public static final String EDS_DOMAINS_PATH = "/directorydomains";
    /**
     * Gives "connectormanagement/directoryconfigurations/{id}/directorydomains"; the "/all" and
     * "/saved" segments below extend it.
     */
    public static final String EDS_DIRECTORY_DOMAINS_PATH = EDS_DIRECTORY_CONFIGURATIONS_PATH + "/" + ID_PATH + EDS_DOMAINS_PATH;
    public static final String DIRECTORY_ALL_DOMAINS_PATH = "/" + "all";
    public static final String DIRECTORY_SAVED_DOMAINS_PATH = "/" + "saved";
    public static final String EDS_GROUPS_PATH = "/groups";
    /**
     * Gives "connectormanagement/directoryconfigurations/{id}/syncprofile/groups".
     */
    public static final String EDS_DIRECTORY_GROUPS_PATH = EDS_DIRECTORY_CONFIGURATIONS_PATH + "/" +
            ID_PATH + DIR_SYNC_PROFILE_ROOT_PATH + EDS_GROUPS_PATH;
    public static final String EDS_DIRECTORY_SYNC_SCHEDULE_PATH = EDS_DIRECTORY_CONFIGURATIONS_PATH + "/" +
            ID_PATH + DIR_SYNC_PROFILE_ROOT_PATH + "/" + "syncschedule";
    public static final String EDS_DIRECTORY_SYNC_USERS_PATH = EDS_DIRECTORY_CONFIGURATIONS_PATH + "/" +
            ID_PATH + DIR_SYNC_PROFILE_ROOT_PATH + "/users";
    public static final String EDS_DIRECTORY_SYNC_SAFEGUARDS_PATH = EDS_DIRECTORY_CONFIGURATIONS_PATH + "/" +
            ID_PATH + DIR_SYNC_PROFILE_ROOT_PATH + "/" + "safeguards";
    /**
     * Reuses USER_ATTRIBUTE_MAPPING, giving
     * "connectormanagement/directoryconfigurations/{id}/syncprofile/userattributemapping".
     */
    public static final String EDS_DIRECTORY_USER_ATTRIBUTE_MAPPING_PATH = EDS_DIRECTORY_CONFIGURATIONS_PATH + "/" +
            ID_PATH + DIR_SYNC_PROFILE_ROOT_PATH + USER_ATTRIBUTE_MAPPING;
    public static final String EDS_DIRECTORY_ENTERPRISE_SERVICES_PATH =  EDS_DIRECTORY_CONFIGURATIONS_PATH + "/" +
            ID_PATH + DIR_SYNC_PROFILE_ROOT_PATH   + "/services";
    public static final String EDS_DIRECTORY_PHOTO_SYNC_PROFILES_PATH = EDS_DIRECTORY_CONFIGURATIONS_PATH + "/" +
            ID_PATH + DIR_SYNC_PROFILE_ROOT_PATH + "/" + "photosyncschedule";
    /**
     * Has no "/syncprofile" segment, unlike its neighbours:
     * "connectormanagement/directoryconfigurations/{id}/syncresults".
     */
    public static final String EDS_DIRECTORY_SYNC_RESULT_PATH = EDS_DIRECTORY_CONFIGURATIONS_PATH + "/" +
            ID_PATH + SYNC_RESULT_PATH;
    public static final String EDS_DIRECTORY_ENTERPRISE_SERVICES_DETAIL = "/" + "details";

    //connector instance based RESTs
    public static final String DIRECTORIES = "directories";
    /**
     * Gives "directories/{id}", relative.
     */
    public static final String DIRECTORY_ID_PATH = DIRECTORIES + "/" + ID_PATH;
    public static final String CONNECTOR_ID = "connId";
    public static final String CONNECTOR_ID_PATH = "{" + CONNECTOR_ID + "}";
    public static final String CONNECTOR_AUTH_ADAPTER = "authAdapterName";
    public static final String CONNECTOR_AUTH_ADAPTER_PATH = "{" + CONNECTOR_AUTH_ADAPTER + "}";
    /**
     * Gives "connectormanagement/directoryconfigs/{id}/connectors/{connId}".
     */
    public static final String DIRECTORY_CONFIG_ASSOCIATED_CONNECTOR = DIRECTORY_CONFIG_ASSOCIATED_CONNECTORS + "/" + CONNECTOR_ID_PATH;
    public static final String CONNECTOR_AUTH_ADAPTERS_CONFIG = DIRECTORY_CONFIG_ASSOCIATED_CONNECTOR + "/authadapters";
    /**
     * Gives
     * "connectormanagement/directoryconfigs/{id}/connectors/{connId}/authadapters/{authAdapterName}",
     * with three placeholders.
     */
    public static final String CONNECTOR_AUTH_ADAPTER_CONFIG = CONNECTOR_AUTH_ADAPTERS_CONFIG + "/" + CONNECTOR_AUTH_ADAPTER_PATH;
    /**
     * Gives "connectormanagement/directoryconfigs/{id}/authadapters", with no connector
     * placeholder.
     */
    public static final String CONNECTOR_AUTH_ADAPTERS = DIRECTORY_CONFIG_PATH + "/authadapters";

    //ESM Migration
    public static final String ENTERPRISES_SERVICE_MIGRATION_STATE = "/enterpriseservices/migration/state";
    /**
     * Gives "connectormanagement/directoryconfigurations/{id}/migration".
     */
    public static final String ENTERPRISES_SERVICES_MIGRATION = EDS_DIRECTORY_CONFIGURATIONS_PATH + "/" +
            ID_PATH + "/migration";
    public static final String ENTERPRISE_PROFILES_MIGRATION = "/resourcesync/profiles/migration";

    // Reset
    public static final String RESET_PATH = "/reset";

    // For User and Group reporting
    public static final String USER_AND_GROUP_REPORTS_RESOURCE_PATH =  "/reporting/table/userGroupSyncActivity";

    /**
     * The private constructor blocks instantiation from outside the class, so the fields are
     * reached only through the class name.
     */
    private Paths(){}
}
