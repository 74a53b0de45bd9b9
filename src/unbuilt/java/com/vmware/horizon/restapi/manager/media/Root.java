/*
 * Describes the root resource of a management REST API as a set of named hypermedia links. Each
 * setter wraps a URI in a new Link and registers it with the inherited addLink under a fixed
 * relation string. Its matching getter reads the value back with the inherited getUri under the
 * same string. A pair shares state only through that inherited link store, keyed by the relation
 * constants at the top, so pairs can be called in any order and are matched by key, not by
 * position. Nearly every getter carries Jackson's @JsonIgnore, so the URIs are kept in the link
 * store rather than exposed as flat JSON properties.
 */
package com.vmware.horizon.restapi.manager.media;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.net.URI;

/**
 * Extends AbstractMediaType, which supplies addLink and getUri. This class declares no instance
 * fields of its own, so every URI it holds lives in the inherited link storage under one of the
 * relation keys below.
 */
public class Root extends AbstractMediaType {

   /**
    * Vendor media type with the +json structured-syntax suffix, marking this representation as
    * JSON. Being public, it can be referenced by other classes when they name this
    * representation's content type.
    */
   public static final String MEDIA_TYPE_NAME_JSON = "application/vnd.vmware.horizon.manager.root+json";

   /**
    * Relation names are the keys under which links are stored and looked up. A getter and setter
    * work together only because both pass the same constant, so changing a value here moves the
    * key for both sides at once, and for any caller that reads a public constant. Private
    * constants like this one are reachable from outside only through their accessor pair.
    */
   private static final String REL_CATALOG_ITEMS              = "hw-catalogitems";
   private static final String REL_FRAME_ACCOUNTS             = "hw-frame-accounts";
   private static final String REL_FRAME_REGIONS              = "hw-frame-regions";
   private static final String REL_FRAME_AUTH                 = "hw-frame-auth";
   private static final String REL_CATALOG_SEARCH             = "hw-catalogitems-search";
   private static final String REL_GLOBAL_CATALOG             = "hw-globalcatalogitems";
   private static final String REL_REGISTRY_CATALOG_ITEM_TYPES  = "hw-registry-catalogitem-types";
   private static final String REL_MODULES                    = "hw-modules";
   private static final String REL_LABELS                     = "hw-labels";
   private static final String REL_IMAGES                     = "hw-images";
   private static final String REL_LABELER                    = "hw-labeler";
   private static final String REL_ORG_NETWORK                = "hw-orgnetworks";
   private static final String REL_USERSTORES                 = "hw-userstores";
   private static final String REL_USERSTOREDOMAINS           = "hw-userstoreDomains";
   private static final String REL_OAUTH2CLIENTS              = "hw-oauth2clients";
   private static final String REL_OAUTH2TEMPLATES            = "hw-oauth2templates";
   private static final String REL_SYSTEM_CONFIG_PARAMETERS   = "hw-systemconfigparameters";
   private static final String REL_OFFICE365_TEST_TOOL        = "hw-office365testtool";
   private static final String REL_ACCESS_POLICIES            = "hw-accesspolicies";
   private static final String REL_OFFICE365_ACCESS_POLICIES  = "hw-office365accesspolicies";
   private static final String REL_OFFICE365_ACCESS_POLICY_CONDITION_METADATA  = "hw-office365accesspolicy-condition-metadata";
   private static final String REL_EXTERNAL_ACCESS_TOKEN_AUTH_AIRWATCH_URI = "hw-extaccesstoken-auth-airwatch";
   private static final String REL_AUTH_METHOD                = "hw-authmethods";
   private static final String REL_BUILT_IN_AUTH_METHODS      = "hw-builtin-authmethods";
   /**
    * Public, unlike the private constants around it, so other classes can use this relation name
    * directly as well as through getAuthSamlContextUri and setAuthSamlContextUri.
    */
   public static final String REL_AUTH_SAML_CONTEXT          = "hw-authsamlcontext";
   private static final String REL_BRANDING                   = "hw-branding";
   private static final String REL_BRANDING_DEFAULT           = "hw-branding-default";
   private static final String REL_IDENTITY_PROVIDER          = "hw-identityproviders";
   private static final String REL_KDC_ROOT_CERT              = "hw-kdc-root-cert";
   private static final String REL_USER_CATALOG_URI           = "hw-usercatalog";
   /**
    * From here on most relation constants are public, giving other code the key strings directly.
    * REL_READONLY further down is the exception that stays private.
    */
   public static final String REL_USER_WORKSPACE            = "hw-userworkspace";
   public static final String REL_APP_PASSWORD              = "hw-app-password";
   public static final String REL_API_PASSWORD              = "hw-api-password";
   public static final String REL_VIEW_PODS                 = "hw-viewpods";
   public static final String REL_BULK_SYNC                 = "hw-bulk-sync";
   public static final String REL_DELEGATED_ACCESS_SAML     = "hw-delegatedaccess-saml";
   public static final String REL_DELEGATED_ACCESS_OTA      = "hw-delegatedaccess-ota";
   public static final String REL_OTA_CLAIM_TOKEN           = "hw-ota-claim-token";
   public static final String REL_ENTITLEMENTS              = "hw-entitlements";
   public static final String REL_DELEGATED_ACCESS_OAUTH2_TOKEN = "hw-delegatedaccess-oauth2-token";
   public static final String REL_DELEGATED_ACCESS_OAUTH2_SESSION = "hw-delegatedaccess-oauth2-session";
   public static final String REL_RELAYSTATE                = "hw-relaystate";
   public static final String REL_OAUTH2_DELEGATEDACCESS_ACTIVATE = "hw-delegatedaccess-oauth2-activate";
   public static final String REL_MESSAGING                 = "hw-messaging";
   public static final String REL_RESET_VIEWPOOL            = "hw-reset-viewpool";
   public static final String REL_VIEW_POD_SAML_ARTIFACTS   = "hw-viewpod-saml-artifacts";
   public static final String REL_TRUST_SERVICE_PROVIDER    = "hw-trust-service-provider";
   public static final String REL_FEDERATION_ARTIFACTS      = "hw-federation-artifacts";
   public static final String REL_FEDERATION_ARTIFACTS_DESKTONE = "hw-federation-artifacts-desktone";
   public static final String REL_DIRECTORY                 = "hw-directory";
   public static final String REL_PASSWORD                  = "hw-password";
   public static final String REL_SCIM                      = "hw-scim";
   public static final String REL_SCIM_CONFIG               = "hw-scimconfig";
   public static final String REL_REPORTS                   = "hw-reports";
   public static final String REL_SERVICE_INFO              = "hw-service-info";
   public static final String REL_HEALTH                    = "hw-health";
   public static final String REL_USERINFO                  = "hw-userinfo";
   public static final String REL_APPINFO                   = "hw-appinfo";
   public static final String REL_TENANTS                   = "hw-tenants";
   public static final String REL_PROVISIONING              = "hw-provisioning";
   public static final String REL_DIRECTORY_CONFIGS         = "hw-directory-configs";
   public static final String REL_TENANT_DOMAINS            = "hw-tenant-domains";
   public static final String REL_VALIDATE_DIRECTORY_CONFIG      = "hw-directory-validate";
   /**
    * Prefixed HW_ rather than REL_ but used the same way: it is the relation key shared by
    * getLocalUserStoreUri and setLocalUserStoreUri. HW_PASSWORD_RECOVERY below is used the same
    * way by the password recovery pair.
    */
   public static final String HW_LOCAL_USERSTORE                  = "hw-local-userstore";
   public static final String REL_ROLES_ASSIGNER                   = "hw-role-assigner";
   public static final String REL_ROLES                   = "hw-roles";
   public static final String HW_PASSWORD_RECOVERY                   = "hw-password-recovery";
   public static final String REL_CONNECTOR_MANAGEMENT                   = "hw-connector-management";
   public static final String REL_PASSWORD_LOCKOUT_CONFIG                = "hw-account-lockout-config";
   /**
    * Private, so outside this class the read-only link is reached only through getReadonlyUri and
    * setReadonlyUri.
    */
   private static final String REL_READONLY  = "hw-readonly";
   public static final String REL_SETTINGS  = "hw-settings";
   public static final String REL_AUTH_SETTINGS  = "hw-auth-settings";
   public static final String REL_VALIDATE_METADATA  = "hw-validata-metadata";
   public static final String REL_USER_ATTRIBUTE_DEFINITIONS = "hw-user-attribute-definitions";
   public static final String REL_LOCAL_USER_PWD_RECOVERY = "hw-local-user-password-recovery";
   public static final String REL_TENANT_SEARCH = "hw-tenantsearch";
   public static final String REL_USER_GROUP = "hw-usergroup";
   public static final String REL_XENAPP_XENFARM  = "hw-xenapp-xenfarm";
   public static final String REL_RESOURCE_SYNC_PROFILE_XENFARM = "hw-resource-sync-profile-xenapp-xenfarm";
   
