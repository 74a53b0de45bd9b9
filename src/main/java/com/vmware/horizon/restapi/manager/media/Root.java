/*
 * Holds a JSON media-type object whose content is a set of named links, each filed under a rel
 * string from the constants below. Every setter wraps its URI in a new Link and passes it to the
 * inherited addLink under one rel constant. The matching getter reads the value back through the
 * inherited getUri with that same constant, so a setter and a getter meet only through the shared
 * string. Callers set the links they have before reading them. Most getters carry @JsonIgnore,
 * which keeps Jackson from also writing the value as a separate plain field.
 */
package com.vmware.horizon.restapi.manager.media;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.net.URI;

/**
 * Adds no state of its own: every value lives in the link storage of AbstractMediaType, and each
 * accessor here is a one-line route to addLink or getUri keyed by a constant. Adding an endpoint
 * takes three parts: a new rel constant, a setter and a getter. The constant's string must not
 * match any existing one, because two constants with the same value would write and read the same
 * link.
 */
public class Root extends AbstractMediaType
{
   /**
    * Public name of this JSON representation, usable by code outside the class, for example where
    * a content type is declared. The +json suffix marks the body as JSON. Changing the string
    * changes the type that clients must request or send.
    */
   public static final String MEDIA_TYPE_NAME_JSON = "application/vnd.vmware.horizon.manager.root+json";

   /**
    * Rel keys from here to REL_USERSTOREDOMAINS are private, so code outside this class can reach
    * these links only through the accessors below. Each string is also the name the link carries,
    * so editing a value changes what both the setter and the getter of its pair use.
    */
   private static final String REL_CATALOG_ITEMS = "hw-catalogitems";
   private static final String REL_FRAME_ACCOUNTS = "hw-frame-accounts";
   private static final String REL_FRAME_REGIONS = "hw-frame-regions";
   private static final String REL_FRAME_AUTH = "hw-frame-auth";
   private static final String REL_CATALOG_SEARCH = "hw-catalogitems-search";
   private static final String REL_GLOBAL_CATALOG = "hw-globalcatalogitems";
   private static final String REL_REGISTRY_CATALOG_ITEM_TYPES = "hw-registry-catalogitem-types";
   private static final String REL_MODULES = "hw-modules";
   private static final String REL_LABELS = "hw-labels";
   private static final String REL_IMAGES = "hw-images";
   private static final String REL_LABELER = "hw-labeler";
   private static final String REL_ORG_NETWORK = "hw-orgnetworks";
   private static final String REL_USERSTORES = "hw-userstores";
   private static final String REL_USERSTOREDOMAINS = "hw-userstoreDomains";

   /**
    * These private rels follow the same pattern as those above. REL_ACCESS_POLICIES and
    * REL_ACCESS_POLICIES_V2 are different strings, so the two access-policy links are stored and
    * read apart from each other.
    */
   private static final String REL_OAUTH2CLIENTS = "hw-oauth2clients";
   private static final String REL_OAUTH2TEMPLATES = "hw-oauth2templates";
   private static final String REL_SYSTEM_CONFIG_PARAMETERS = "hw-systemconfigparameters";
   private static final String REL_ACCESS_POLICIES = "hw-accesspolicies";
   private static final String REL_ACCESS_POLICIES_V2 = "hw-accesspoliciesV2";
   private static final String REL_OFFICE365_ACCESS_POLICIES = "hw-office365accesspolicies";
   private static final String REL_OFFICE365_ACCESS_POLICY_CONDITION_METADATA = "hw-office365accesspolicy-condition-metadata";
   private static final String REL_EXTERNAL_ACCESS_TOKEN_AUTH_AIRWATCH_URI = "hw-extaccesstoken-auth-airwatch";
   private static final String REL_AUTH_METHOD = "hw-authmethods";
   private static final String REL_BUILT_IN_AUTH_METHODS = "hw-builtin-authmethods";
   private static final String REL_AUTH_METHODS_ENTERPRISE = "hw-authmethods-enterprise";
   /**
    * Public, unlike its private neighbours, so other classes can refer to this rel string directly
    * instead of copying its text. Any change to its value affects those users as well as
    * setAuthSamlContextUri and getAuthSamlContextUri.
    */
   public static final String REL_AUTH_SAML_CONTEXT = "hw-authsamlcontext";
   private static final String REL_BRANDING = "hw-branding";
   private static final String REL_BRANDING_DEFAULT = "hw-branding-default";
   private static final String REL_IDENTITY_PROVIDER = "hw-identityproviders";
   private static final String REL_KDC_ROOT_CERT = "hw-kdc-root-cert";
   private static final String REL_USER_CATALOG_URI = "hw-usercatalog";
   /**
    * From here on most rels are public, so other code can name the same keys that this class's
    * accessors use.
    */
   public static final String REL_USER_WORKSPACE = "hw-userworkspace";
   
   public static final String REL_APP_PASSWORD = "hw-app-password";
   
   public static final String REL_API_PASSWORD = "hw-api-password";
   
