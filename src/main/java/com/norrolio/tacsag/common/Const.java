/*
 * Collects the string, number, UUID, list and Charset constants that other code shares as request
 * parameter, attribute, cookie and header names, URL paths, setting keys, app type tags and size
 * limits. Every field is public static final and is set once when the class is first initialized,
 * in the order written, so a field's initializer can only read fields declared above it. Fields
 * set from a literal or a constant expression are compile-time constants that javac copies into
 * each class that reads them, so changing one means recompiling those readers. Fields built by a
 * call (Paths.get, System.getProperty, System.getenv, Charset.forName, UUID.fromString, the date
 * formatter, Arrays.asList) are read through this class instead and keep whatever value they had
 * at load time. Several names share one value, so a string alone cannot tell which constant
 * produced it.
 */
package com.norrolio.tacsag.common;

import java.nio.charset.Charset;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class Const {


    /**
     * Encoding names are kept beside the Charset objects built from them, so APIs taking a name
     * and APIs taking a Charset draw on one source; defaultEnc and defaultCharset must be changed
     * together or the two defaults will disagree.
     */
    public static final String asciiEnc = "US-ASCII";
    public static final String utf8Enc = "UTF-8";
    public static final String defaultEnc = utf8Enc;
    public static final Charset asciiCharset = Charset.forName(asciiEnc);
    public static final Charset utf8Charset = Charset.forName(utf8Enc);
    /**
     * defaultCharset holds the same instance as utf8Charset, so comparing the two with == is true.
     */
    public static final Charset defaultCharset = utf8Charset;

    static {
        if (asciiCharset == null) {
            throw new RuntimeException(" This system doesn't have support for US-ASCII charset!");
        }
        if (utf8Charset == null) {
            throw new RuntimeException(" This system doesn't have support for UTF-8 charset!");
        }
    }

    /**
     * Copied from a same-named Const class in another package when this class initializes;
     * scriptDirectory and binDirectory below depend on it being declared first.
     */
    public static final String idmInstallDirectory = com.vmware.idm.common.constants.Const.idmInstallDirectory;
    /**
     * Paths.get joins with the platform separator, so an install directory "/a" gives "/a/scripts"
     * on a Unix-style system and a backslash-joined form on Windows; toString turns the Path back
     * into the String type the other constants use.
     */
    public static final String scriptDirectory = Paths.get(idmInstallDirectory, "scripts").toString();
    public static final String confDirectory = com.vmware.idm.common.constants.Const.confDirectory;
    /**
     * Built from confDirectory above in the same way, giving confDirectory followed by a "flags"
     * element.
     */
    public static final String flagDirectory = Paths.get(confDirectory, "flags").toString();

    public static final String binDirectory = Paths.get(idmInstallDirectory, "bin").toString();
    public static final String runtimeConfigProperties = com.vmware.idm.common.constants.Const.runtimeConfigProperties;

    public static final String easInstallDir = "/opt/vmware/horizon/eas";
    public static final String edsInstallDir = "/opt/vmware/horizon/eds";
    /**
     * Both property file paths are built as install root, then "conf", then
     * "application.properties", and differ only in their install root.
     */
    public static final String easApplicationProperties = Paths.get(easInstallDir, "conf", "application.properties").toString();
    public static final String edsApplicationProperties = Paths.get(edsInstallDir, "conf", "application.properties").toString();

    /**
     * The value is a file path under confDirectory, not the file's contents.
     */
    public static final String CAS_CLIENT_SECRET = Paths.get(confDirectory, "cas_client_secret").toString();

    public static final String INSTANCE_DIRECTORY_PROPERTY = "catalina.base";
    public static final String DEFAULT_INSTANCE_DIRECTORY = "/opt/vmware/horizon/workspace";
    /**
     * System.getProperty is read once at class load and falls back to the default when the
     * property is unset; setting the property later has no effect on this field.
     */
    public static final String idmInstanceDirectory = System.getProperty(INSTANCE_DIRECTORY_PROPERTY, DEFAULT_INSTANCE_DIRECTORY);

    public static final String DEFAULT_BASE_DIRECTORY = "/";
    public static final String BASE_DIRECTORY_PROPERTY = "vmware.idm.base.dir";
    /**
     * Same load-time lookup as idmInstanceDirectory: the property is read once, with
     * DEFAULT_BASE_DIRECTORY used when it is absent.
     */
    public static final String idmBaseDirectory = System.getProperty(BASE_DIRECTORY_PROPERTY, DEFAULT_BASE_DIRECTORY);

    public static final boolean isWindowsDeployment = com.vmware.idm.common.constants.Const.isWindowsDeployment;
    /**
     * System.getenv returns null when the variable is not defined, so readers of this field must
     * allow for null.
     */
    public static final String domainJoined = System.getenv("USERDNSDOMAIN");

    public static final String REMOTE_ADDRESS_FROM_REQUEST = "remoteAddressFromRequest";

    public static final String AUTHENTICATION_SERVICE = "authenticationService";

    /**
     * Formatted once at class load using the JVM's default time zone; a process loaded on the last
     * day of a year keeps reporting that year after midnight.
     */
    public static final String currentYear = new SimpleDateFormat("yyyy").format(new Date());

    /**
     * Each of these three holds its own name as its value, so they serve as lookup keys rather
     * than carrying version text.
     */
    public static final String BUILD_VERSION_FULL = "BUILD_VERSION_FULL";
    public static final String BUILD_VERSION_SHORT = "BUILD_VERSION_SHORT";
    public static final String BUILD_NUMBER = "BUILD_NUMBER";

    public static final String osConfigFile = "/tmp/osconfig.properties";
    //cookie names
    public static final String pageExpirationCookie = "PEC";  //Horizon State Cookie Name
    public static final String identityProviderIdCookie = "iCt42";  //IDP id Cookie Name
    public static final String suiteTokenCookie = "HZN";  //Suite Token Cookie Name
    public static final String userStoreCookie = "US";  //Directory Cookie Name
    public static final String usernameCookie = "UN";  //Username Cookie Name
    public static final String userInputCookie = "UI";
    /**
     * AUTH_CONTEXT_COOKIE and CTX_COOKIE_TTL belong together; the TTL is a long of 300 and carries
     * no unit in this class, so the code applying it decides what 300 means.
     */
    public static final String AUTH_CONTEXT_COOKIE = "CTX";
    public static final long CTX_COOKIE_TTL = 300L;
    public static final String VALIDATED_AUTH_CTX_REQUEST_ATTRIBUTE = "validatedAuthContext";

    // attrs for custom authentication
    public static final String customAuthenticationData = "cad"; // custom auth data
    // workspace namespace for logs, attribute names, ...
    public static final String norrolioAttrNs = "com::norrolio";
    // attribute names used by AUP page
    public static final String isJavascriptEnabled = "isJavascriptEnabled";
    public static final String sessionId = "sessionId";
    public static final String validatedSuiteToken = "validatedSuiteToken";
    public static final String suiteTokenFingerPrint = "suiteTokenFingerPrint";
    public static final String areCookiesEnabled = "areCookiesEnabled";
    public static final String isAuthenticated = "isAuthenticated";
    // attribute names for SAML 2
    public static final String assertion = "assertion";
    public static final String GUID = "GUID";
    public static final String validityTimeSeconds = "validityTimeSeconds";
    public static final String samlBrowserProfile = "samlBrowserProfile";
    public static final String customSamlAttributes = "customSamlAttributes";
    public static final String skipIdPDiscovery = "skipIdPDiscovery";
    public static final String fail = "fail";
    public static final String ipAddress = "ipAddress";
    /**
     * isIL6Enabled and il6Disabled are two distinct key strings, not one key with true and false
     * values.
     */
    public static final String isIL6Enabled = "il6IsEnabled";  //  Intelligence IL6 setting
    public static final String il6Disabled = "il6NotEnabled";  //  Intelligence IL6 setting
    public static final String il6BannerText = "il6BannerText"; // IL6 disclaimer banner text
    public static final String il6EnvType = "il6EnvironmentType";
    public static final String isOnPrem = "isOnPrem";
    public static final String isServiceSingleTenant = "isServiceSingleTenant";
    public static final String restart = "restart";
    public static final String launchLimiter = "launchLimiter";
    // app types
    public static final String webApp = "webApp";
    public static final String thinApp = "thinApp";
    public static final String service = "service";
    public static final String viewPool = "viewPool";
    public static final String mobileApp = "mobileApp";
    public static final String frameAccountTypeTrial = "Trial";
    public static final String frameAccountTier = "3534-2020-2020-2020";
    public static final String frameRedirectLabel = "Return to Workspace One";
    // identity provider attributes
    public static final String friendlyName = "friendlyName";
    /**
     * A boxed Integer, so compare it with equals; unboxing a null Integer against it throws
     * NullPointerException.
     */
    public static final Integer DEFAULT_IDP_ID = 0;
    public static final String federating = "federating";
    public static final String nameIdFormat = "nameIdFormat";
    // SAML parameter names
    public static final String SAMLRequest = "SAMLRequest";
    public static final String SAMLRequestId = "SAMLRequestId";
    public static final String SAMLResponse = "SAMLResponse";
    public static final String RelayState = "RelayState";
    public static final String Signature = "Signature";
    public static final String SigAlg = "SigAlg";
    public static final String SPInitRelayState = "SPInitRelayState";
    public static final String skipLoginRedirect = "skipLoginRedirect";
    public static final String recipientName = "recipientName";
    public static final String sourceAnchor = "sourceAnchor";
    // names and values of the password related attributes for password identity user
    public static final String PASSWORD_AUTH_ATTRIBUTE_NAME = "requiresPassword";
    public static final String PASSWORD_AUTH_ATTRIBUTE_VALUE = "true";
    public static final String PASSWORD_AUTH_ATTRIBUTE_FORMAT = "urn:oasis:names:tc:SAML:2.0:attrname-format:basic";
    public static final String PASSWORD_PLACEHOLDER = "_PASSWORD_PLACEHOLDER_J94SP2QO45E6R8X2M_";

    public static final String samlAttrSecondaryAuth = "secondaryAuth";
    public static final String remoteUser = "remoteUser";
    public static final String WSFED12PASSIVE = "WSFed12PASSIVE";
    public static final String SAMLSLO_CONTEXT = "SAMLSLO_CONTEXT";
    /**
     * 65535 is 2^16 − 1, the largest length an unsigned 16-bit field can hold.
     */
    public static final int mySqlTextSize = 65535;
    public static final String configLoader = "configLoader";
    // attribute names used by IdP
    public static final String userInput = "userInput";
    public static final String userInputHint = "userInputHint";
    public static final String username = "username";
    public static final String userPrincipalName = "userPrincipalName";
    public static final String usernameRaw = "usernameRaw";
    public static final String password = "password";
    public static final String oldpassword = "oldpassword";
    public static final String launchPostUrl = "launchPostUrl";
    public static final String appLaunch = "appLaunch";
    public static final String appLaunchId = "appLaunchId";
    public static final String internalDestination = "internalDestination";
    public static final String TARGET = "TARGET";
    public static final String userstore = "userstore";
    public static final String DIRECTORY_NAME = "directoryName";
    public static final String ttl = "ttl";
    public static final String clearUserStore = "clearuserstore";   //  Forget Me  Custom button
    public static final String EMAIL = "email";
    public static final String rememberUserStore = "remember";
    public static final String WORKSPACE_ID = "workspaceId";

    // relative paths used by SaaS
    public static final String SUITE_TOKEN_ISSUER_PATH = "/auth";
    /**
     * TOKEN_AUDIENCE_PATH and TOKEN_ENDPOINT_PATH hold the same path, and SUITE_TOKEN_ISSUER_PATH
     * is a prefix of both; changing one of them does not change the others.
     */
    public static final String TOKEN_AUDIENCE_PATH = "/auth/oauthtoken";
    public static final String TOKEN_ENDPOINT_PATH = "/auth/oauthtoken";
    public static final String TOKEN_AUTHORIZATION_PATH = "/auth/oauth2/authorize";
    public static final String ACS_AUTHORIZATION_PATH = "/acs/authorize";
    /**
     * Ends in a slash so an identifier can be appended directly, unlike the other paths here,
     * which have no trailing slash.
     */
    public static final String LAUNCHER_DESKTOP_APP_LAUNCH_PATH = "/launch/app/desktop/resource/";
    public static final String USERINFO_ENDPOINT_PATH = "/jersey/manager/api/userinfo";
    public static final String AUTH_TOKEN_ENDPOINT_PATH = "/API/1.0/REST/auth/token";

    public static final String USE_EMAIL_ID_FROM_WS1_APP_FOR_USER_IDENTIFICATION = "orgIdentifyUserByWS1AutoDiscoveryEmailId";
    public static final String USER_NOT_FOUND = "userNotFound";

    public static final String showDomains = "showDomains";
    public static final String userStoreDisplayNames = "userStoreDisplayNames";
    public static final String signInOtherUser = "signInOtherUser";
    public static final String enrollActivationCodeValidated = "enrollActivationCodeStatus";
    public static final String addingOrganizationTempAdminFirstName = "Temp";
    public static final String addingOrganizationTempAdminLastName = "Admin";
    public static final String addingOrganizationTenantAdminFirstName = "Tenant";
    public static final String addingOrganizationTenantAdminLastName = "Admin";
    public static final String addingOperatorAdminFirstName = "Local";
    public static final String addingOperatorAdminLastName = "Admin";
    public static final String addingOperatorAdminEmail = "localAdmin@example.com";

    //tab names
    public static final String app = "app";
    public static final String dispatch = "dispatch";
    public static final String portal = "portal";

    //super admin name
    public static final String defaultUser = "admin";

    // success of various methods
    public static final String SUCCESS = "Success";

    // clienttype parameters
    public static final String CLIENT_TYPE = "clientType";

    // app types
    public static final String SAML11 = "SAML11";
    public static final String SAML20 = "SAML20";
    public static final String THINAPP = "THINAPP";
    public static final String APPV = "APPV";
    public static final String ANYAPP = "ANYAPP";
    public static final String TARGET_URL = "targetUrl";
    /**
     * APPBLAST has the same value as BROWSER below, so a string comparison cannot tell those two
     * app types apart.
     */
    public static final String APPBLAST = "BROWSER";

    // additional JSON keys used by appcatalogFactory to create AppProvDetails objects
    public static final String NATIVE = "NATIVE";
    public static final String RECEIVER = "RECEIVER";
    public static final String BROWSER = "BROWSER";
    public static final String DATA = "DATA";
    public static final String VIEW = "VIEW";
    public static final String VIEWAPP = "VIEWAPP";
    public static final String XENAPP = "XENAPP";
    public static final String XENAPPDELIVERYGROUP = "XENAPPDELIVERYGROUP";
    public static final String REFERRED_MOBILE = "REFERRED_MOBILE";
    public static final String HOSTED_MOBILE = "HOSTED_MOBILE";
    public static final String VVP_IMAGE = "VVP_IMAGE";
    public static final String EXCHANGE_CONFIG = "EXCHANGE_CONFIG";
    public static final String WEBAPPLINK = "WEBAPPLINK";
    public static final String SAAS = "SAAS";
    /**
     * SERVICE_CONTEXT holds the same string as SAAS on the line above.
     */
    public static final String SERVICE_CONTEXT = "SAAS";
    public static final String CONNECTOR_CONTEXT = "hc";
    public static final String MOBILE = "MOBILE";
    public static final String FILES = "FILES";
    public static final String WSFED12 = "WSFed12";
    public static final String DESKTONE = "DESKTONE";
    public static final String DESKTONEDESKTOP = "DESKTONEDESKTOP";
    public static final String DESKTONEAPPLICATION = "DESKTONEAPPLICATION";
    public static final String DESKTONE_ADMIN_URL_SUFFIX = "/horizonadmin";
    public static final String DESKTONE_SAML_METADATA_SUFFIX = "/admin/SAML/metadata";
    /**
     * HTTPS_SCHEME includes "://" and can be prefixed straight to a host, while HTTP_SCHEME is
     * only the bare scheme name and needs the separator added.
     */
    public static final String HTTPS_SCHEME = "https://";
    public static final String HTTP_SCHEME = "http";

    public static final String NATIVEAPP = "NATIVEAPP";

    // runtime configuration parameters
    public static final String mappedUserName = "MappedUserName";

    // default application version value
    public static final String defaultAppVersion = "1.0";

    // parameters used by task manager
    public static final String organizationId = "organizationId";
    public static final String orgRuntime = "orgRuntime";
    public static final String userRuntime = "userRuntime";
    public static final String userDeviceId = "userDeviceId";
    public static final String orgSelfSubscribeEnabled = "orgSelfSubscribeEnabled";
    public static final String opsUpdateResultCache = "opsUpdateResultCache";
    public static final String Email = "Email";
    public static final String FirstName = "FirstName";
    public static final String LastName = "LastName";

    // timeout parameters
    public static final String REFRESH_TIMEOUT = "com.vmware.horizon.refreshTime";
    public static final String USER_RUNTIME_TIMEOUT = "USER_RUNTIME_REFRESH";

    // idp context
    public static final String rootFolder = "rootFolder";
    public static final String cookiePath = "cookiePath";
    public static final String testCookie = "testCookie";  // Detect if cookies are enabled
    public static final String windowLaunchName = "windowLaunchName";      //  Window launch name
    /**
     * 5 * 60 is 300 seconds, while the next field counts minutes; 600 minutes is 36,000 seconds,
     * so mixing the two without converting is off by a factor of 60.
     */
    public static final int secondsToPromptBeforeSessionTimeout = 5 * 60;
    public static final int defaultSystemSessionTimeoutMinutes = 600;

    public static final String usernameAttempts = "usernameAttempts";
    public static final String passwordAttempts = "passwordAttempts";
    public static final String forgotUsername = "forgotUsername";   //  used in Password Recovery
    public static final String forgotPassword = "forgotPassword";   //  used in Password Recovery

    //   idp parameters that can be passed through query string
    public static final String userDomain = "domain";
    public static final String userCode = "code";
    public static final String usernameHint = "u";
    public static final String userStoreDomain = "userStoreDomain";

    //   Launch Params
    public static final String userAgent = "useragent";
    public static final String GROUPUUIDS = "groupuuids";
    public static final String needGroup = "needGroup";

    //  Windows HeadLess
    public static final String headLess = "Head-Less";

    // Agent MFA Login Flow params
    public static final String MFA_AUTHENTICATION_FOR = "MFAAuthenticationFor";
    public static final String VPN = "vpn";

    // attribute to check if the login request is from a guest
    public static final String guestUserLoginParameter = "guest";
    // attribute name for the password from the SAML request
    public static final String PASSWORD_ATTRIBUTE_NAME = "password";
    // attribute name used in SAML request to instruct horizon the name of the domain of the user.
    public static final String DOMAIN_ATTRIBUTE_NAME = "domain";

    // attribute name for UDID used in AccassAuth login
    public static final String UDID_ATTRIBUTE_NAME = "UDID";
    //AC CLass for acc password auth
    public static final String ACC_PASSWORD_AUTH_AUTHN_CTX = "urn:vmware:names:ac:classes:AccPasswordAuth";
    // RequestedAuthnContext class for MFA
    public static final String MFA_AUTH_AUTHN_CTX = "urn:vmware:names:ac:classes:mfa";
    // Authentication Context used by the SAML assertion, generated after doing a auth check locally.
    public static final String LOCAL_PASSWORD_AUTH_AUTHN_CTX = "urn:vmware:names:ac:classes:LocalPasswordAuth";
    // Uri of the auth adapter
    public static final String LOCAL_PASSWORD_AUTH_ADAPTER_NAME = "com.vmware.horizon.adapters.local.LocalPasswordAuthAdapter";
    // Number of iterations allowed when authenticating locally
    public static final String LOCAL_PASSWORD_AUTH_ADAPTER_CONFIG_MAX_LOGIN_FAILURES_ALLOWED = "numInterations";
    // AuthMethod name corresponding to the local password auth adapter
    public static final String LOCAL_PASSWORD_AUTHENTICATION_METHOD_NAME = "identityProvider.embedded.authMethod.localPassword";

    // AC class for token auth
    public static final String TOKEN_AUTH_AUTHN_CTX = "urn:vmware:names:ac:classes:TokenAuth";
    // token auth uses the 'token' query param.
    public static final String TOKEN_AUTH_QUERY_PARAMETER = "token";

    // request attribute to indicate type of auth.
    public static final String REQUEST_ATTRIBUTE_AUTH_TYPE = "authType";
    /**
     * The suffix starts with the same ':' that COLON holds.
     */
    public static final String ORG_ENC_KEY_SUFFIX = ":enc";

    // confirm should be placed after all parameters to do any 'logic'
    public static final String confirm = "confirm";

    //Client restricted user query size for Limit for large collections of users/group
    public static final int userQueryMax = 1000;
    /**
     * defaultPagingSize is 20 while userQueryMax is 1000, so a query capped at the maximum spans
     * 50 pages of default size.
     */
    public static final int defaultPagingSize = 20;
    public static final String loginAssertionXML = "loginAssertionXML";
    public static final int userFieldSizeLimit = 256;
    public static final int emailAddressSizeMaxLimit = 256;
    /**
     * The minimum of 3 and maximum of 256 for email addresses are a pair; the minimum must stay
     * below the maximum.
     */
    public static final int emailAddressSizeMinLimit = 3;
    /**
     * usernameFieldSizeLimit equals userFieldSizeLimit at 256, and externalIdFieldSizeLimit is
     * four times that at 1024.
     */
    public static final int usernameFieldSizeLimit = 256;
    public static final int externalIdFieldSizeLimit = 1024;

    // Authentication context manager attributes
    public static final String wctx = "wctx";
    public static final String userSaasPassword = "userSaasPassword";

    // Post authentication attributes
    public static final String newUser = "newUser";
    public static final String saasPostAuthenticationTasksDone = "saasPostAuthenticationTasksDone";

    // force authentication attributes
    public static final String forceNewAuthentication = "forceNewAuthentication";
    public static final String forceAuthRequestedAuthnContext = "forceAuthRequestedAuthnContext";

    // manage android network policy
    public static final String orgEnableAndroidSSONetworkPolicy = "orgEnableAndroidSSONetworkPolicy";

    //  ForceAuthWithAuthenticationContext
    public static final String FORCE_AUTH_WITH_AUTHN_CONTEXT_ENABLED = "orgForceAuthWithAuthenticationContextEnabled";

    //Error codes used in MobileSSO
    public static final int molApiNoIdentityProvider = 92000;
    public static final int molApiNoSAML = 92002;
    public static final int molApiInvalidServiceProvider = 92004;
    public static final int molApiInvalidSAML = 92005;
    public static final int molApiInvalidUser = 92006;
    public static final int molBadSignature = 92007;
    public static final int molInvalidAudience = 92014;

    // attribute name used by navigation
    public static final String navigation = "navigation";

    public static final String myOneLogin = ".horizonmanager.com";
    public static final String myOneLoginBrand = "Horizon";

    //   Attribute to enable Workspace One header or standalone default
    public static final String browserRuntime = "browserRuntime";
    public static final String uiFeatures = "uif";
    public static final String uiPortalViewDefault = "uipvd";
    // Choose which user name to use for credential "username"
    public static final String credentialUsernameString = "credentialUsernameString";
    // default user name credential
    public static final String credentialNameUsername = "credentialName.username";
    public static final String credentialNameEmail = "credentialName.email";

    // Distinguishes SAAS App Icon from Mobile App Icon
    public static final String spIconContentType = "spIconContentType";
    public static final String reAuthenticateWithIdp = "reAuthenticateWithIdp";

    // AJAX flag
    public static final String ajax = "ajax";


    public static final String companyName = "VMware";
    public static final String productName = "Workspace ONE";


    public static final String globalHorizonProperties = "globalHorizonProperties";

    //Rest security parameters
    public static final String globalRestKeyContainer = "__GLOBAL_REST_KEY_CONTAINER__";

    /**
     * UUID.fromString parses at class load and throws IllegalArgumentException on a malformed
     * literal, which would fail initialization of the whole class.
     */
    public static final UUID HORIZON_SERVICE_PROVIDER_ID = UUID.fromString("00000000-0000-0000-0000-000000000000");
    public static final UUID HORIZON_API_ID = UUID.fromString("00000000-0000-0000-0000-000000000001");
    /**
     * Built from the same literal as the UUID two lines up, so the two compare equal with equals.
     */
    public static final UUID HORIZON_WORKSAPCE_UUID = UUID.fromString("00000000-0000-0000-0000-000000000000");

    public static final String IMAGE_PATH = "API/1.0/GET/image/";

    //Local SM Domain
    public static final UUID LOCAL_USERSTORE_UUID = UUID.fromString("00000000-0000-0000-0000-000000000000");
    //ENABLE LDAP based on ORG
    public static final String ENABLE_LOCAL_DIRECTORY_MANAGEMENT = "orgEnableLocalDirectoryManagement";

    //Airwatch external access token authentication
    public static final String AIRWATCH_EXT_ACCESS_TOKEN_AUTH_ENABLED = "orgAirWatchExtAccessTokenAuthEnabled";

    //Default local users display name
    public static final String DEFAULT_LOCAL_DIRECTORY_NAME = "default.system.directory.name";
    public static final String DEFAULT_LOCAL_USERS_DOMAIN = "System Domain";
    public static final String SYSTEM_DIRECTORY = "System Directory";
    public static final String CSP_JIT_DIRECTORY_NAME = "vcs_oidc_jit_directory";
    public static final String CSP_JIT_DOMAIN_NAME = "VCS";

    public static final String ALL_USERS_GROUP_NAME = "ALL USERS";

    //Used by Identity Manager
    public static final String LOCAL_USERSTORE_DOMAIN = "System Domain";

    public static final String DEFAULT_LOCAL_USERSTORE_NAME = "System Domain";
    //Used by UI
    public static final String LOCAL_USERSTORE_DISPLAYNAME_KEY = "userStore.local.user.displayName";
    /**
     * An LDAP distinguished name: comma-separated attribute=value parts, most specific first.
     */
    public static final String LOCAL_DIRECTORY_BIND_DN = "CN=admin,DC=local,DC=com";
    // enable principal operations on childs of master tenants
    public static final String ALLOW_PRINCIPAL_OPERATIONS_ON_CHILD_TENANT = "orgAllowPrincipalOperationsOnChildTenant";
    // enable airwatch domain group mapping based on orgs
    public static final String ENABLE_AIR_WATCH_DOMAIN_ORGANIZATION_GROUP_MAPPING = "orgEnableAirWatchDomainOrganizationGroupMapping";
    /**
     * The value is split onto the next line only for length; it is still one compile-time string.
     */
    public static final String ENABLE_AIR_WATCH_DOMAIN_ORGANIZATION_GROUP_MAPPING_FEATURE_FLAG =
            "orgEnableAirWatchDomainOrganizationGroupMappingFeatureFlag";

    public static final String PRINT_REQUEST_HEADERS_FOR_ACTIVE_LOGON_ENABLED = "orgPrintRequestHeadersForActiveLogonEnabled";

    public static final String ORG_LOGIN_USER_SEARCH_ATTRIBUTE = "orgLoginUserSearchAttribute";
    public static final String LOGIN_USER_INPUT_CUSTOM_HINT = "orgLoginUserInputCustomHint";
    public static final String ALLOW_UPN_OR_EMPLOYEEID_AS_LOGIN_USER_SEARCH_ATTRIBUTE = "orgAllowUPNorEmployeeIDasLoginUserSearchAttribute";

    public static final String ENABLE_GROUP_MEMBERSHIP_COMPUTATION_IN_SYNC_ALWAYS = "orgEnableGroupMembershipComputationDuringSync";

    //Session types
    public static final int WEB_SERVICE_SESSION = 1;
    /**
     * Session types are plain int codes, 1 and 2, so readers compare them with ==.
     */
    public static final int TOKEN_SESSION = 2;
    /**
     * Same "/" value as SLASH and DEFAULT_BASE_DIRECTORY.
     */
    public static final String DEFAULT_COOKIE_PATH = "/";

    public static final String HYPHEN_SIGN = "-";

    public static final String COLON = ":";
    public static final String COMMA_SIGN = ",";

    public static final String DOUBLE_SLASH = "//";
    public static final String OPEN_BRACE_SIGN = "{";
    public static final String CLOSE_BRACE_SIGN = "}";
    public static final String QUESTION_MARK_SIGN = "?";
    /**
     * Concatenating two constants is itself a constant expression, so this is "{?" fixed at
     * compile time.
     */
    public static final String OPENING_BRACES_AND_QUESTION_MARK_SIGN = OPEN_BRACE_SIGN + QUESTION_MARK_SIGN;
    public static final String DESTINATION_URL = "dest";
    public static final String DEFAULT_USER_STORE_NAME = "default";
    public static final String DEFAULT_GLOBAL_CATALOG_FILE_NAME = "catalog.lst";
    /**
     * 60 * 60 * 24 * 90 is 7,776,000 seconds, well within the int range, so the int multiplication
     * cannot overflow.
     */
    public static final int DEFAULT_CACHE_EXPIRATION_TIME_SECONDS = 60 * 60 * 24 * 90; // 90 Days
    /**
     * The SOAP 1.2 media type with an explicit UTF-8 charset parameter.
     */
    public static final String soapDefaultContentType = "application/soap+xml; charset=utf-8";
    public static final String immutableId = "ImmutableID";

    /**
     * LOGIN_API_URI and AUTH_TOKEN_ENDPOINT_PATH share the "/API/1.0/REST/auth/" prefix, while
     * IMAGE_PATH has no leading slash, so joining it to a base URL needs one added.
     */
    public static final String LOGIN_API_URI = "/API/1.0/REST/auth/login";

    public static final String LAUNCH_API_URI = "/API/1.0/GET/apps/launch/app";

    /**
     * The default OAuth2 client id that will be used by any internal Horizon service.
     */
    public static final String DEFAULT_SERVICE_OAUTH2_CLIENT_ID = "Service__OAuth2Client";

    /**
     * Default name for the OAuth client used for backend Horizon services.
     */
    public static final String DEFAULT_SERVICE_OAUTH2_CLIENT_REMEMBER_AS = "Service OAuth2 Client";


    /**
     * SLASH and SLASH_CHAR hold the same character, as a String and a char, for APIs that take one
     * or the other.
     */
    public static final String SLASH = "/";
    public static final char SLASH_CHAR = '/';
    public static final String DOMAIN_APPENDER_TOKEN = "@";

    public static final int DO_NOT_EXPIRE = 0;
    /**
     * Holds the same number as DO_NOT_EXPIRE but as a String, so it must be parsed before any
     * numeric comparison.
     */
    public static final String DEFAULT_TENANT_EXPIRATION_PERIOD_IN_DAYS = "0";

    //Horizon relay state param for service SAML SP
    public static final String HORIZON_RELAY_STATE = "horizonRelayState";
    /**
     * "SHA-256" is the standard algorithm name MessageDigest.getInstance accepts; SHA_256_LEN is
     * its digest size in bytes, 256 / 8 = 32.
     */
    public static final String SHA_256 = "SHA-256";
    public static final int SHA_256_LEN = 32;

    //Need a flag for enforcing Terms of Use for orgs
    //which including showing that info on the UI.
    public static final String ENFORCE_TERMS_OF_USE_REQUIREMENT = "orgEnforceTermsOfUseRequirement";

    public static final String IS_WS1ADMIN_ENABLED = "orgEnableWs1Admin";
    public static final String IS_WS1ADMIN_VIRTUAL_APPS_ENABLED = "orgEnableWs1VirtualApps";
    // Enable IAM admin UI mode.
    public static final String IS_VIDM_RESTRICTED_MODE_ENABLED = "orgEnableIAMAdminUIMode";
    public static final String IS_HIDE_WS1_APP_SETTINGS_ENABLED = "orgHideWS1AppSettings";

    //v2 nav ui
    public static final String IS_UI_NAV_V2_ENABLED = "orgUiNavV2Enabled";
    public static final String IS_FORCE_ADMIN_V2_UI = "orgForceEnableNewAccessUI";
    public static final String IS_V2_CONSOLE_TOGGLE_ENABLED = "orgShowV2ConsoleToggle";

    public static final String IS_LIMIT_MONITORING_UI_ENABLED = "orgEnableLimitMonitoringUI";
    public static final String IS_PENDO_ENABLED = "orgEnablePendoAnalytics";

    /**
     * Arrays.asList gives a fixed-size list, so add or remove throws
     * UnsupportedOperationException, and contains with an int argument autoboxes it before
     * comparing.
     */
    public static final List<Integer> BAD_REQUEST_ERROR_CODES = Arrays.asList(80197, 80300,
                                                                              80525, 80202,
                                                                              80481, 80507);

    //App icon background color
    public static final String USER_PORTAL_APP_ICON_BACKGROUND_COLOR = "orgUserPortalAppIconBackgroundColor";
    public static final String USER_PORTAL_APP_ICON_BACKGROUND_TRANSPARENCY = "orgUserPortalAppIconBackgroundTransparency";
    /**
     * A six-digit hex RGB color string; the transparency default of 100 is a boxed Integer whose
     * scale this class does not define.
     */
    public static final String DEFAULT_APP_ICON_BACKGROUND_COLOR = "#FFFFFF";
    public static final Integer DEFAULT_APP_ICON_BACKGROUND_TRANSPARENCY = 100;


    @Deprecated
    public static final String SHA_1 = "SHA-1";
    public static final int SHA_1_LEN = 20;

    public static final String RESOURCE_SYNC_PROFILE_ID_PARAM = "profileId";
    public static final String DEFAULT_RULE_CONDITION = "default";
    public static final String ORG_HIDE_DROPDOWN_ARTIFACT_NAME = "orgHideDomainDropDown";

    // 429 Too many requests, RFC 6585
    public static final int SC_TOO_MANY_REQUESTS = 429;

    // CSP and Frame Ancestors for HTTP header
    public static final String CONTENT_SECURITY_POLICY = "Content-Security-Policy";
    /**
     * A CSP header value is built from a directive name followed by sources; SELF keeps its single
     * quotes because CSP requires keyword sources to be quoted.
     */
    public static final String FRAME_ANCESTORS_PREFIX = "frame-ancestors";

    /**
     * X-Frame-Options with SAMEORIGIN allows framing only by pages of the same origin.
     */
    public static final String X_FRAME_OPTIONS = "X-Frame-Options";
    public static final String X_FRAME_SAME_ORIGIN = "SAMEORIGIN";

    public static final String SELF = "'self'";

    /**
     * login_hint and, below, acr_values are OpenID Connect authorization request parameter names;
     * USER_PRINCIPAL_NAME_SEARCH_ATTRIBUTE has the same value as userPrincipalName above.
     */
    public static final String LOGIN_HINT = "login_hint";
    public static final String USER_PRINCIPAL_NAME_SEARCH_ATTRIBUTE = "userPrincipalName";
    public static final String USER_NAME_SEARCH_ATTRIBUTE = "userName";

    // parameters used in WN10 enrollment flow
    public static final String IS_WINDOWS_10_ENROLLMENT_FLOW = "isWindows10EnrollmentFlow";
    public static final String ACR_VALUES = "acr_values";
    public static final String IS_DEVICE_ENROLLMENT_FLOW = "isDeviceEnrollmentFlow";

}