   public static final String REL_ORG_ARTIFACT_METADATA  = "hw-org-artifact-metadata";

   public static final String REL_AW_AUTHADAPTER_ENABLER  = "hw-aw-authadapter-enabler";
   public static final String REL_VIEW_CPA_FEDERATIONS    = "hw-viewcpafederations";
   public static final String REL_GLOBAL_CATALOG_CACHE_REFRESH = "hw-global-catalog-cache-refresh";
   public static final String REL_MFA = "hw-mfa";
   public static final String REL_APP_LAUNCH_INFO = "hw-get-launch-info";

   /**
    * This class defines no accessor pair for this relation or for REL_STEPUP_AUTH below. Being
    * public, both strings are still available to other code that works with these relation names.
    */
   public static final String REL_COLLECT_PASSWORD  = "hw-collect-password";
   public static final String REL_STEPUP_AUTH  = "hw-stepup-auth";

   public static final String REL_SEARCH = "hw-search";
   public static final String REL_SUGGEST= "hw-suggest";
   public static final String REL_LOOKUP = "hw-lookup";

   public static final String REL_SYSTEM = "hw-system";
   public static final String REL_ENDUSERCATALOG_STORAGES = "hw-endusercatalog-storages";
   public static final String REL_GROUP_CALCULATOR_STATUS = "hw-group-calculator-status";

   public static final String REL_TERMS_OF_USE = "hw-termsofuse";
   public static final String REL_APPLICABLE_TERMS_OF_USE = "hw-applicable-termsofuse";
   public static final String REL_LATEST_TERMS_OF_USE_USER_STATUS = "hw-latest-terms-of-use-acceptance-status";
   public static final String REL_CERTIFICATE_MANAGEMENT = "hw-certificate-management";
   public static final String REL_RADIUS_CONFIGURATION="hw-radius-config";
   /**
    * The constant name and its setter spell AEGNT while the getter spells Agent. All three still
    * share this one key string, so the link set and the link read are the same.
    */
   public static final String REL_RADIUS_AEGNT_AUTHENTICATION="hw-radius-agent-auth";
   public static final String REL_QR_CODE_GENERATION="hw-qr-code-generation";
   public static final String REL_RESOURCE_SYNC_PROFILES="hw-resource-sync-profiles";
   public static final String REL_RESOURCE_SYNC_PROFILES_HEALTH="hw-resource-sync-profiles-health";
   public static final String REL_RESOURCE_SYNC_CONNECTOR_OPERATIONS = "hw-resource-sync-connector-operations";
   public static final String REL_OAUTH2_AUTHORIZATION_CODE = "hw-oauth2-authorization-code";
   public static final String REL_ICA_ARTIFACT ="hw-ica-artifact";