   public static final String REL_VIEW_PODS = "hw-viewpods";
   public static final String REL_BULK_SYNC = "hw-bulk-sync";
   public static final String REL_DELEGATED_ACCESS_SAML = "hw-delegatedaccess-saml";
   public static final String REL_DELEGATED_ACCESS_OTA = "hw-delegatedaccess-ota";
   public static final String REL_OTA_CLAIM_TOKEN = "hw-ota-claim-token";
   public static final String REL_ENTITLEMENTS = "hw-entitlements";
   public static final String REL_DELEGATED_ACCESS_OAUTH2_TOKEN = "hw-delegatedaccess-oauth2-token";
   public static final String REL_DELEGATED_ACCESS_OAUTH2_SESSION = "hw-delegatedaccess-oauth2-session";
   public static final String REL_RELAYSTATE = "hw-relaystate";
   public static final String REL_OAUTH2_DELEGATEDACCESS_ACTIVATE = "hw-delegatedaccess-oauth2-activate";
   public static final String REL_MESSAGING = "hw-messaging";
   public static final String REL_RESET_VIEWPOOL = "hw-reset-viewpool";
   public static final String REL_VIEW_POD_SAML_ARTIFACTS = "hw-viewpod-saml-artifacts";
   public static final String REL_TRUST_SERVICE_PROVIDER = "hw-trust-service-provider";
   public static final String REL_FEDERATION_ARTIFACTS = "hw-federation-artifacts";
   public static final String REL_FEDERATION_ARTIFACTS_DESKTONE = "hw-federation-artifacts-desktone";
   public static final String REL_DIRECTORY = "hw-directory";
   public static final String REL_PASSWORD = "hw-password";
   public static final String REL_SCIM = "hw-scim";
   public static final String REL_SCIM_CONFIG = "hw-scimconfig";
   public static final String REL_REPORTS = "hw-reports";
   public static final String REL_SERVICE_INFO = "hw-service-info";
   public static final String REL_HEALTH = "hw-health";
   public static final String REL_USERINFO = "hw-userinfo";
   public static final String REL_APPINFO = "hw-appinfo";
   public static final String REL_TENANTS = "hw-tenants";
   public static final String REL_PROVISIONING = "hw-provisioning";
   public static final String REL_DIRECTORY_CONFIGS = "hw-directory-configs";
   public static final String REL_TENANT_DOMAINS = "hw-tenant-domains";
   public static final String REL_TENANT_NETBIOS_DOMAIN_MAPPING = "hw-tenant-netbios-domain-mapping";
   public static final String REL_VALIDATE_DIRECTORY_CONFIG = "hw-directory-validate";
   /**
    * Uses an HW_ prefix instead of REL_ but plays the same role as the other constants: it is the
    * key shared by getLocalUserStoreUri and setLocalUserStoreUri.
    */
   public static final String HW_LOCAL_USERSTORE = "hw-local-userstore";
   public static final String REL_ROLES_ASSIGNER = "hw-role-assigner";
   public static final String REL_ROLES = "hw-roles";
   /**
    * Also HW_-prefixed; it is the rel key used by setPasswordRecoveryUri and
    * getPasswordRecoveryUri, and it is separate from REL_LOCAL_USER_PWD_RECOVERY, which has its
    * own accessor pair.
    */
   public static final String HW_PASSWORD_RECOVERY = "hw-password-recovery";
   public static final String REL_CONNECTOR_MANAGEMENT = "hw-connector-management";
   public static final String REL_PASSWORD_LOCKOUT_CONFIG = "hw-account-lockout-config";
   /**
    * Private amid public constants, so only getReadonlyUri and setReadonlyUri reach this key from
    * outside the class.
    */
   private static final String REL_READONLY = "hw-readonly";
   public static final String REL_SETTINGS = "hw-settings";
   public static final String REL_AUTH_SETTINGS = "hw-auth-settings";
   public static final String REL_VALIDATE_METADATA = "hw-validata-metadata";
   public static final String REL_USER_ATTRIBUTE_DEFINITIONS = "hw-user-attribute-definitions";
   public static final String REL_LOCAL_USER_PWD_RECOVERY = "hw-local-user-password-recovery";
   public static final String REL_TENANT_SEARCH = "hw-tenantsearch";
   public static final String REL_USER_GROUP = "hw-usergroup";
   public static final String REL_XENAPP_XENFARM = "hw-xenapp-xenfarm";
   public static final String REL_RESOURCE_SYNC_PROFILE_XENFARM = "hw-resource-sync-profile-xenapp-xenfarm";
   public static final String REL_ORG_ARTIFACT_METADATA = "hw-org-artifact-metadata";
   public static final String REL_AW_AUTHADAPTER_ENABLER = "hw-aw-authadapter-enabler";
   public static final String REL_VIEW_CPA_FEDERATIONS = "hw-viewcpafederations";
   public static final String REL_GLOBAL_CATALOG_CACHE_REFRESH = "hw-global-catalog-cache-refresh";
   public static final String REL_MFA = "hw-mfa";
   public static final String REL_APP_LAUNCH_INFO = "hw-get-launch-info";
   public static final String REL_COLLECT_PASSWORD = "hw-collect-password";
   public static final String REL_STEPUP_AUTH = "hw-stepup-auth";
   public static final String REL_SEARCH = "hw-search";
   public static final String REL_SUGGEST = "hw-suggest";
   public static final String REL_LOOKUP = "hw-lookup";
   public static final String REL_SYSTEM = "hw-system";
   public static final String REL_ENDUSERCATALOG_STORAGES = "hw-endusercatalog-storages";
   public static final String REL_GROUP_CALCULATOR_STATUS = "hw-group-calculator-status";
   public static final String REL_TERMS_OF_USE = "hw-termsofuse";
   public static final String REL_APPLICABLE_TERMS_OF_USE = "hw-applicable-termsofuse";
   public static final String REL_LATEST_TERMS_OF_USE_USER_STATUS = "hw-latest-terms-of-use-acceptance-status";
   public static final String REL_CERTIFICATE_MANAGEMENT =  "hw-certificate-management";
   public static final String REL_RADIUS_CONFIGURATION = "hw-radius-config";
   public static final String REL_RADIUS_AEGNT_AUTHENTICATION = "hw-radius-agent-auth";
   public static final String REL_QR_CODE_GENERATION = "hw-qr-code-generation";
   public static final String REL_RESOURCE_SYNC_PROFILES = "hw-resource-sync-profiles";
   public static final String REL_RESOURCE_SYNC_PROFILES_HEALTH = "hw-resource-sync-profiles-health";
   public static final String REL_ENTERPRISE_SERVICE_CONFIGURATION = "hw-enterprise-service-configuration";
   public static final String REL_RESOURCE_SYNC_CONNECTOR_OPERATIONS = "hw-resource-sync-connector-operations";
   public static final String REL_OAUTH2_AUTHORIZATION_CODE = "hw-oauth2-authorization-code";
   public static final String REL_ICA_ARTIFACT = "hw-ica-artifact";
   public static final String REL_ENTERPRISE_AUTH_METHODS = "hw-enterprise-authmethods";
   public static final String REL_WS_IDENTITY_PROVIDERS = "hw-ws-identity-providers";
   public static final String REL_AUTH_METHOD_MANAGEMENT_SERVICE = "hw-amms";
   public static final String REL_AUTH_TYPES = "hw-auth-types";
   /**
    * The last two rels are private again; their values are reachable only through the accessor
    * pairs near the end of the class.
    */
   private static final String REL_ACCESS_POLICY_CONDITIONS = "hw-accesspolicyconditions";
   private static final String REL_USER_AND_GROUP_REPORTS = "hw-user-and-group-reports";


   /**
    * Setter pattern repeated through the class: each call builds a fresh Link from the argument
    * and registers it under one rel constant through the inherited addLink. How a repeat call or a
    * null argument is handled is decided by addLink and Link, not here.
    */
   public void setCatalogItemsUri(URI catalogItemLink) {
      addLink(REL_CATALOG_ITEMS, new Link(catalogItemLink));
   }

   @JsonIgnore
   public URI getCatalogItemsUri()
   {
      return getUri(REL_CATALOG_ITEMS);
   }

   @JsonIgnore
   public URI getFrameAccountsUri()
   {
      return getUri(REL_FRAME_ACCOUNTS);
   }

