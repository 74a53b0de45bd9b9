/*
 * Collects the fixed values used to build and answer application launch requests: relative launch
 * paths, URL scheme prefixes, query-string fragments, header values for ICA file downloads, and
 * the names of launch and resolution types. The class holds only static final values and has no
 * behavior, so callers build URLs by joining these pieces in order. Fragments that start with '?'
 * open a query string and those that start with '&' extend one, which is why several parameters
 * come in both forms.
 */
package com.vmware.horizon.common.launch;

/**
 * The constants used for application launch
 */
public final class LaunchConstants {

   public static final String HORIZON_CLIENT_LAUNCH_URL = "assertions/thinapp/thinappLaunchBrowser";
   public static final String BROWSER_LAUNCH_URL = "assertions/appblast/appBlastLaunchBrowser";
   public static final String PROTOCOL_REQUESTED_FOR_LAUNCH = "protocol";
   public static final String BROWSER_URL_PREFIX_HTTPS = "https://";
   public static final String SAML_METADATA_URL_SUFFIX = "/admin/SAML/metadata";
   public static final String CLIENT_URL_PREFIX_VIEW = "vmware-view" + "://";
   public static final String BROWSER_URL_SUFFIX = "appblast/webclient/index.html?";
   public static final String REDIRECT = "redirect: /";
   public static final String COMMA_SIGN = ",";
   public static final String LAUNCH_URL = "launchUrl";
   public static final String METHOD = "method";
   public static final String GET_METHOD = "GET";
   public static final String NEW_WINDOW = "newWindow";
   public static final String WINDOW_NAME = "windowName";
   public static final String COLON_SIGN = ":";
   public static final String AT_SIGN = "@";
   public static final String VIEW_APP = "ViewApp";
   public static final String VIEW = "ViewPool";
   public static final String LAUNCH_PROTOCOL = "desktopProtocol";
   public static final String WINDOW_IDENTIFIER = "WindowIdentifier";
   public static final String CONTENT_DISPOSITION_HEADER = "Content-Disposition:";
   public static final String LAUNCH_CONTEXT_RECEIVER = "receiver";
   public static final String HTTPS = "https";
   public static final String HTTP_PROTOCOL = "http";
   public static final String GET_ACTION_JSON = "getAction";
   public static final String ICA_CONTECT_URL = "content";
   public static final String ICA = "ica";
   public static final String FORWARD_PATH_SEPARATOR = "/";
   /**
    * Resolves at compile time to "/SAAS/API/1.0/GET/apps/launch/ica/content/", reusing
    * ICA_CONTECT_URL and FORWARD_PATH_SEPARATOR so the segment stays in step with them; it ends in
    * a slash so the next segment is joined directly.
    */
   public static final String DOWNLOAD_ICA_CONTECT_URL = "/SAAS/API/1.0/GET/apps/launch/ica/" + ICA_CONTECT_URL + FORWARD_PATH_SEPARATOR;
   /**
    * Ends with "charset=", so a character set name must be appended to make a complete
    * Content-Type value.
    */
   public static final String CONTENT_TYPE_IN_RESPONSE = "application/x-ica; charset=";
   public static final String NPAPI_SUPPORTED = "NPAPISupported";
   /**
    * Upper-case and lower-case spellings are both kept because String.equals is case-sensitive;
    * compare with the spelling the incoming value actually uses.
    */
   public static final String TRUE = "TRUE";
   public static final String FALSE = "FALSE";
   public static final String BOOLEAN_TRUE = "true";
   public static final String BOOLEAN_FALSE = "false";
   public static final String CACHED_ICA_PROPERTIES = "CitrixICAProperties";
   public static final String ANDROID = "android";
   public static final String ICA_MIME_TYPE = ".ica";
   /**
    * Only the start of a Content-Disposition value; a file name, for example one ending in
    * ICA_MIME_TYPE, must follow.
    */
   public static final String FILENAME_ATTACHMENT_IN_RESPONSE = "attachment; filename=";
   public static final String ICA_SERVICE_PATH = "/ica";
   /**
    * Joined after ICA_SERVICE_PATH this gives "/ica/content/{ticket}", where the braces mark a
    * path variable rather than literal text.
    */
   public static final String ICA_SERVICE_DOWNLOAD_ICA = "/content/{ticket}";
   public static final String REDIRECT_URL_PREFIX = "redirect:";
   /**
    * Char form of AT_SIGN for methods that take a char, such as indexOf(char).
    */
   public static final char SEPARATOR_CHAR_AT = '@';
   /**
    * Begins with '&', so it can only follow a query string already opened with '?'.
    */
   public static final String USE_EXISTING_HORIZON_CLIENT_SESSION_URL_PARAM = "&useExisting=false";
   public static final String HORIZON_ID_URL_PARAM1 = "&horizonId=";
   /**
    * Use the '?' form when horizonId is the first parameter and HORIZON_ID_URL_PARAM1 otherwise;
    * the SAMLart pair follows the same rule.
    */
   public static final String HORIZON_ID_URL_PARAM2 = "?horizonId=";
   public static final String DESKTOP_PROTOCOL_URL_PARAM = "?desktopProtocol=";
   public static final String SAMLART_URL_PARAM1 = "&SAMLart=";
   public static final String SAMLART_URL_PARAM2 = "?SAMLart=";
   public static final String ACCEPT_DISCLAIMER_URL_PARAM = "&acceptDisclaimer=";
   public static final String USER_URL_PARAM = "&user=";
   public static final String DOMAIN_NAME_URL_PARAM = "&domainName=";
   public static final String DESKTOP_ID_URL_PARAM = "&desktopId=";
   public static final String DESKTOP_NAME_URL_PARAM = "&desktopName=";
   public static final String APPLICATION_ID_URL_PARAM = "&applicationId=";
   public static final String LAUNCHITEMS_URL_PATH = "/launchitems";
   public static final String DISCLAIMER_PARAM = "disclaimer";
   public static final String DESKTOP_DN_PARAM = "desktopDN";
   public static final String SP_URL = "spURL";
   public static final String SP_ID = "spID";
   public static final String RELAY_INFO = "relayInfo";
   public static final String AMPERSAND = "&";
   public static final String QUESTION_MARK = "?";
   public static final String EQUAL_SIGN = "=";
   public static final String VIEW_RESOURCE_TYPE = "VIEW";
   /**
    * Carries the same "redirect:" text as REDIRECT_URL_PREFIX and ends in a slash, so the next
    * path segment is appended directly.
    */
   public static final String SPINIT_REDIRECTION_URL = "redirect:/API/1.0/GET/apps/launch/app/";
   /**
    * A count of attempts, not milliseconds or seconds.
    */
   public static final int MAX_LOGIN_RETRY_ATTEMPTS = 3;
   public static final String VIDM_URL_PARAM = "&vIDMURL=";
   public static final String IDP_INIT = "IDP_INIT";
   public static final String SP_INIT = "SP_INIT";
   public static final String DESKTOP_APP_ARTIFACT_RESOLVE = "DesktopAppArtifactResolve";
   public static final String WS_FED_12_ACTIVE_LOGON = "WsFed12ActiveLogon";
   public static final String XEN_APP_ICA_FILE_RESOLUTION = "XenAppICAFileResolution";
   public static final String RESET_DESKTOP = "ResetDesktop";
 }