   /**
    * Wraps the URI in a new Link and registers it under REL_CATALOG_ITEMS, and getCatalogItemsUri
    * reads it back by the same key. Every setter in this class follows this one-line pattern and
    * differs only in the relation constant.
    */
   public void setCatalogItemsUri(URI uri) {
      addLink(REL_CATALOG_ITEMS, new Link(uri));
   }

   @JsonIgnore
   public URI getCatalogItemsUri() {
      return getUri(REL_CATALOG_ITEMS);
   }

   /**
    * Getters never create or change links; they only look up their key. Calling one before its
    * setter therefore returns whatever getUri yields for a relation that has not been registered.
    */
   @JsonIgnore
   public URI getFrameAccountsUri() {
      return getUri(REL_FRAME_ACCOUNTS);
      }

   /**
    * Each call builds a fresh Link around the given URI rather than reusing one, so addLink
    * receives its own Link object every time, as in every other setter here.
    */
   public void setFrameAuthUri(URI uri) {
      addLink(REL_FRAME_AUTH, new Link(uri));
   }

   @JsonIgnore
   public URI getFrameAuthUri() {
      return getUri(REL_FRAME_AUTH);
   }

   @JsonIgnore
   public URI getFrameRegionsUri() {
      return getUri(REL_FRAME_REGIONS);
   }

   public void setFrameRegionsUri(URI uri) {
      addLink(REL_FRAME_REGIONS, new Link(uri));
   }

   /**
    * Pairs with getFrameAccountsUri, declared well above it. Pairing is by the REL_FRAME_ACCOUNTS
    * key, so the distance between the two methods has no effect.
    */
   public void setFrameAccountsUri(URI uri) {
      addLink(REL_FRAME_ACCOUNTS, new Link(uri));
      }

   public void setModulesUri(URI uri) {
      addLink(REL_MODULES, new Link(uri));
   }

   @JsonIgnore
   public URI getModulesUri() {
      return getUri(REL_MODULES);
   }
   
   @JsonIgnore
   public URI getCatalogSearchUri() {
      return getUri(REL_CATALOG_SEARCH);
   }

   @JsonIgnore
   public URI getGlobalCatalogUri(){
      return getUri(REL_GLOBAL_CATALOG);
   }
   
   /**
    * The parameter is named as a link but is a plain URI, and the Link is built here exactly as in
    * the other setters.
    */
   public void setCatalogSearchUri(URI catalogSearchLink) {
      addLink(REL_CATALOG_SEARCH, new Link(catalogSearchLink));
   }
 
   public void setGlobalCatalogUri(URI globalCatalogLink){
      addLink(REL_GLOBAL_CATALOG, new Link(globalCatalogLink));
   }

   @JsonIgnore
   public URI getRegistryCatalogItemTypesUri(){
      return getUri(REL_REGISTRY_CATALOG_ITEM_TYPES);
   }

   public void setRegistryCatalogItemTypesUri(URI registryCatalogItemTypesUri){
      addLink(REL_REGISTRY_CATALOG_ITEM_TYPES, new Link(registryCatalogItemTypesUri));
   }

   public void setLabelsUri(URI uri) {
      addLink(REL_LABELS, new Link(uri));
   }

   @JsonIgnore
   public URI getLabelsUri() {
      return getUri(REL_LABELS);
   }

   @JsonIgnore
   public URI getUserStoresUri() {
      return getUri(REL_USERSTORES);
   }
   public void setUserStoresUrl(URI uri){
      addLink(REL_USERSTORES, new Link(uri));
   }

   @JsonIgnore
   public URI getUserStoreDomainsUri() {
      return getUri(REL_USERSTOREDOMAINS);
   }
   /**
    * Same Url/Uri split as setUserStoresUrl. The ignored getter's property is userStoreDomainsUri,
    * so this setter alone defines a userStoreDomainsUrl bean property, while both methods use
    * REL_USERSTOREDOMAINS.
    */
   public void setUserStoreDomainsUrl(URI uri){
      addLink(REL_USERSTOREDOMAINS, new Link(uri));
   }

   public void setLabelerUri(URI uri) {
      addLink(REL_LABELER, new Link(uri));
   }

   @JsonIgnore
   public URI getImagesUri() {
      return getUri(REL_IMAGES);
   }

   public void setImagesUri(URI uri) {
      addLink(REL_IMAGES, new Link(uri));
   }

   @JsonIgnore
   public URI getLabelerUri() {
      return getUri(REL_LABELER);
   }

   public void setOrgNetworkUri(URI uri) {
      addLink(REL_ORG_NETWORK, new Link(uri));
   }

   @JsonIgnore
   public URI getViewPods() {
      return getUri(REL_VIEW_PODS);
   }

   public void setViewPods(URI uri) {
      addLink(REL_VIEW_PODS, new Link(uri));
   }

   @JsonIgnore
   public URI getResetViewPoolUri(){
      return getUri(REL_RESET_VIEWPOOL);
   }

   public void setResetViewPoolUri(URI uri){
      addLink(REL_RESET_VIEWPOOL, new Link(uri));
   }
   
   @JsonIgnore
   public URI getViewPodsSamlArtifacts() {
      return getUri(REL_VIEW_POD_SAML_ARTIFACTS);
   }

   public void setViewPodsSamlArtifacts(URI uri) {
      addLink(REL_VIEW_POD_SAML_ARTIFACTS, new Link(uri));
   }

   
   @JsonIgnore
   public URI getOrgNetworkUri() {
      return getUri(REL_ORG_NETWORK);
   }