   /**
    * Stores the frame-auth link under REL_FRAME_AUTH. getFrameAuthUri below reads that key back.
    */
   public void setFrameAuthUri(URI frameAuthLink)
   {
      addLink(REL_FRAME_AUTH, new Link(frameAuthLink));
   }

   @JsonIgnore
   public URI getFrameAuthUri()
   {
      return getUri(REL_FRAME_AUTH);
   }
   
   /**
    * The frame regions getter comes before its setter here. Declaration order has no effect; only
    * the shared REL_FRAME_REGIONS key ties the two together.
    */
   @JsonIgnore
   public URI getFrameRegionsUri()
   {
      return getUri(REL_FRAME_REGIONS);
   }

   public void setFrameRegionsUri(URI frameRegionsLink)
   {
      addLink(REL_FRAME_REGIONS, new Link(frameRegionsLink));
   }
   
   /**
    * Completes the frame-accounts pair whose getter appears earlier. Both use REL_FRAME_ACCOUNTS,
    * so a value stored here is what getFrameAccountsUri looks up.
    */
   public void setFrameAccountsUri(URI frameAccountsLink)
   {
      addLink(REL_FRAME_ACCOUNTS, new Link(frameAccountsLink));
   }

   public void setModulesUri(URI modulesLink)
   {
      addLink(REL_MODULES, new Link(modulesLink));
   }

   @JsonIgnore
   public URI getModulesUri()
   {
      return getUri(REL_MODULES);
   }

   /**
    * Reads the search link for catalog items, a rel distinct from REL_CATALOG_ITEMS. Setting one
    * of the two does not fill the other.
    */
   @JsonIgnore
   public URI getCatalogSearchUri()
   {
      return getUri(REL_CATALOG_SEARCH);
   }

   @JsonIgnore
   public URI getGlobalCatalogUri()
   {
      return getUri(REL_GLOBAL_CATALOG);
   }

   /**
    * Registers under REL_CATALOG_SEARCH. getCatalogSearchUri above reads the same key.
    */
   public void setCatalogSearchUri(URI catalogSearchLink) {
      addLink(REL_CATALOG_SEARCH, new Link(catalogSearchLink));
   }

   public void setGlobalCatalogUri(URI globalCatalogLink) {
      addLink(REL_GLOBAL_CATALOG, new Link(globalCatalogLink));
   }

   @JsonIgnore
   public URI getRegistryCatalogItemTypesUri()
   {
      return getUri(REL_REGISTRY_CATALOG_ITEM_TYPES);
   }

   /**
    * Registers the link read by getRegistryCatalogItemTypesUri, both keyed by
    * REL_REGISTRY_CATALOG_ITEM_TYPES.
    */
   public void setRegistryCatalogItemTypesUri(URI registryCatalogItemTypesUri) {
      addLink(REL_REGISTRY_CATALOG_ITEM_TYPES, new Link(registryCatalogItemTypesUri));
   }

   public void setLabelsUri(URI labelsLink)
   {
      addLink(REL_LABELS, new Link(labelsLink));
   }

   @JsonIgnore
   public URI getLabelsUri()
   {
      return getUri(REL_LABELS);
   }

   @JsonIgnore
   public URI getUserStoresUri()
   {
      return getUri(REL_USERSTORES);
   }

   /**
    * Despite the Url suffix in its name, this is the setter that pairs with getUserStoresUri,
    * since both use REL_USERSTORES. Searching for setUserStoresUri will not find it.
    */
   public void setUserStoresUrl(URI userStoresUri)
   {
      addLink(REL_USERSTORES, new Link(userStoresUri));
   }

   @JsonIgnore
   public URI getUserStoreDomainsUri()
   {
      return getUri(REL_USERSTOREDOMAINS);
   }

   /**
    * Pairs with getUserStoreDomainsUri through REL_USERSTOREDOMAINS, again with a Url suffix on
    * the setter only.
    */
   public void setUserStoreDomainsUrl(URI userStoreDomainsUri)
   {
      addLink(REL_USERSTOREDOMAINS, new Link(userStoreDomainsUri));
   }
   
   /**
    * Stores the labeler link. Its getter, getLabelerUri, sits further down after the images pair.
    */
   public void setLabelerUri(URI labelerLink)
   {
      addLink(REL_LABELER, new Link(labelerLink));
   }
   
   @JsonIgnore
   public URI getImagesUri()
   {
      return getUri(REL_IMAGES);
   }

   public void setImagesUri(URI imagesLink)
   {
      addLink(REL_IMAGES, new Link(imagesLink));
   }

   @JsonIgnore
   public URI getLabelerUri()
   {
      return getUri(REL_LABELER);
   }

   public void setOrgNetworkUri(URI orgNetworkLink)
   {
      addLink(REL_ORG_NETWORK, new Link(orgNetworkLink));
   }

   /**
    * Named without a Uri suffix, yet it returns the URI stored under REL_VIEW_PODS, the key
    * setViewPods writes.
    */
   @JsonIgnore
   public URI getViewPods()
   {
      return getUri(REL_VIEW_PODS);
   }

   public void setViewPods(URI viewPodLink)
   {
      addLink(REL_VIEW_PODS, new Link(viewPodLink));
   }

   @JsonIgnore
   public URI getResetViewPoolUri()
   {
      return getUri(REL_RESET_VIEWPOOL);
   }

   /**
    * Writes the reset-view-pool link under REL_RESET_VIEWPOOL, which getResetViewPoolUri reads.
    */
   public void setResetViewPoolUri(URI resetViewPoolLink)
   {
      addLink(REL_RESET_VIEWPOOL, new Link(resetViewPoolLink));
   }

   /**
    * Like getViewPods, this drops the Uri suffix; it reads the link stored under
    * REL_VIEW_POD_SAML_ARTIFACTS.
    */
   @JsonIgnore
   public URI getViewPodsSamlArtifacts()
   {
      return getUri(REL_VIEW_POD_SAML_ARTIFACTS);
   }

   public void setViewPodsSamlArtifacts(URI samlArtifactsLink)
   {
      addLink(REL_VIEW_POD_SAML_ARTIFACTS, new Link(samlArtifactsLink));
   }


   /**
    * Getter for the link written by setOrgNetworkUri further up, keyed by REL_ORG_NETWORK.
    */
   @JsonIgnore
   public URI getOrgNetworkUri()
   {
      return getUri(REL_ORG_NETWORK);
   }

   @JsonIgnore
   public URI getOAuth2ClientsUri()
   {
      return getUri(REL_OAUTH2CLIENTS);
   }

   public void setOAuth2ClientsUri(URI oAuth2ClientsLink)
   {
      addLink(REL_OAUTH2CLIENTS, new Link(oAuth2ClientsLink));
   }