   @JsonIgnore
   public URI getOAuth2ClientsUri() {
      return getUri(REL_OAUTH2CLIENTS);
   }
   public void setOAuth2ClientsUri(URI uri){
      addLink(REL_OAUTH2CLIENTS, new Link(uri));
   }
   
   /**
    * The authorization-code relation is declared near the client accessors, but its key
    * REL_OAUTH2_AUTHORIZATION_CODE is defined near the end of the constant list. Only the shared
    * constant matters for pairing with setOAuth2AuthCodeUri.
    */
   @JsonIgnore
   public URI getOAuth2AuthCodeUri() {
      return getUri(REL_OAUTH2_AUTHORIZATION_CODE);
   }
   
   public void setOAuth2AuthCodeUri(URI uri){
      addLink(REL_OAUTH2_AUTHORIZATION_CODE, new Link(uri));
   }
   
   @JsonIgnore
   public URI getOAuth2TemplatesUri() {
      return getUri(REL_OAUTH2TEMPLATES);
   }
   public void setOAuth2TemplatesUri(URI uri){
      addLink(REL_OAUTH2TEMPLATES, new Link(uri));
   }

   public void setAccessPoliciesUri(URI uri) {
      addLink(REL_ACCESS_POLICIES, new Link(uri));
   }

   @JsonIgnore
   public URI getAccessPoliciesUri() {
      return getUri(REL_ACCESS_POLICIES);
   }

   public void setOffice365AccessPoliciesUri(URI uri) {
      addLink(REL_OFFICE365_ACCESS_POLICIES, new Link(uri));
   }

   @JsonIgnore
   public URI getOffice365AccessPoliciesUri() {
      return getUri(REL_OFFICE365_ACCESS_POLICIES);
   }

   public void setOffice365TestToolUri(URI uri) {
      addLink(REL_OFFICE365_TEST_TOOL, new Link(uri));
   }

   @JsonIgnore
   public URI getOffice365TestToolUri() {
      return getUri(REL_OFFICE365_TEST_TOOL);
   }

   public void setOffice365AccessPolicyConditionMetadataUri (URI uri) {
      addLink(REL_OFFICE365_ACCESS_POLICY_CONDITION_METADATA, new Link(uri));
   }

   @JsonIgnore
   public URI getOffice365AccessPolicyConditionMetadataUri() {
      return getUri(REL_OFFICE365_ACCESS_POLICY_CONDITION_METADATA);
   }

   /**
    * The constant name here ends in _URI, but its value is a plain relation name like the others;
    * this returns the URI stored under it by setExternalAccessTokenAuthAirWatchUri.
    */
   @JsonIgnore
   public URI getExternalAccessTokenAuthAirWatchUri() {
      return getUri(REL_EXTERNAL_ACCESS_TOKEN_AUTH_AIRWATCH_URI);
   }

   public void setExternalAccessTokenAuthAirWatchUri(URI uri) {
      addLink(REL_EXTERNAL_ACCESS_TOKEN_AUTH_AIRWATCH_URI, new Link(uri));
   }

   @JsonIgnore
   public URI getSystemConfigParameterUri() {
      return getUri(REL_SYSTEM_CONFIG_PARAMETERS);
   }

   public void setSystemConfigParameterUri(URI uri) {
      addLink(REL_SYSTEM_CONFIG_PARAMETERS, new Link(uri));
   }

   @JsonIgnore
   public URI getAuthMethodsUri() {
      return getUri(REL_AUTH_METHOD);
   }

   public void setAuthMethodsUri(URI uri) {
      addLink(REL_AUTH_METHOD, new Link(uri));
   }

   @JsonIgnore
   public URI getBuiltInAuthMethodsUri() {
      return getUri(REL_BUILT_IN_AUTH_METHODS);
   }

   public void setBuiltInAuthMethodsUri(URI uri) {
      addLink(REL_BUILT_IN_AUTH_METHODS, new Link(uri));
   }

   @JsonIgnore
   public URI getBrandingUri() {
      return getUri(REL_BRANDING);
   }

   public void setBrandingUri(URI uri) {
      addLink(REL_BRANDING, new Link(uri));
   }

   @JsonIgnore
   public URI getDefaultBrandingUri() {
      return getUri(REL_BRANDING_DEFAULT);
   }

   public void setDefaultBrandingUri(URI uri) {
      addLink(REL_BRANDING_DEFAULT, new Link(uri));
   }

   @JsonIgnore
   public URI getIdentityProvidersUri() {
      return getUri(REL_IDENTITY_PROVIDER);
   }
   
   public void setIdentityProvidersUri(URI uri) {
      addLink(REL_IDENTITY_PROVIDER, new Link(uri));
   }

   @JsonIgnore
   public URI getUserCatalogUri() {
      return getUri(REL_USER_CATALOG_URI);
   }

   @JsonIgnore
   public URI getValidateMetadataUri() {
      return getUri(REL_VALIDATE_METADATA);
   }

   public void setValidateMetadataUri(URI uri){
      addLink(REL_VALIDATE_METADATA, new Link(uri));
   }

   /**
    * getUserCatalogUri sits above the validate-metadata pair while this setter sits below it. They
    * still match through REL_USER_CATALOG_URI, because placement in the class has no bearing on
    * the key.
    */
   public void setUserCatalogUri(URI uri){
      addLink(REL_USER_CATALOG_URI, new Link(uri));
   }

   @JsonIgnore
   public URI getAuthSamlContextUri() {
      // Returns whatever link is stored under REL_AUTH_SAML_CONTEXT. Since that constant is
      // public, this getter and any other code using the constant refer to the same key.
      return getUri(REL_AUTH_SAML_CONTEXT);
   }
   public void setAuthSamlContextUri(URI uri){
      addLink(REL_AUTH_SAML_CONTEXT, new Link(uri));
   }

   @JsonIgnore
   public URI getUserWorkspaceUri() {
      return getUri(REL_USER_WORKSPACE);
   }

   public void setUserWorkspaceUri(URI uri) {
      addLink(REL_USER_WORKSPACE, new Link(uri));
   }

   @JsonIgnore
   public URI getAppPasswordUri(){
      return getUri(REL_APP_PASSWORD);
   }

   public void setAppPasswordUri(URI uri){
      addLink(REL_APP_PASSWORD, new Link(uri));
   }

   @JsonIgnore
   public URI getApiPasswordUri(){
      return getUri(REL_API_PASSWORD);
   }

   public void setApiPasswordUri(URI uri){
      addLink(REL_API_PASSWORD, new Link(uri));
   }

  @JsonIgnore
  public URI getBulkSyncUri() {
     return getUri(REL_BULK_SYNC);
  }
  public void setBulkSyncUri(URI uri) {
     addLink(REL_BULK_SYNC, new Link(uri));
  }

  @JsonIgnore
  public URI getDelegatedAccessSamlUri() {
    return getUri(REL_DELEGATED_ACCESS_SAML);
  }

  public void setDelegatedAccessSamlUri(URI uri) {
    addLink(REL_DELEGATED_ACCESS_SAML, new Link(uri));
  }

  @JsonIgnore
  public URI getDelegatedAccessOtaUri() {
    return getUri(REL_DELEGATED_ACCESS_OTA);
  }

  public void setDelegatedAccessOtaUri(URI uri) {
    addLink(REL_DELEGATED_ACCESS_OTA, new Link(uri));
  }

  @JsonIgnore
  public URI getOtaClaimTokenUri() {
    return getUri(REL_OTA_CLAIM_TOKEN);
  }

  public void setOtaClaimTokenUri(URI uri) {
    addLink(REL_OTA_CLAIM_TOKEN, new Link(uri));
  }
  @JsonIgnore
  public URI getDelegatedAccessOAuth2TokenUri() {
    return getUri(REL_DELEGATED_ACCESS_OAUTH2_TOKEN);
  }

  public void setDelegatedAccessOAuth2TokenUri(URI uri) {
    addLink(REL_DELEGATED_ACCESS_OAUTH2_TOKEN, new Link(uri));
  }

  @JsonIgnore
  public URI getDelegatedAccessOAuth2SessionUri() {
    return getUri(REL_DELEGATED_ACCESS_OAUTH2_SESSION);
  }

  public void setDelegatedAccessOAuth2SessionUri(URI uri) {
    addLink(REL_DELEGATED_ACCESS_OAUTH2_SESSION, new Link(uri));
  }

  @JsonIgnore
  public URI getEntitlementsUri() {
    return getUri(REL_ENTITLEMENTS);
  }
  
  public void setEntitlementsUri(URI uri) {
    addLink(REL_ENTITLEMENTS, new Link(uri));
  }
 
  @JsonIgnore
  public URI getRelayStateUri() {
    return getUri(REL_RELAYSTATE);
  }
  
  public void setRelayStateUri(URI uri) {
    addLink(REL_RELAYSTATE, new Link(uri));
  }
  
  @JsonIgnore
  public URI getOauth2DelegatedAccessActivateUri() {
    return getUri(REL_OAUTH2_DELEGATEDACCESS_ACTIVATE);
  }

  public void setOauth2DelegatedAccessActivateUri (URI uri) {
    addLink(REL_OAUTH2_DELEGATEDACCESS_ACTIVATE, new Link(uri));
  }

  @JsonIgnore
  public URI getMessagingUri() {
    return getUri(REL_MESSAGING);
  }

  public void setMessagingUri(URI uri) {
    addLink(REL_MESSAGING, new Link(uri));
  }


  @JsonIgnore
  public URI getTrustServiceProviderUri() {
    return getUri(REL_TRUST_SERVICE_PROVIDER);
  }

  public void setTrustServiceProviderUri(URI uri) {
    addLink(REL_TRUST_SERVICE_PROVIDER, new Link(uri));
  }

  @JsonIgnore
  public URI getFederationArtifactsUri() {
    return getUri(REL_FEDERATION_ARTIFACTS);
  }

  public void setFederationArtifactsUri(URI uri) {
    addLink(REL_FEDERATION_ARTIFACTS, new Link(uri));
  }

  @JsonIgnore
  public URI getFederationArtifactsDesktoneUri() {
     return getUri(REL_FEDERATION_ARTIFACTS_DESKTONE);
 }

 public void setFederationArtifactsDesktoneUri(URI uri) {
     addLink(REL_FEDERATION_ARTIFACTS_DESKTONE, new Link(uri));
 }

 @JsonIgnore
  public URI getDirectoryUri() {
    return getUri(REL_DIRECTORY);
  }

  public void setDirectoryUri(URI uri) {
    addLink(REL_DIRECTORY, new Link(uri));
  }

  @JsonIgnore
  public URI getDirectoryValidateUri(){
     // The method name says DirectoryValidate while the constant is REL_VALIDATE_DIRECTORY_CONFIG
     // with value hw-directory-validate. All three refer to one relation, shared with
     // setDirectoryValidateUri.
     return getUri(REL_VALIDATE_DIRECTORY_CONFIG);
  }
  public void setDirectoryValidateUri(URI uri) {
     addLink(REL_VALIDATE_DIRECTORY_CONFIG, new Link(uri));
  }