   /**
    * Reads the link stored under REL_OAUTH2_AUTHORIZATION_CODE. This is separate from the OAuth2
    * clients and templates links around it.
    */
   @JsonIgnore
   public URI getOAuth2AuthCodeUri()
   {
      return getUri(REL_OAUTH2_AUTHORIZATION_CODE);
   }

   public void setOAuth2AuthCodeUri(URI oAuth2AuthCodeLink)
   {
      addLink(REL_OAUTH2_AUTHORIZATION_CODE, new Link(oAuth2AuthCodeLink));
   }

   @JsonIgnore
   public URI getOAuth2TemplatesUri()
   {
      return getUri(REL_OAUTH2TEMPLATES);
   }

   public void setOAuth2TemplatesUri(URI oAuth2TemplatesLink)
   {
      addLink(REL_OAUTH2TEMPLATES, new Link(oAuth2TemplatesLink));
   }

   public void setAccessPoliciesUri(URI accessPoliciesLink) {
      addLink(REL_ACCESS_POLICIES, new Link(accessPoliciesLink));
   }

   /**
    * Writes the V2 access-policies rel. setAccessPoliciesUri writes the other rel, so a
    * representation can carry both links at once, and each getter returns only its own.
    */
   public void setAccessPoliciesUriV2(URI accessPoliciesLink) {
      addLink(REL_ACCESS_POLICIES_V2, new Link(accessPoliciesLink));
   }

   @JsonIgnore
   public URI getAccessPoliciesUri() {
      return getUri(REL_ACCESS_POLICIES);
   }

   @JsonIgnore
   public URI getAccessPoliciesUriV2() {
      return getUri(REL_ACCESS_POLICIES_V2);
   }

   public void setOffice365AccessPoliciesUri(URI office365AccessPoliciesLink) {
      addLink(REL_OFFICE365_ACCESS_POLICIES, new Link(office365AccessPoliciesLink));
   }

   @JsonIgnore
   public URI getOffice365AccessPoliciesUri() {
      return getUri(REL_OFFICE365_ACCESS_POLICIES);
   }

   /**
    * Stores the Office 365 access-policy condition metadata link. It has its own rel, apart from
    * REL_OFFICE365_ACCESS_POLICIES.
    */
   public void setOffice365AccessPolicyConditionMetadataUri(URI office365APACMDeskLink) {
      addLink(REL_OFFICE365_ACCESS_POLICY_CONDITION_METADATA, new Link(office365APACMDeskLink));
   }

   @JsonIgnore
   public URI getOffice365AccessPolicyConditionMetadataUri() {
      return getUri(REL_OFFICE365_ACCESS_POLICY_CONDITION_METADATA);
   }

   /**
    * Reads REL_EXTERNAL_ACCESS_TOKEN_AUTH_AIRWATCH_URI. The constant's name ends in URI, but its
    * value is just the rel string.
    */
   @JsonIgnore
   public URI getExternalAccessTokenAuthAirWatchUri() {
      return getUri(REL_EXTERNAL_ACCESS_TOKEN_AUTH_AIRWATCH_URI);
   }

   public void setExternalAccessTokenAuthAirWatchUri(URI externalAccessTokenAuthDeskLink) {
      addLink(REL_EXTERNAL_ACCESS_TOKEN_AUTH_AIRWATCH_URI, new Link(externalAccessTokenAuthDeskLink));
   }

   @JsonIgnore
   public URI getSystemConfigParameterUri()
   {
      return getUri(REL_SYSTEM_CONFIG_PARAMETERS);
   }

   public void setSystemConfigParameterUri(URI systemConfigParameterLink)
   {
      addLink(REL_SYSTEM_CONFIG_PARAMETERS, new Link(systemConfigParameterLink));
   }

   /**
    * Reads REL_AUTH_METHOD. The built-in and enterprise auth-method links below each use a
    * different rel and do not share this value.
    */
   @JsonIgnore
   public URI getAuthMethodsUri()
   {
      return getUri(REL_AUTH_METHOD);
   }

   public void setAuthMethodsUri(URI authMethodsLink)
   {
      addLink(REL_AUTH_METHOD, new Link(authMethodsLink));
   }

   @JsonIgnore
   public URI getBuiltInAuthMethodsUri()
   {
      return getUri(REL_BUILT_IN_AUTH_METHODS);
   }

   public void setBuiltInAuthMethodsUri(URI builtInAuthMethodsLink)
   {
      addLink(REL_BUILT_IN_AUTH_METHODS, new Link(builtInAuthMethodsLink));
   }

   @JsonIgnore
   public URI getBrandingUri()
   {
      return getUri(REL_BRANDING);
   }

   public void setBrandingUri(URI brandingLink)
   {
      addLink(REL_BRANDING, new Link(brandingLink));
   }

   /**
    * The default branding link is a separate rel from REL_BRANDING, so getBrandingUri and
    * getDefaultBrandingUri can return different URIs.
    */
   @JsonIgnore
   public URI getDefaultBrandingUri()
   {
      return getUri(REL_BRANDING_DEFAULT);
   }

   public void setDefaultBrandingUri(URI brandingDefaultLink)
   {
      addLink(REL_BRANDING_DEFAULT, new Link(brandingDefaultLink));
   }

   @JsonIgnore
   public URI getIdentityProvidersUri()
   {
      return getUri(REL_IDENTITY_PROVIDER);
   }

   public void setIdentityProvidersUri(URI identityProvidersUri)
   {
      addLink(REL_IDENTITY_PROVIDER, new Link(identityProvidersUri));
   }
   
   
   @JsonIgnore
   public URI getUserCatalogUri()
   {
      return getUri(REL_USER_CATALOG_URI);
   }

   /**
    * The validate-metadata getter and setter sit between the user-catalog getter and its setter.
    * All four work by rel key, so their order has no effect.
    */
   @JsonIgnore
   public URI getValidateMetadataUri()
   {
      return getUri(REL_VALIDATE_METADATA);
   }

   public void setValidateMetadataUri(URI uri)
   {
      addLink(REL_VALIDATE_METADATA, new Link(uri));
   }

   public void setUserCatalogUri(URI userCatalogUri)
   {
      addLink(REL_USER_CATALOG_URI, new Link(userCatalogUri));
   }
   
   /**
    * Reads the key held in the public REL_AUTH_SAML_CONTEXT, the same key other classes may use by
    * name.
    */
   @JsonIgnore
   public URI getAuthSamlContextUri()
   {
      return getUri(REL_AUTH_SAML_CONTEXT);
   }

   public void setAuthSamlContextUri(URI authSamlContextUri)
   {
      addLink(REL_AUTH_SAML_CONTEXT, new Link(authSamlContextUri));
   }
   
   @JsonIgnore
   public URI getUserWorkspaceUri()
   {
      return getUri(REL_USER_WORKSPACE);
   }