  @JsonIgnore
  public URI getPasswordUri() {
     return getUri(REL_PASSWORD);
  }
  public void setPasswordUri(URI uri) {
     addLink(REL_PASSWORD, new Link(uri));
  }

  @JsonIgnore
  public URI getScimUri() {
    return getUri(REL_SCIM);
  }

  public void setScimUri(URI uri) {
    addLink(REL_SCIM, new Link(uri));
  }

  @JsonIgnore
  public URI getScimConfigUri() {
    return getUri(REL_SCIM_CONFIG);
  }

  public void setScimConfigUri(URI uri) {
    addLink(REL_SCIM_CONFIG, new Link(uri));
  }

  @JsonIgnore
  public URI getRolesUri() {
     return getUri(REL_ROLES);
  }
  public void setRolesUri(URI uri) {
     addLink(REL_ROLES, new Link(uri));
  }

  @JsonIgnore
  public URI getRolesAssignerUri(){
      // REL_ROLES_ASSIGNER is a separate key from REL_ROLES above, so the roles URI and the
      // roles-assigner URI are registered and read independently, each needing its own setter
      // call.
      return getUri(REL_ROLES_ASSIGNER);
  }

  public void setRolesAssignerUri(URI uri){
     addLink(REL_ROLES_ASSIGNER, new Link(uri));
  }

  @JsonIgnore
  public URI getReportsUri() {
     return getUri(REL_REPORTS);
  }
  public void setReportsUri(URI uri) {
     addLink(REL_REPORTS, new Link(uri));
  }

  @JsonIgnore
  public URI getServiceInfoUri() {
     return getUri(REL_SERVICE_INFO);
  }
  public void setServiceInfoUri(URI uri) {
    addLink(REL_SERVICE_INFO, new Link(uri));
  }

  @JsonIgnore
  public URI getHealthUri() {
     return getUri(REL_HEALTH);
  }
  public void setHealthUri(URI uri) {
     addLink(REL_HEALTH, new Link(uri));
  }

  @JsonIgnore
  public URI getUserInfoUri() {
     return getUri(REL_USERINFO);
  }
  public void setUserInfoUri(URI uri) {
     addLink(REL_USERINFO, new Link(uri));
  }

  @JsonIgnore
  public URI getAppInfoUri() {
     return getUri(REL_APPINFO);
  }

  public void setAppInfoUri(URI uri) {
     addLink(REL_APPINFO, new Link(uri));
  }

  /**
   Tenants provides support for data regarding the managed organization instances
   / tenants at the present time : Workspace ONE customers.    The tenant data
   inclues other services that they have : UEM, AirWatch for example.
   */
  @JsonIgnore
  public URI getTenantsUri() {
     return getUri(REL_TENANTS);
  }

  /**
   Tenants provides support for data regarding the managed organization instances
   / tenants at the present time : Workspace ONE customers.    The tenant data
   inclues other services that they have : UEM, AirWatch for example.
   */
  public void setTenantsUri(URI uri) {
     addLink(REL_TENANTS, new Link(uri));
  }
  
  @JsonIgnore
  public URI getProvisioningUri() {
     return getUri(REL_PROVISIONING);
  }

  public void setProvisioningUri(URI uri) {
     addLink(REL_PROVISIONING, new Link(uri));
  }


  @JsonIgnore
  public URI getDirectoryConfigsUri() {
     return getUri(REL_DIRECTORY_CONFIGS);
  }

  public void setDirectoryConfigsUri(URI uri) {
     addLink(REL_DIRECTORY_CONFIGS, new Link(uri));
  }

  public void setTenantDomainsUri(URI uri) {
     addLink(REL_TENANT_DOMAINS, new Link(uri));
  }

  @JsonIgnore
  public URI getTenantDomainsUri() {
     return getUri(REL_TENANT_DOMAINS);
  }

  /**
   Connector Management Tree
   */
  @JsonIgnore
  public URI getConnectorManagementUri() {
     return getUri(REL_CONNECTOR_MANAGEMENT);
  }

  /**
   Connector Management Tree
   */
  public void setConnectorManagementUri(URI uri) {
     addLink(REL_CONNECTOR_MANAGEMENT, new Link(uri));
  }

  /**
   Local User Store
   */
  @JsonIgnore
  public URI getLocalUserStoreUri() {
     // Reads the HW_LOCAL_USERSTORE key, which setLocalUserStoreUri below registers.
     return getUri(HW_LOCAL_USERSTORE);
  }

  /**
   Local User Store
   */
  public void setLocalUserStoreUri(URI uri) {
     addLink(HW_LOCAL_USERSTORE, new Link(uri));
  }

  /**
   Local User Password Recovery
   */
  @JsonIgnore
  public URI getPasswordRecoveryUri() {
    return getUri(HW_PASSWORD_RECOVERY);
  }

  /**
   Local User Password Recovery
   */
  public void setPasswordRecoveryUri(URI uri) {
    addLink(HW_PASSWORD_RECOVERY, new Link(uri));
  }

   /**
    * Local User Password Lockout Config
    */
   @JsonIgnore
   public URI getPasswordLockoutConfigUri() {
      return getUri(REL_PASSWORD_LOCKOUT_CONFIG);
   }

   /**
    * Local User Password Lockout Config
    */
   public void setPasswordLockoutConfigUri(URI uri) {
      addLink(REL_PASSWORD_LOCKOUT_CONFIG, new Link(uri));
   }

  @JsonIgnore
  public URI getReadonlyUri() {
     return getUri(REL_READONLY);
  }
  public void setReadonlyUri(URI uri) {
     addLink(REL_READONLY, new Link(uri));
  }

  @JsonIgnore
  public URI getSettingsUri() {
     return getUri(REL_SETTINGS);
  }
  public void setSettingsUri(URI uri) {
     addLink(REL_SETTINGS, new Link(uri));
  }

  @JsonIgnore
  public URI getAuthSettingsUri(){
     return getUri(REL_AUTH_SETTINGS);
  }
  public void setAuthSettingsUri(URI uri){
     addLink(REL_AUTH_SETTINGS, new Link(uri));
  }

  @JsonIgnore
  public URI getUserAttributeDefinitionsUri(){
     return getUri(REL_USER_ATTRIBUTE_DEFINITIONS);
  }
  public void setUserAttributeDefinitionsUri(URI uri){
     addLink(REL_USER_ATTRIBUTE_DEFINITIONS, new Link(uri));
  }

  /**
   * Used to retrieve the password recovery configuration of the local users
   */
  @JsonIgnore
  public URI getLocalUserPasswordRecoveryUri(){
     // Separate from getPasswordRecoveryUri: this reads REL_LOCAL_USER_PWD_RECOVERY while that one
     // reads HW_PASSWORD_RECOVERY. Setting one link does not populate the other.
     return getUri(REL_LOCAL_USER_PWD_RECOVERY);
  }
  public void setLocalUserPasswordRecoveryUri(URI uri){
     addLink(REL_LOCAL_USER_PWD_RECOVERY, new Link(uri));
  }

  /**
   * This API is used to search for one or more entities
   */
  @JsonIgnore
  public URI getTenantSearchUri(){
     return getUri(REL_TENANT_SEARCH);
  }
  public void setTenantSearchUri(URI uri){
     addLink(REL_TENANT_SEARCH, new Link(uri));
  }

  /**
   * This API is used to manage one or more groups
   */
  @JsonIgnore
  public URI getUserGroupUri(){
     return getUri(REL_USER_GROUP);
  }
  public void setUserGroupUri(URI uri){
     addLink(REL_USER_GROUP, new Link(uri));
  }

  @JsonIgnore
  public URI getXenFarmUri() {
    return getUri(REL_XENAPP_XENFARM);
  }
  public void setXenFarmUri(URI uri){
    addLink(REL_XENAPP_XENFARM, new Link(uri));
  }

  @JsonIgnore
  public URI getResourceSyncProfilesXenFarmUri() {
    return getUri(REL_RESOURCE_SYNC_PROFILE_XENFARM);
  }
  public void setResourceSyncProfilesXenFarmUri(URI uri){
    addLink(REL_RESOURCE_SYNC_PROFILE_XENFARM, new Link(uri));
  }

  /**
   * The setter is declared before its getter here. Declaration order has no effect, because the
   * shared REL_ORG_ARTIFACT_METADATA key is what connects the two.
   */
  public void setOrgArtifactsMetadataUri(URI uri){
     addLink(REL_ORG_ARTIFACT_METADATA, new Link(uri));
  }

  @JsonIgnore
  public URI getOrgArtifactsMetadataUri(){
    return getUri(REL_ORG_ARTIFACT_METADATA);
  }

  /**
   * This is an operator API that takes care of installing or uninstalling or upgrading AW pod authentication adapter into the bootstrap realm
   */
  @JsonIgnore
  public URI getAWAuthAdapterEnablerUri(){
     // Reads the REL_AW_AUTHADAPTER_ENABLER key written by setAWAuthAdapterEnablerUri. The leading
     // capitals in the name only change the Jackson bean name, which @JsonIgnore suppresses.
     return getUri(REL_AW_AUTHADAPTER_ENABLER);
  }
  public void setAWAuthAdapterEnablerUri(URI uri){
     addLink(REL_AW_AUTHADAPTER_ENABLER, new Link(uri));
  }

  @JsonIgnore
  public URI getKdcRootCertUri() {
     return getUri(REL_KDC_ROOT_CERT);
  }
  public void setKdcRootCertUri(URI uri) {
     addLink(REL_KDC_ROOT_CERT, new Link(uri));
  }

  @JsonIgnore
  public URI getViewCpaFederations() {
    // Like getViewPods, this name lacks the Uri suffix, so the ignored Jackson property is
    // viewCpaFederations, shared with setViewCpaFederations.
    return getUri(REL_VIEW_CPA_FEDERATIONS);
  }

  public void setViewCpaFederations(URI uri) {
    addLink(REL_VIEW_CPA_FEDERATIONS, new Link(uri));
  }

  @JsonIgnore
  public URI getGlobalCatalogCacheRefreshUri() {
    return getUri(REL_GLOBAL_CATALOG_CACHE_REFRESH);
  }


  public void setRelGlobalCatalogCacheRefreshUri(URI uri) {
    addLink(REL_GLOBAL_CATALOG_CACHE_REFRESH, new Link(uri));
  }

  @JsonIgnore
  public URI getMfaUri(){
     return getUri(REL_MFA);
  }
  /**
   * Written on one line but identical in behaviour to the other setters: it wraps the URI and
   * registers it under the key getMfaUri reads.
   */
  public void setMfaUri(URI uri) {addLink(REL_MFA, new Link(uri)); }

  @JsonIgnore
 /**
  * This API is used to launch the entitled application
  */
  public URI getAppLaunchInfoUri(){
     return getUri(REL_APP_LAUNCH_INFO);
  }
  public void setAppLaunchInfoUri(URI uri) {addLink(REL_APP_LAUNCH_INFO, new Link(uri)); }


  @JsonIgnore
  public URI getSearchUri(){
    return getUri(REL_SEARCH);
  }
  public void setSearchUri(URI uri){
    addLink(REL_SEARCH, new Link(uri));
  }

  @JsonIgnore
  public URI getSuggestUri(){
    return getUri(REL_SUGGEST);
  }
  public void setSuggestUri(URI uri){
    addLink(REL_SUGGEST, new Link(uri));
  }