   public void setUserWorkspaceUri(URI userAppsUri)
   {
      addLink(REL_USER_WORKSPACE, new Link(userAppsUri));
   }
   
   /**
    * App password and API password use two distinct rels, so setting one leaves the other
    * unchanged.
    */
   @JsonIgnore
   public URI getAppPasswordUri()
   {
      return getUri(REL_APP_PASSWORD);
   }

   public void setAppPasswordUri(URI appPasswordUri)
   {
      addLink(REL_APP_PASSWORD, new Link(appPasswordUri));
   }
   
   @JsonIgnore
   public URI getApiPasswordUri()
   {
      return getUri(REL_API_PASSWORD);
   }

   public void setApiPasswordUri(URI apiPasswordUri)
   {
      addLink(REL_API_PASSWORD, new Link(apiPasswordUri));
   }

   @JsonIgnore
   public URI getBulkSyncUri()
   {
      return getUri(REL_BULK_SYNC);
   }

   public void setBulkSyncUri(URI bulkSyncUri)
   {
      addLink(REL_BULK_SYNC, new Link(bulkSyncUri));
   }


   @JsonIgnore
   public URI getDelegatedAccessSamlUri()
   {
      return getUri(REL_DELEGATED_ACCESS_SAML);
   }

   /**
    * Stores the SAML delegated-access link. The OTA and OAuth2 delegated-access links below each
    * have their own rel.
    */
   public void setDelegatedAccessSamlUri(URI delegatedAccessSamlUri)
   {
      addLink(REL_DELEGATED_ACCESS_SAML, new Link(delegatedAccessSamlUri));
   }
   
   
   @JsonIgnore
   public URI getDelegatedAccessOtaUri()
   {
      return getUri(REL_DELEGATED_ACCESS_OTA);
   }
   
   public void setDelegatedAccessOtaUri(URI delegatedAccessOtaUri)
   {
      addLink(REL_DELEGATED_ACCESS_OTA, new Link(delegatedAccessOtaUri));
   }
   
   @JsonIgnore
   public URI getOtaClaimTokenUri()
   {
      return getUri(REL_OTA_CLAIM_TOKEN);
   }

   /**
    * Writes under REL_OTA_CLAIM_TOKEN, a rel apart from REL_DELEGATED_ACCESS_OTA, so
    * getOtaClaimTokenUri and getDelegatedAccessOtaUri stay independent.
    */
   public void setOtaClaimTokenUri(URI delegatedAccessOtaClaimTokenUri)
   {
      addLink(REL_OTA_CLAIM_TOKEN,new Link(delegatedAccessOtaClaimTokenUri));
   }

   @JsonIgnore
   public URI getDelegatedAccessOAuth2TokenUri()
   {
      return getUri(REL_DELEGATED_ACCESS_OAUTH2_TOKEN);
   }

   /**
    * Stores the delegated-access OAuth2 token link. getDelegatedAccessOAuth2TokenUri reads the
    * same REL_DELEGATED_ACCESS_OAUTH2_TOKEN key.
    */
   public void setDelegatedAccessOAuth2TokenUri(URI delegatedAccessTokenUri)
   {
      addLink(REL_DELEGATED_ACCESS_OAUTH2_TOKEN,new Link(delegatedAccessTokenUri));
   }

   @JsonIgnore
   public URI getDelegatedAccessOAuth2SessionUri()
   {
      return getUri(REL_DELEGATED_ACCESS_OAUTH2_SESSION);
   }

   public void setDelegatedAccessOAuth2SessionUri(URI delegatedAccessOAuth2SessionUri)
   {
      addLink(REL_DELEGATED_ACCESS_OAUTH2_SESSION, new Link(delegatedAccessOAuth2SessionUri));
   }

   @JsonIgnore
   public URI getEntitlementsUri()
   {
      return getUri(REL_ENTITLEMENTS);
   }
   
   public void setEntitlementsUri(URI entitlementsUri)
   {
      addLink(REL_ENTITLEMENTS, new Link(entitlementsUri));
   }
   
   
   @JsonIgnore
   public URI getRelayStateUri()
   {
      return getUri(REL_RELAYSTATE);
   }

   public void setRelayStateUri(URI relayStateUri)
   {
      addLink(REL_RELAYSTATE, new Link(relayStateUri));
   }
   
   /**
    * Reads the OAuth2 delegated-access activate rel. Its setter's parameter is named for a
    * session, but the setter writes this activate key, not REL_DELEGATED_ACCESS_OAUTH2_SESSION.
    */
   @JsonIgnore
   public URI getOauth2DelegatedAccessActivateUri() {
        return getUri(REL_OAUTH2_DELEGATEDACCESS_ACTIVATE);
    }

    public void setOauth2DelegatedAccessActivateUri(URI oauth2DelegatedAccessSessionUri) {
        addLink(REL_OAUTH2_DELEGATEDACCESS_ACTIVATE, new Link(oauth2DelegatedAccessSessionUri));
    }


    @JsonIgnore
    public URI getMessagingUri() {
        return getUri(REL_MESSAGING);
    }

    public void setMessagingUri(URI messagingUri) {
        addLink(REL_MESSAGING, new Link(messagingUri));
    }
    
    /**
     * Reads REL_TRUST_SERVICE_PROVIDER, the key written by setTrustServiceProviderUri just below.
     */
    @JsonIgnore
    public URI getTrustServiceProviderUri()
   {
      return getUri(REL_TRUST_SERVICE_PROVIDER);
   }
   
   public void setTrustServiceProviderUri(URI trustServiceProviderUri)
   {
      addLink(REL_TRUST_SERVICE_PROVIDER, new Link(trustServiceProviderUri));
   }
   
   @JsonIgnore
   public URI getFederationArtifactsUri()
   {
      return getUri(REL_FEDERATION_ARTIFACTS);
   }

   public void setFederationArtifactsUri(URI federationArtifactsUri)
   {
      addLink(REL_FEDERATION_ARTIFACTS, new Link(federationArtifactsUri));
   }

   /**
    * The Desktone federation artifacts link is a rel apart from REL_FEDERATION_ARTIFACTS, so each
    * getter returns only what its own setter stored.
    */
   @JsonIgnore
   public URI getFederationArtifactsDesktoneUri()
   {
      return getUri(REL_FEDERATION_ARTIFACTS_DESKTONE);
   }

   public void setFederationArtifactsDesktoneUri(URI federationArtifactsDesktoneUri)
   {
      addLink(REL_FEDERATION_ARTIFACTS_DESKTONE, new Link(federationArtifactsDesktoneUri));
   }

   @JsonIgnore
   public URI getDirectoryUri()
   {
      return getUri(REL_DIRECTORY);
   }