  @JsonIgnore
  public URI getLookupUri(){
    return getUri(REL_LOOKUP);
  }
  public void setLookupUri(URI uri){
    addLink(REL_LOOKUP, new Link(uri));
  }

  /**
   * Reads REL_SYSTEM, registered by setSystemUri; the later storage and group-calculator pairs
   * repeat the same lookup and register pattern with their own keys.
   */
  @JsonIgnore
  public URI getSystemUri() {
     return getUri(REL_SYSTEM);
  }
  public void setSystemUri(URI uri){
     addLink(REL_SYSTEM, new Link(uri));
  }

  @JsonIgnore
  public URI getEndUserCatalogStorageUri() {
     return getUri(REL_ENDUSERCATALOG_STORAGES);
  }
  public void setEndUserCatalogStorageUri(URI uri){
     addLink(REL_ENDUSERCATALOG_STORAGES, new Link(uri));
  }

  @JsonIgnore
  public URI getGroupCalculatorStatusUri(){
     return getUri(REL_GROUP_CALCULATOR_STATUS);
  }
  public void setGroupCalculatorStatusUri(URI uri){
     addLink(REL_GROUP_CALCULATOR_STATUS, new Link(uri));
  }

  /**
   * The three terms-of-use relations use distinct keys, so the general, applicable and
   * latest-status URIs must each be set separately; setting one leaves the others as they were.
   */
  @JsonIgnore
  public URI getTermsOfUseUri(){
     return getUri(REL_TERMS_OF_USE);
  }

  public void setTermsOfUseUri(URI uri){
     addLink(REL_TERMS_OF_USE, new Link(uri));
  }

  @JsonIgnore
  public URI getApplicableTermsOfUseUri(){
    return getUri(REL_APPLICABLE_TERMS_OF_USE);
  }

  public void setApplicableTermsOfUseUri(URI uri){
    addLink(REL_APPLICABLE_TERMS_OF_USE, new Link(uri));
  }

  @JsonIgnore
  public URI getLatestTermsOfUseUserStatusUri(){
     return getUri(REL_LATEST_TERMS_OF_USE_USER_STATUS);
  }

  public void setLatestTermsOfUseUserStatusUri(URI uri) {
     addLink(REL_LATEST_TERMS_OF_USE_USER_STATUS, new Link(uri));
  }
  
  @JsonIgnore
  public URI getCertificateManagementUri(){
     return getUri(REL_CERTIFICATE_MANAGEMENT);
  }

  public void setCertificateManagementUri(URI uri){
     addLink(REL_CERTIFICATE_MANAGEMENT, new Link(uri));
  }

  public URI getRadiusConfigurationUri(){
     return getUri(REL_RADIUS_CONFIGURATION);
  }

  public void setRadiusConfigurationUri(URI uri) {
     addLink(REL_RADIUS_CONFIGURATION, new Link(uri));
  }

  public URI getRadiusAgentAuthenticationUri() {
     return getUri(REL_RADIUS_AEGNT_AUTHENTICATION);
  }

  /**
   * Registers under the same constant the getter above reads. getRadiusAgentAuthenticationUri
   * therefore returns the link stored here despite the different spelling in the two method names.
   */
  public void setRadiusAegntAuthenticationUri(URI uri) {
     addLink(REL_RADIUS_AEGNT_AUTHENTICATION, new Link(uri));
  }

  @JsonIgnore
  public URI getQRCodeGenerationUri(){
     return getUri(REL_QR_CODE_GENERATION);
  }

  public void setQRCodeGenerationUri(URI uri){
     addLink(REL_QR_CODE_GENERATION, new Link(uri));
  }

  @JsonIgnore
  public URI getResourceSyncProfilesUri(){
     return getUri(REL_RESOURCE_SYNC_PROFILES);
  }

  /**
   * Same wrap-and-register pattern on one line; getResourceSyncProfilesUri reads the link back by
   * REL_RESOURCE_SYNC_PROFILES.
   */
  public void setResourceSyncProfilesUri(URI uri){ addLink(REL_RESOURCE_SYNC_PROFILES, new Link(uri)); }

  @JsonIgnore
  public URI getICAArtifactUri(){
    return getUri(REL_ICA_ARTIFACT);
  }

  /**
   * Registers the link under REL_ICA_ARTIFACT, the key getICAArtifactUri above looks up.
   */
  public void setICAArtifactUri(URI uri){ addLink(REL_ICA_ARTIFACT, new Link(uri)); }
  
  @JsonIgnore
  public URI getResourceSyncProfilesHealthUri() {
     return getUri(REL_RESOURCE_SYNC_PROFILES_HEALTH);
  }

  /**
   * Stores under REL_RESOURCE_SYNC_PROFILES_HEALTH, which is separate from the plain
   * resource-sync-profiles key, so both links must be set individually.
   */
  public void setResourceSyncProfilesHealthUri(URI uri){ addLink(REL_RESOURCE_SYNC_PROFILES_HEALTH, new Link(uri)); }

  @JsonIgnore
  public URI getResourceSyncConnectorOperationsUri(){
     return getUri(REL_RESOURCE_SYNC_CONNECTOR_OPERATIONS);
  }

  /**
   * Last accessor pair in the class. It registers under REL_RESOURCE_SYNC_CONNECTOR_OPERATIONS for
   * getResourceSyncConnectorOperationsUri to read, following the same one-line setter form as the
   * neighbouring resource-sync setters.
   */
  public void setResourceSyncConnectorOperationsUri(URI uri) {addLink(REL_RESOURCE_SYNC_CONNECTOR_OPERATIONS, new Link(uri)); }
}