   public void setDirectoryUri(URI directoryUri)
   {
      addLink(REL_DIRECTORY, new Link(directoryUri));
   }

   /**
    * Reads the rel whose constant is REL_VALIDATE_DIRECTORY_CONFIG, although the method names it
    * directory validate. A search for the constant finds this pair.
    */
   @JsonIgnore
   public URI getDirectoryValidateUri()
   {
      return getUri(REL_VALIDATE_DIRECTORY_CONFIG);
   }

   public void setDirectoryValidateUri(URI directoryValidateUri)
   {
      addLink(REL_VALIDATE_DIRECTORY_CONFIG, new Link(directoryValidateUri));
   }

   @JsonIgnore
   public URI getPasswordUri()
   {
      return getUri(REL_PASSWORD);
   }

   public void setPasswordUri(URI uri)
   {
      addLink(REL_PASSWORD, new Link(uri));
   }

   @JsonIgnore
   public URI getScimUri()
   {
      return getUri(REL_SCIM);
   }

   public void setScimUri(URI uri)
   {
      addLink(REL_SCIM, new Link(uri));
   }

   @JsonIgnore
   public URI getScimConfigUri()
   {
      return getUri(REL_SCIM_CONFIG);
   }

   public void setScimConfigUri(URI uri)
   {
      addLink(REL_SCIM_CONFIG, new Link(uri));
   }

   /**
    * The roles link and the role-assigner link below use different rels, hw-roles and
    * hw-role-assigner.
    */
   @JsonIgnore
   public URI getRolesUri()
   {
      return getUri(REL_ROLES);
   }

   public void setRolesUri(URI uri)
   {
      addLink(REL_ROLES, new Link(uri));
   }

   @JsonIgnore
   public URI getRolesAssignerUri()
   {
      return getUri(REL_ROLES_ASSIGNER);
   }

   public void setRolesAssignerUri(URI uri)
   {
      addLink(REL_ROLES_ASSIGNER, new Link(uri));
   }

   @JsonIgnore
   public URI getReportsUri()
   {
      return getUri(REL_REPORTS);
   }

   public void setReportsUri(URI uri)
   {
      addLink(REL_REPORTS, new Link(uri));
   }

   @JsonIgnore
   public URI getServiceInfoUri()
   {
      return getUri(REL_SERVICE_INFO);
   }

   public void setServiceInfoUri(URI uri)
   {
      addLink(REL_SERVICE_INFO, new Link(uri));
   }

   @JsonIgnore
   public URI getHealthUri()
   {
      return getUri(REL_HEALTH);
   }

   public void setHealthUri(URI uri)
   {
      addLink(REL_HEALTH, new Link(uri));
   }

   @JsonIgnore
   public URI getUserInfoUri()
   {
      return getUri(REL_USERINFO);
   }

   public void setUserInfoUri(URI uri)
   {
      addLink(REL_USERINFO, new Link(uri));
   }

   @JsonIgnore
   public URI getAppInfoUri()
   {
      return getUri(REL_APPINFO);
   }

   public void setAppInfoUri(URI uri)
   {
      addLink(REL_APPINFO, new Link(uri));
   }

   @JsonIgnore
   public URI getTenantsUri()
   {
      return getUri(REL_TENANTS);
   }

   public void setTenantsUri(URI uri)
   {
      addLink(REL_TENANTS, new Link(uri));
   }

   @JsonIgnore
   public URI getProvisioningUri()
   {
      return getUri(REL_PROVISIONING);
   }

   public void setProvisioningUri(URI uri)
   {
      addLink(REL_PROVISIONING, new Link(uri));
   }

   @JsonIgnore
   public URI getDirectoryConfigsUri()
   {
      return getUri(REL_DIRECTORY_CONFIGS);
   }

   public void setDirectoryConfigsUri(URI uri)
   {
      addLink(REL_DIRECTORY_CONFIGS, new Link(uri));
   }

   @JsonIgnore
   public URI getTenantDomainsUri()
   {
      return getUri(REL_TENANT_DOMAINS);
   }

   /**
    * Reads the netbios-to-domain mapping under REL_TENANT_NETBIOS_DOMAIN_MAPPING. The matching
    * setter comes after setTenantDomainsUri.
    */
   @JsonIgnore
   public URI getNetbiosToDomainMappingUri()
   {
      return getUri(REL_TENANT_NETBIOS_DOMAIN_MAPPING);
   }

   public void setTenantDomainsUri(URI uri)
   {
      addLink(REL_TENANT_DOMAINS, new Link(uri));
   }

   public void setNetbiosToDomainMappingUri(URI uri)
   {
      addLink(REL_TENANT_NETBIOS_DOMAIN_MAPPING, new Link(uri));
   }


   @JsonIgnore
   public URI getConnectorManagementUri()
   {
      return getUri(REL_CONNECTOR_MANAGEMENT);
   }

   public void setConnectorManagementUri(URI uri)
   {
      addLink(REL_CONNECTOR_MANAGEMENT, new Link(uri));
   }

   /**
    * Reads the HW_LOCAL_USERSTORE key, which differs from REL_USERSTORES, so the local user store
    * link and the general user stores link are separate.
    */
   @JsonIgnore
   public URI getLocalUserStoreUri()
   {
      return getUri(HW_LOCAL_USERSTORE);
   }

   public void setLocalUserStoreUri(URI uri)
   {
      addLink(HW_LOCAL_USERSTORE, new Link(uri));
   }

   @JsonIgnore
   public URI getPasswordRecoveryUri()
   {
      return getUri(HW_PASSWORD_RECOVERY);
   }

   public void setPasswordRecoveryUri(URI uri)
   {
      addLink(HW_PASSWORD_RECOVERY, new Link(uri));
   }

   /**
    * Reads REL_PASSWORD_LOCKOUT_CONFIG, whose string value uses account lockout wording. The wire
    * rel is that string, not the method name.
    */
   @JsonIgnore
   public URI getPasswordLockoutConfigUri()
   {
      return getUri(REL_PASSWORD_LOCKOUT_CONFIG);
   }

   public void setPasswordLockoutConfigUri(URI uri)
   {
      addLink(REL_PASSWORD_LOCKOUT_CONFIG, new Link(uri));
   }

   @JsonIgnore
   public URI getLocalUserPasswordRecoveryUri()
   {
      return getUri(REL_LOCAL_USER_PWD_RECOVERY);
   }

   public void setLocalUserPasswordRecoveryUri(URI uri)
   {
      addLink(REL_LOCAL_USER_PWD_RECOVERY, new Link(uri));
   }

   /**
    * Reads the private REL_READONLY key. This pair is the only way code outside the class can
    * reach it.
    */
   @JsonIgnore
   public URI getReadonlyUri()
   {
      return getUri(REL_READONLY);
   }

   public void setReadonlyUri(URI uri)
   {
      addLink(REL_READONLY, new Link(uri));
   }

   @JsonIgnore
   public URI getSettingsUri()
   {
      return getUri(REL_SETTINGS);
   }

   public void setSettingsUri(URI uri)
   {
      addLink(REL_SETTINGS, new Link(uri));
   }

   @JsonIgnore
   public URI getAuthSettingsUri()
   {
      return getUri(REL_AUTH_SETTINGS);
   }

   public void setAuthSettingsUri(URI uri)
   {
      addLink(REL_AUTH_SETTINGS, new Link(uri));
   }

   @JsonIgnore
   public URI getUserAttributeDefinitionsUri()
   {
      return getUri(REL_USER_ATTRIBUTE_DEFINITIONS);
   }

   public void setUserAttributeDefinitionsUri(URI uri)
   {
      addLink(REL_USER_ATTRIBUTE_DEFINITIONS, new Link(uri));
   }

   @JsonIgnore
   public URI getTenantSearchUri()
   {
      return getUri(REL_TENANT_SEARCH);
   }

   public void setTenantSearchUri(URI uri)
   {
      addLink(REL_TENANT_SEARCH, new Link(uri));
   }

   @JsonIgnore
   public URI getUserGroupUri()
   {
      return getUri(REL_USER_GROUP);
   }

   public void setUserGroupUri(URI uri)
   {
      addLink(REL_USER_GROUP, new Link(uri));
   }
   
   /**
    * The XenFarm link and the resource-sync-profile XenFarm link below are stored under two
    * different rels.
    */
   @JsonIgnore
   public URI getXenFarmUri()
   {
      return getUri(REL_XENAPP_XENFARM);
   }

   public void setXenFarmUri(URI uri)
   {
      addLink(REL_XENAPP_XENFARM, new Link(uri));
   }
   
   @JsonIgnore
   public URI getResourceSyncProfilesXenFarmUri()
   {
      return getUri(REL_RESOURCE_SYNC_PROFILE_XENFARM);
   }

   public void setResourceSyncProfilesXenFarmUri(URI uri)
   {
      addLink(REL_RESOURCE_SYNC_PROFILE_XENFARM, new Link(uri));
   }
   
   /**
    * The setter comes before its getter here. Both use REL_ORG_ARTIFACT_METADATA, although the
    * methods use the plural Artifacts.
    */
   public void setOrgArtifactsMetadataUri(URI uri)
   {
      addLink(REL_ORG_ARTIFACT_METADATA, new Link(uri));
   }

   @JsonIgnore
   public URI getOrgArtifactsMetadataUri()
   {
      return getUri(REL_ORG_ARTIFACT_METADATA);
   }

   @JsonIgnore
   public URI getAWAuthAdapterEnablerUri() {
      return getUri(REL_AW_AUTHADAPTER_ENABLER);
   }

   public void setAWAuthAdapterEnablerUri(URI awAuthAdapterEnablerUri) {
      addLink(REL_AW_AUTHADAPTER_ENABLER, new Link(awAuthAdapterEnablerUri));
   }

   @JsonIgnore
   public URI getKdcRootCertUri() {
      return getUri(REL_KDC_ROOT_CERT);
   }

   public void setKdcRootCertUri(URI uri) {
      addLink(REL_KDC_ROOT_CERT, new Link(uri));
   }

   /**
    * Has no Uri suffix but returns the link stored under REL_VIEW_CPA_FEDERATIONS by
    * setViewCpaFederations.
    */
   @JsonIgnore
   public URI getViewCpaFederations() {
      return getUri(REL_VIEW_CPA_FEDERATIONS);
   }

   public void setViewCpaFederations(URI uri) {
      addLink(REL_VIEW_CPA_FEDERATIONS, new Link(uri));
   }
   
   @JsonIgnore
   public URI getGlobalCatalogCacheRefreshUri() {
      return getUri(REL_GLOBAL_CATALOG_CACHE_REFRESH);
   }

   /**
    * Its name carries a Rel prefix that the getter lacks. It still pairs with
    * getGlobalCatalogCacheRefreshUri through REL_GLOBAL_CATALOG_CACHE_REFRESH.
    */
   public void setRelGlobalCatalogCacheRefreshUri(URI uri) {
      addLink(REL_GLOBAL_CATALOG_CACHE_REFRESH, new Link(uri));
   }
   
   @JsonIgnore
   public URI getMfaUri() {
      return getUri(REL_MFA);
   }

   public void setMfaUri(URI uri) {
      addLink(REL_MFA, new Link(uri));
   }
   
   @JsonIgnore
   public URI getAppLaunchInfoUri() {
      return getUri(REL_APP_LAUNCH_INFO);
   }

   public void setAppLaunchInfoUri(URI uri) {
      addLink(REL_APP_LAUNCH_INFO, new Link(uri));
   }
   
   /**
    * Search, suggest and lookup each read their own rel, so the three links are set and read
    * independently.
    */
   @JsonIgnore
   public URI getSearchUri() {
      return getUri(REL_SEARCH);
   }

   public void setSearchUri(URI uri) {
      addLink(REL_SEARCH, new Link(uri));
   }
   
   @JsonIgnore
   public URI getSuggestUri() {
      return getUri(REL_SUGGEST);
   }

   public void setSuggestUri(URI uri) {
      addLink(REL_SUGGEST, new Link(uri));
   }
   
   @JsonIgnore
   public URI getLookupUri() {
      return getUri(REL_LOOKUP);
   }

   public void setLookupUri(URI uri) {
      addLink(REL_LOOKUP, new Link(uri));
   }
   
   @JsonIgnore
   public URI getSystemUri() {
      return getUri(REL_SYSTEM);
   }

   public void setSystemUri(URI uri) {
      addLink(REL_SYSTEM, new Link(uri));
   }
   
   @JsonIgnore
   public URI getEndUserCatalogStorageUri() {
      return getUri(REL_ENDUSERCATALOG_STORAGES);
   }

   public void setEndUserCatalogStorageUri(URI uri) {
      addLink(REL_ENDUSERCATALOG_STORAGES, new Link(uri));
   }
   
   @JsonIgnore
   public URI getGroupCalculatorStatusUri() {
      return getUri(REL_GROUP_CALCULATOR_STATUS);
   }

   public void setGroupCalculatorStatusUri(URI uri) {
      addLink(REL_GROUP_CALCULATOR_STATUS, new Link(uri));
   }
   
   @JsonIgnore
   public URI getTermsOfUseUri() {
      return getUri(REL_TERMS_OF_USE);
   }

   public void setTermsOfUseUri(URI uri) {
      addLink(REL_TERMS_OF_USE, new Link(uri));
   }

   /**
    * The applicable terms-of-use link and the latest user-status link below each use their own
    * rel, apart from REL_TERMS_OF_USE.
    */
   @JsonIgnore
   public URI getApplicableTermsOfUseUri() {
      return getUri(REL_APPLICABLE_TERMS_OF_USE);
   }

   public void setApplicableTermsOfUseUri(URI uri) {
      addLink(REL_APPLICABLE_TERMS_OF_USE, new Link(uri));
   }

   @JsonIgnore
   public URI getLatestTermsOfUseUserStatusUri() {
      return getUri(REL_LATEST_TERMS_OF_USE_USER_STATUS);
   }

   public void setLatestTermsOfUseUserStatusUri(URI uri) {
      addLink(REL_LATEST_TERMS_OF_USE_USER_STATUS, new Link(uri));
   }

   @JsonIgnore
   public URI getCertificateManagementUri() {
      return getUri(REL_CERTIFICATE_MANAGEMENT);
   }

   public void setCertificateManagementUri(URI uri) {
      addLink(REL_CERTIFICATE_MANAGEMENT, new Link(uri));
   }

   public URI getRadiusConfigurationUri() {
      return getUri(REL_RADIUS_CONFIGURATION);
   }

   public void setRadiusConfigurationUri(URI uri) {
      addLink(REL_RADIUS_CONFIGURATION, new Link(uri));
   }

   public URI getRadiusAgentAuthenticationUri() {
      return getUri(REL_RADIUS_AEGNT_AUTHENTICATION);
   }

   public void setRadiusAegntAuthenticationUri(URI uri) {
      addLink(REL_RADIUS_AEGNT_AUTHENTICATION, new Link(uri));
   }
   
   @JsonIgnore
   public URI getQRCodeGenerationUri() {
      return getUri(REL_QR_CODE_GENERATION);
   }

   public void setQRCodeGenerationUri(URI uri) {
      addLink(REL_QR_CODE_GENERATION, new Link(uri));
   }

   @JsonIgnore
   public URI getResourceSyncProfilesUri() {
      return getUri(REL_RESOURCE_SYNC_PROFILES);
   }

   public void setResourceSyncProfilesUri(URI uri) {
      addLink(REL_RESOURCE_SYNC_PROFILES, new Link(uri));
   }
   
   @JsonIgnore
   public URI getICAArtifactUri() {
      return getUri(REL_ICA_ARTIFACT);
   }

   public void setICAArtifactUri(URI uri) {
      addLink(REL_ICA_ARTIFACT, new Link(uri));
   }

   /**
    * Reads REL_ENTERPRISE_AUTH_METHODS, whose value differs from REL_AUTH_METHODS_ENTERPRISE. Both
    * enterprise auth-method pairs exist, and each reads only its own rel.
    */
   @JsonIgnore
   public URI getEnterpriseAuthMethodUri() {
      return getUri(REL_ENTERPRISE_AUTH_METHODS);
   }

   /**
    * The WS identity provider pair sits between the enterprise auth-method getter and its setter.
    * Pairing is by constant, not by position.
    */
   public void setWsIdentityProviderUri(URI uri) {
      addLink(REL_WS_IDENTITY_PROVIDERS, new Link(uri));
   }

   @JsonIgnore
   public URI getWsIdentityProviderUri() {
      return getUri(REL_WS_IDENTITY_PROVIDERS);
   }

   public void setEnterpriseAuthMethodUri(URI uri) {
      addLink(REL_ENTERPRISE_AUTH_METHODS, new Link(uri));
   }

   @JsonIgnore
   public URI getResourceSyncProfilesHealthUri() {
      return getUri(REL_RESOURCE_SYNC_PROFILES_HEALTH);
   }

   public void setResourceSyncProfilesHealthUri(URI uri) {
      addLink(REL_RESOURCE_SYNC_PROFILES_HEALTH, new Link(uri));
   }

   /**
    * Writes under REL_ENTERPRISE_SERVICE_CONFIGURATION. The getter just below reads the same key.
    */
   public void setEnterpriseServiceConfigurationUri(URI uri){
      addLink(REL_ENTERPRISE_SERVICE_CONFIGURATION, new Link(uri));
   }
   
   @JsonIgnore
   public URI getEnterpriseServiceConfigurationUri(){
      return getUri(REL_ENTERPRISE_SERVICE_CONFIGURATION);
   }

   @JsonIgnore
   public URI getResourceSyncConnectorOperationsUri() {
      return getUri(REL_RESOURCE_SYNC_CONNECTOR_OPERATIONS);
   }

   public void setResourceSyncConnectorOperationsUri(URI uri) {
      addLink(REL_RESOURCE_SYNC_CONNECTOR_OPERATIONS, new Link(uri));
   }

   /**
    * Reads the hw-authmethods-enterprise key, which is distinct from the hw-enterprise-authmethods
    * key used by getEnterpriseAuthMethodUri.
    */
   @JsonIgnore
   public URI getAuthMethodsEnterpriseUri() {
      return getUri(REL_AUTH_METHODS_ENTERPRISE);
   }

   public void setAuthMethodsEnterpriseUri(URI uri) {
      addLink(REL_AUTH_METHODS_ENTERPRISE, new Link(uri));
   }

   public URI getAuthMethodManagementServiceUri() {
      return getUri(REL_AUTH_METHOD_MANAGEMENT_SERVICE);
   }

   public void setAuthMethodManagementServiceUri(URI uri) {
      addLink(REL_AUTH_METHOD_MANAGEMENT_SERVICE, new Link(uri));
   }

   @JsonIgnore
   public URI getAuthTypesUri() {
      return getUri(REL_AUTH_TYPES);
   }

   public void setAuthTypesUri(URI uri) {
      addLink(REL_AUTH_TYPES, new Link(uri));
   }

   /**
    * Writes under the private REL_ACCESS_POLICY_CONDITIONS. Only this pair of methods reaches that
    * key.
    */
   public void setAccessPolicyConditionsUri(URI accessPolicyConditionsLink) {
      addLink(REL_ACCESS_POLICY_CONDITIONS, new Link(accessPolicyConditionsLink));
   }

   @JsonIgnore
   public URI getAccessPolicyConditionsUri() {
      return getUri(REL_ACCESS_POLICY_CONDITIONS);
   }

   /**
    * Reads the private REL_USER_AND_GROUP_REPORTS key, which is separate from REL_REPORTS, so the
    * general reports link and this one do not overwrite each other.
    */
   @JsonIgnore
   public URI getUserAndGroupReportsUri() {
      return getUri(REL_USER_AND_GROUP_REPORTS);
   }

   public void setUserAndGroupReportsUri(URI uri) {
      addLink(REL_USER_AND_GROUP_REPORTS, new Link(uri));
   }
}
