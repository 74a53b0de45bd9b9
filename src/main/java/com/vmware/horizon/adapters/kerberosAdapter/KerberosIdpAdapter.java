/*
 * Authenticates HTTP requests by SPNEGO and handles this adapter's configuration. login reads the
 * Authorization header and may first redirect to a configured host. Without a header it answers
 * 401 with a Negotiate challenge. An NTLM token is handed to a shared WindowsAuthService. A
 * Kerberos token is checked by logging the service principal in from a keytab and validating the
 * token as that subject. The configuration methods check values against the platform-specific
 * attribute list picked in the static block, and on Windows they run a setup script when the
 * keytab file is missing.
 */
package com.vmware.horizon.adapters.kerberosAdapter;

import com.google.common.annotations.VisibleForTesting;
import com.norrolio.tacsag.common.Const;
import com.vmware.horizon.adapters.kerberosAdapter.ntlm.NegotiationException;
import com.vmware.horizon.adapters.kerberosAdapter.ntlm.WindowsAuthService;
import com.vmware.horizon.adapters.kerberosAdapter.ntlm.WindowsAuthServiceImpl;
import com.vmware.horizon.authAdapter.AuthAdapterCallback;
import com.vmware.horizon.authAdapter.AuthAdapterConfigException;
import com.vmware.horizon.authAdapter.AuthnAdapterResponse;
import com.vmware.horizon.authAdapter.ConfigAttribute;
import com.vmware.horizon.authAdapter.IdpAdapter;
import com.vmware.horizon.common.utils.CommandUtils;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Principal;
import java.security.PrivilegedActionException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.security.auth.Subject;
import javax.security.auth.kerberos.KerberosPrincipal;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.NotImplementedException;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.web.util.UriComponentsBuilder;

import sun.security.krb5.Config;
import sun.security.krb5.KrbException;

public class KerberosIdpAdapter extends IdpAdapter {

    private static final Logger LOGGER = LoggerFactory.getLogger(KerberosIdpAdapter.class);
    private static final int SPNEGO_TIMEOUT_SECONDS = 1;

    public static final String NEGOTIATE_PREFIX = "Negotiate ";
    /**
     * Compared with the start of the token that follows the Negotiate prefix; a match sends the
     * token down the NTLM path, anything else is treated as Kerberos.
     */
    public static final String NTLM_TOKEN_PREFIX = "TlRMTVNT";
    /**
     * Session attribute key that marks that one extra Negotiate challenge has been sent after a
     * NegotiationException; a request without an Authorization header removes it again.
     */
    private static final String NTLM_RETRY = "ntlmRetry";

    /**
     * assembleRedirectUrl writes this port into every redirect URL, replacing any port the request
     * carried.
     */
    private static final String CONNECTOR_PORT = "443";
    private static final String URL_COLON = ":";
    private static final String ADAPTER_VERSION = "1.0";
    private static final String KERBEROS_ATTRIBUTE_PREFIX = "attribute.kerberos.";
    private static final String KERBEROS_ATTRIBUTE_HINT_PREFIX = "attribute.kerberos.hint.";
    private static final String SAML_NAMEID_FORMAT = "urn:oasis:names:tc:SAML:1.1:nameid-format:unspecified";
    private static final Base64 base64Decoder = new Base64();
    /**
     * 1000 * 60 * 5 = 300000 milliseconds, passed as the last argument when the Windows setup
     * script is executed.
     */
    private static final long FIVE_MINUTES = 1000L * 60L * 5L;

    /**
     * Static, so every instance shares these values; they are set only through setProperties, and
     * a null value makes login clear the matching krb5 system property instead of setting it.
     */
    private static String realmProperty = null;
    private static String kdcProperty = null;
    private static String confProperty = null;
    /**
     * Created lazily by getWindowsAuthService unless a test injects one first.
     */
    private static WindowsAuthService windowsAuthService = null;

    /**
     * Each configuration method sets the locale on this instance before looking up strings, so
     * lookups use whichever locale was set last on this instance.
     */
    private Messages messages = new Messages();

    private static final String DEFAULT_UID_ATTRIBUTE = "sAMAccountName";

    //Begin linux/windows separation

    private static final String KEYTAB_FILENAME = "krb5.keytab";
    private static final String KEYTAB_PATH_LINUX = "/etc/krb5.keytab";
    /**
     * Besides serving as the Windows keytab location, setConfigurationAttributes checks whether
     * this file exists to decide whether to run the setup script.
     */
    private static final String KEYTAB_PATH_WINDOWS = Paths.get(Const.confDirectory, KEYTAB_FILENAME).toString();

    private static final String SETUP_LOG_PATH_WINDOWS = Paths.get(Const.confDirectory, "krb5-setup.log").toString();

    private static final String SERVICE_PRINCIPAL_SERVICE_LINUX = "host";
    private static final String SERVICE_PRINCIPAL_SERVICE_WINDOWS = "HTTP";

    /**
     * The quotes keep the script path a single argument for cmd /c even when the directory
     * contains spaces.
     */
    private static final String KERBEROS_SETUP_SCRIPT = "\"" +
            Paths.get(Const.scriptDirectory, "setupKerberos.bat").toString() + "\"";

    /**
     * Only the Linux list has NtlmEnabled, so on Windows setConfigurationAttribute rejects that
     * name, and an absent value reads as false in login.
     */
    public static final List<ConfigAttribute> CONFIG_ATTRIBUTES_LINUX = Arrays.asList(
            new ConfigAttribute("dirUIDAttribute", "Dir UID Attribute", DEFAULT_UID_ATTRIBUTE, true, false, ConfigAttribute.AttributeUIType.TEXTBOX, "dirUIDAttribute"),
            new ConfigAttribute("enabled", "Windows Auth Enabled", "false", true, false, ConfigAttribute.AttributeUIType.CHECKBOX, "enabled"),
            new ConfigAttribute("NtlmEnabled", "NTLM Enabled", "false", true, false, ConfigAttribute.AttributeUIType.CHECKBOX, "NtlmEnabled"),
            new ConfigAttribute("redirectOnMismatch", "Redirect on mismatch host", "false", true, false, ConfigAttribute.AttributeUIType.CHECKBOX, "redirectOnMismatch"),
            new ConfigAttribute("redirectHostName", "Redirect host name", null, false, false, ConfigAttribute.AttributeUIType.TEXTBOX, "redirectHostName")
    );

    public static final List<ConfigAttribute> CONFIG_ATTRIBUTES_WINDOWS = Arrays.asList(
            new ConfigAttribute("dirUIDAttribute", "Dir UID Attribute", DEFAULT_UID_ATTRIBUTE, true, false, ConfigAttribute.AttributeUIType.TEXTBOX, "dirUIDAttribute"),
            new ConfigAttribute("enabled", "Windows Auth Enabled", "false", true, false, ConfigAttribute.AttributeUIType.CHECKBOX, "enabled"),
            new ConfigAttribute("redirectOnMismatch", "Redirect on mismatch host", "false", true, false, ConfigAttribute.AttributeUIType.CHECKBOX, "redirectOnMismatch"),
            new ConfigAttribute("redirectHostName", "Redirect host name", null, false, false, ConfigAttribute.AttributeUIType.TEXTBOX, "redirectHostName")
    );

    /**
     * Assigned once in the static block below from Const.isWindowsDeployment and then read by
     * every configuration and login path.
     */
    private static String KEYTAB_PATH;
    private static String SERVICE_PRINCIPAL_SERVICE;
    static List<ConfigAttribute> CONFIG_ATTRIBUTES;

    static {
        // Windows uses the HTTP service name and the keytab under the conf directory; otherwise
        // the host service name and /etc/krb5.keytab are used.
        if (Const.isWindowsDeployment) {
            CONFIG_ATTRIBUTES = CONFIG_ATTRIBUTES_WINDOWS;
            KEYTAB_PATH = KEYTAB_PATH_WINDOWS;
            SERVICE_PRINCIPAL_SERVICE = SERVICE_PRINCIPAL_SERVICE_WINDOWS;
        } else {
            KEYTAB_PATH = KEYTAB_PATH_LINUX;
            SERVICE_PRINCIPAL_SERVICE = SERVICE_PRINCIPAL_SERVICE_LINUX;
            CONFIG_ATTRIBUTES = CONFIG_ATTRIBUTES_LINUX;
        }
    }

    @VisibleForTesting
    static synchronized void setWindowsAuthService(WindowsAuthService windowsAuthService) {
        KerberosIdpAdapter.windowsAuthService = windowsAuthService;
    }

    @VisibleForTesting
    static synchronized void setProperties(String realm, String kdc, String configFile) {
        realmProperty = realm;
        kdcProperty = kdc;
        confProperty = configFile;
    }

    /**
     * Synchronized so concurrent first calls create only one WindowsAuthService, which all
     * instances then share.
     */
    static synchronized WindowsAuthService getWindowsAuthService() {
        if (windowsAuthService == null) {
            windowsAuthService = new WindowsAuthServiceImpl();
        }
        return windowsAuthService;
    }

    public KerberosIdpAdapter() {

    }

    @Override
    public void setConfigurationAttributes(@Nonnull String tenantId, @Nullable Map<String, String> oldConfig, @Nonnull Map<String, String> newConfig, @Nonnull Locale locale, @Nonnull AuthAdapterCallback callback) throws AuthAdapterConfigException {
        // Validation comes first, so a missing required or mistyped attribute fails before the
        // domain-join check or any setup script runs.
        assureRequiredAndVerifyAttributes(newConfig, locale);

        //Check if user wants to enable Kerberos, and the domain has been joined.
        if (newConfig.containsKey("enabled") && Boolean.valueOf(newConfig.get("enabled")) && !Const.isWindowsDeployment) {
            // Outside Windows, turning the adapter on requires the callback to report its
            // dependent configuration (the domain join) as set.
            if (!callback.isDependentConfigurationSet(tenantId)) {
                LOGGER.debug("Enabling Kerberos Adapter failed since Join Domain wasn't performed.");
                throw new AuthAdapterConfigException(messages.getString("error.failedToEnableKerberos"));
            }
        }

        // Keeps an enabled entry in newConfig: it is carried over from oldConfig when there,
        // otherwise it defaults to "false".
        if (!newConfig.containsKey("enabled")) {
            if (oldConfig == null || !oldConfig.containsKey("enabled")) {
                newConfig.put("enabled", "false");
            } else {
                newConfig.put("enabled", oldConfig.get("enabled"));
            }
        }

        // On Windows, a missing keytab triggers the setup script on every save until the file
        // exists.
        if (Const.isWindowsDeployment && !(new File(KEYTAB_PATH_WINDOWS).exists())) {
            LOGGER.debug("Attempting Kerberos initialization using current environment.");
            try {
                // The result is the setup log rendered as a list string, for example "[]" for an
                // empty log, or "[ERROR: ...]" when a line begins with that marker.
                String result = setupKerberos();
                LOGGER.debug("Result from running setup: " + result);

                //if result is empty or contains "ERROR" then we probably failed the initialization.
                if ("[]".equals(result) || result.contains("ERROR:")) {
                    LOGGER.warn("Failed to initialize Kerberos: " + result);
                    throw new AuthAdapterConfigException(messages.getString("error.failedToInitializeKerberos"));
                }
            } catch (IOException e) {
                // Only the exception class name is logged at warn level; the stack trace is logged
                // at debug level.
                LOGGER.warn("Failed to initialize Kerberos: " + e.getClass().getCanonicalName());
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("Failed to initialize Kerberos", e);
                }
                throw new AuthAdapterConfigException(messages.getString("error.failedToInitializeKerberos"));
            }
        }
    }

    /**
     * Runs the batch script through cmd /c, waits for the command to finish, then returns the
     * contents of the setup log file.
     */
    private String setupKerberos() throws IOException {
        List<String> cmd = new ArrayList<>();
        cmd.add("cmd");
        cmd.add("/c");
        cmd.add(KERBEROS_SETUP_SCRIPT);

        CommandUtils.executeCommand(cmd.toArray(new String[cmd.size()]), "\r\n", Long.MAX_VALUE, FIVE_MINUTES);
        return readFile(SETUP_LOG_PATH_WINDOWS);
    }

    private String readFile(String filePath) throws IOException {
        LOGGER.debug("Attempting to read log file " + filePath);
        // The log is decoded as UTF-16; a missing file or undecodable bytes raise an IOException,
        // which setConfigurationAttributes turns into a configuration error.
        List<String> contents = Files.readAllLines(Paths.get(filePath), StandardCharsets.UTF_16);
        // List.toString joins lines as "[a, b]", so an empty file yields "[]", which the caller
        // checks for.
        return contents.toString();
    }

    /**
     * Stores the value only for names in the platform attribute list and returns that list's
     * shared element; any other name throws without touching config.
     */
    @Override
    public ConfigAttribute setConfigurationAttribute(@Nonnull String tenantId, @Nonnull Map<String, String> config, @Nonnull String attributeName, @Nullable String attributeValue, @Nonnull Locale locale) throws AuthAdapterConfigException {
        messages.setLocale(locale);
        for (ConfigAttribute configAttribute : CONFIG_ATTRIBUTES) {
            if (configAttribute.getName().equals(attributeName)) {
                config.put(attributeName, attributeValue);
                return configAttribute;
            }
        }
        throw new AuthAdapterConfigException(messages.getString("error.failedToConfigureAdapter", this.getClass().getCanonicalName()));
    }

    /**
     * Returns copies so that the localized display names, defaults and hints set by
     * setValuesOfConfigAttribute never change the static attribute lists.
     */
    @Override
    @Nonnull
    public List<ConfigAttribute> getConfigurationAttributes(@Nonnull String tenantId, @Nonnull Map<String, String> attributeValues, @Nonnull Locale locale, @Nullable AuthAdapterCallback callback) {
        messages.setLocale(locale);
        List<ConfigAttribute> config = new ArrayList<>(CONFIG_ATTRIBUTES.size());
        for (ConfigAttribute attribute : CONFIG_ATTRIBUTES) {
            ConfigAttribute newAttribute = new ConfigAttribute();
            BeanUtils.copyProperties(attribute, newAttribute);
            setValuesOfConfigAttribute(attributeValues, newAttribute);
            config.add(newAttribute);
        }

        return config;
    }

    @Override
    public void reset(@Nonnull String tenantId, @Nonnull Locale locale) {
        return; //Not implemented
    }

    @Override
    @Nonnull
    public List<String> getSupportedAuthMethods() {
        return Arrays.asList("urn:oasis:names:tc:SAML:2.0:ac:classes:Kerberos");
    }

    @Override
    @Nullable
    public byte[] getImage(@Nullable String imageName) {
        throw new NotImplementedException("Not Implemented");
    }

    @Override
    @Nonnull
    public String getAdapterVersion() {
        return ADAPTER_VERSION;
    }

    /**
     * Decides between redirect, challenge, NTLM and Kerberos from the header and configuration;
     * checked failures become a FAILURE response with error code 401 instead of propagating.
     */
    @Override
    @Nonnull
    public AuthnAdapterResponse login(@Nonnull String tenantId, @Nonnull Map<String, String> attributeValues, @Nullable HttpServletRequest request, @Nullable HttpServletResponse response, @Nullable Map<String, String> inputParameters) {
        AuthnAdapterResponse authnAdapterResponse = new AuthnAdapterResponse();
        try {
           LoginContext lc;
            Subject serviceSubject;
            String username = null;

            // With no request there is no header, so a null request falls into the challenge
            // branch below.
            String auth = (request == null) ? null : request.getHeader("Authorization");
            String dirUIDAttribute = attributeValues.get("dirUIDAttribute");

            // Boolean.valueOf treats a missing or non-"true" value as false, so the redirect check
            // runs only when the value is explicitly true (any case).
            if (Boolean.valueOf(attributeValues.get("redirectOnMismatch"))) {
                if (request != null && response != null) {
                    String requestHostname = request.getServerName();
                    String redirectHostname = getRedirectHostServiceName(attributeValues);
                    if (!requestHostname.equalsIgnoreCase(redirectHostname)) {
                        // The request URL excludes the query string, so the query string is passed
                        // separately and re-appended.
                        String redirectUrl = assembleRedirectUrl(request.getRequestURL(), request.getQueryString(), requestHostname, redirectHostname);
                        // build(true) tells the components builder not to touch the already-encoded query string,
                        // so that it is not encoded twice.
                        redirectUrl = UriComponentsBuilder.fromHttpUrl(redirectUrl)
                                .queryParam("tenantState", tenantId).build(true).toUriString();
                        LOGGER.debug("Redirecting to correct mismatched hostname before SPNEGO: "+redirectUrl);
                        // The redirect is written straight to the servlet response, so the adapter
                        // reports RAW_RESPONSE and IN_PROGRESS and adds nothing further.
                        response.sendRedirect(redirectUrl);
                        authnAdapterResponse.setStatus(AuthnAdapterResponse.AuthnStatus.IN_PROGRESS);
                        authnAdapterResponse.setResponseType(AuthnAdapterResponse.ResponseType.RAW_RESPONSE);
                        return authnAdapterResponse;
                    }
                }
            }

            // Checked after the redirect step, so a host mismatch still redirects even when the
            // UID attribute is unset.
            if (dirUIDAttribute == null) {
                throw new LoginException("The directory UID attribute is not set");
            }

            // See if the client is sending an authentication header
            if (auth == null) {
                // The 401 carries the Negotiate challenge plus a page that refreshes to the
                // failure URL, so clients that cannot answer the challenge still leave this page.
                LOGGER.debug("Authorization header null. Initiating SPNEGO by responding 401 w/ header: WWW-Authenticate:NEGOTIATE");
                if (response != null) {
                    response.setHeader("WWW-Authenticate", "NEGOTIATE");
                }
                redirectToLoginPage(request, response);
                authnAdapterResponse.setStatus(AuthnAdapterResponse.AuthnStatus.IN_PROGRESS);
                authnAdapterResponse.setResponseType(AuthnAdapterResponse.ResponseType.RAW_RESPONSE);

                if (request != null) {
                    // getSession creates a session if none exists; clearing NTLM_RETRY here allows
                    // one retry in the new negotiation.
                    HttpSession session = request.getSession();
                    session.removeAttribute(NTLM_RETRY);
                }
                return authnAdapterResponse;
            } else if (auth.startsWith(NEGOTIATE_PREFIX)) {
                // Drops the 10-character "Negotiate " prefix, leaving the Base64 token.
                String authWithoutNego = auth.substring(NEGOTIATE_PREFIX.length());
                LOGGER.info("Initiating authentication using " + (authWithoutNego.startsWith(NTLM_TOKEN_PREFIX) ? "NTLM" : "Kerberos"));

                if (authWithoutNego.startsWith(NTLM_TOKEN_PREFIX)) {
                    // A missing NtlmEnabled value counts as false, so NTLM is refused unless it is
                    // explicitly enabled.
                    if (!Boolean.valueOf(attributeValues.get("NtlmEnabled"))) {
                        LOGGER.info("NTLM tokens cannot be used for authentication. Redirecting to login page.");
                        throw new LoginException("NTLM tokens cannot be used for authentication when disabled. Redirecting to login page.");
                    }

                    if (dirUIDAttribute.equalsIgnoreCase("userPrincipalName")) {
                        // request is non-null here, because auth could only be read from a
                        // request.
                        username = getWindowsAuthService().getAuthenticatedUserPrincipalName(authWithoutNego, request.getSession());
                    } else {
                        username = getWindowsAuthService().getAuthenticatedUsername(authWithoutNego, request.getSession());
                    }

                } else {
                    // System properties and the krb5 Config are JVM-wide, so the lock on
                    // System.class serializes every Kerberos validation across all instances and
                    // tenants.
                    synchronized (System.class) {
                        // The properties are rewritten only when one differs from the stored
                        // value, and a null stored value clears its property.
                        if (!StringUtils.equals(System.getProperty("java.security.krb5.conf"), confProperty)
                                || !StringUtils.equals(System.getProperty("java.security.krb5.realm"), realmProperty)
                                || !StringUtils.equals(System.getProperty("java.security.krb5.kdc"), kdcProperty)) {
                            setSystemProperty("java.security.krb5.conf", confProperty);
                            setSystemProperty("java.security.krb5.realm", realmProperty);
                            setSystemProperty("java.security.krb5.kdc", kdcProperty);
                        }

                        // Config.refresh makes the krb5 layer reload its configuration from the
                        // current properties on every Kerberos login.
                        Config.refresh();

                        //Here we get the SPN that we want to login as


                        String servicePrincipal = SERVICE_PRINCIPAL_SERVICE + "/" + request.getServerName();

                        //With this SPN we login using the keytab to retrieve a kerberos ticket

                        Set<Principal> princ = new HashSet<Principal>(1);
                        // The principal has no realm, so KerberosPrincipal uses the default realm;
                        // for example, on Windows with host sso.example.com it becomes
                        // HTTP/sso.example.com@DEFAULTREALM.
                        princ.add(new KerberosPrincipal(servicePrincipal));
                        // The Subject is created writable so that lc.login can attach the
                        // credentials read from the keytab.
                        Subject sub = new Subject(false, princ, Collections.emptySet(), Collections.emptySet());

                        // The keytab path and the principal built above go into the login
                        // configuration; a failed login throws LoginException and ends in FAILURE.
                        KerberosConfig kerberosConfig = new KerberosConfig(KEYTAB_PATH, servicePrincipal);
                        lc = new LoginContext("", sub, null, kerberosConfig);
                        lc.login();

                        //Now with this ticket we get a subject that we'll use for decoding the service ticket
                        serviceSubject = lc.getSubject();
                        // Commons Codec decodes the token after the prefix and skips characters
                        // that are not Base64.
                        byte[] token = base64Decoder.decode(authWithoutNego);

                        // A checked exception thrown by the action arrives wrapped in
                        // PrivilegedActionException; if it holds a ContinueNeededException, the
                        // catch below sends another challenge.
                        KerberosTicketValidation ticketValidation = Subject.doAs(serviceSubject, new KerberosValidateAction(token));
                        String kdcPrincipal = ticketValidation.getUsername();

                        if (StringUtils.isBlank(kdcPrincipal)) {
                            throw new LoginException("KDC principal is blank after ticket validation");
                        }

                        if (dirUIDAttribute.equalsIgnoreCase("userPrincipalName")) {
                            username = kdcPrincipal;
                        } else {
                            username = StringUtils.substringBefore(kdcPrincipal, "@");
                        }

                    } //end synchronized block
                }

                LOGGER.info("Authentication SUCCESS: " + username);
                if (response != null) {
                    // Only the status is set here; the authenticated name goes back in the adapter
                    // response as the SAML NameID.
                    response.setStatus(HttpServletResponse.SC_OK);
                }
                authnAdapterResponse.setStatus(AuthnAdapterResponse.AuthnStatus.SUCCESS);
                authnAdapterResponse.setNameIdFormat(SAML_NAMEID_FORMAT);
                authnAdapterResponse.setNameId(username);

                return authnAdapterResponse;
            } else {
                throw new LoginException("Authorization header does not begin with 'Negotiate '");
            }

        } catch (PrivilegedActionException e) {
            // Unwraps the doAs failure so that a continuation token becomes a new challenge
            // instead of a failure.
            if (e.getException() instanceof ContinueNeededException) {
                updateResponseDueToContinuation(authnAdapterResponse, request, response, (ContinueNeededException) e.getException());
            } else {
                updateResponseDueToException(authnAdapterResponse, e);
            }

        } catch (ContinueNeededException cne) {
            updateResponseDueToContinuation(authnAdapterResponse, request, response, cne);
        } catch (NegotiationException ne) {
            // The first NegotiationException in a session gets one more Negotiate challenge and
            // marks the session; a second one before a header-less request clears the mark ends in
            // FAILURE.
            HttpSession session = request.getSession();
            Object ntlmRetried = session.getAttribute(NTLM_RETRY);
            if (ntlmRetried == null) {
                session.setAttribute(NTLM_RETRY, new Object());

                LOGGER.info("NTLM retry. Initiating SPNEGO by responding 401 w/ header: WWW-Authenticate:NEGOTIATE");
                if (response != null) {
                    response.setHeader("WWW-Authenticate", "NEGOTIATE");
                }
                redirectToLoginPage(request, response);
                authnAdapterResponse.setStatus(AuthnAdapterResponse.AuthnStatus.IN_PROGRESS);
                authnAdapterResponse.setResponseType(AuthnAdapterResponse.ResponseType.RAW_RESPONSE);
            } else {
                updateResponseDueToException(authnAdapterResponse, ne);
            }

        } catch (LoginException | IOException | KrbException | IllegalArgumentException e) {
            updateResponseDueToException(authnAdapterResponse, e);
        }

        return authnAdapterResponse;
    }

    private void updateResponseDueToContinuation(AuthnAdapterResponse authnAdapterResponse, HttpServletRequest request, HttpServletResponse response, ContinueNeededException cne) {
        // Base64 output is ASCII, so decoding it with the default charset gives the same text on
        // any platform.
        String challenge = new String(Base64.encodeBase64(cne.getNegotiationResult()));
        LOGGER.info("Negotiation returned a challenge token, redirecting back to negotiate :" + challenge);
        if (response != null) {
            // The header is set before redirectToLoginPage, because that method flushes and
            // commits the response, after which header changes would be lost.
            response.setHeader("WWW-Authenticate", "NEGOTIATE " + challenge);
        }
        redirectToLoginPage(request, response);
        authnAdapterResponse.setStatus(AuthnAdapterResponse.AuthnStatus.IN_PROGRESS);
        authnAdapterResponse.setResponseType(AuthnAdapterResponse.ResponseType.RAW_RESPONSE);
    }

    /**
     * The error message may be null; when it is empty, the cause's message is logged, or the full
     * stack trace if there is no cause.
     */
    private void updateResponseDueToException(AuthnAdapterResponse authnAdapterResponse, Exception e) {
        LOGGER.info("Kerberos authentication failure: " + e.getMessage());

        if ((e.getMessage() == null) || (e.getMessage().isEmpty())) {
            if (null != e.getCause()) {
                LOGGER.info("Cause: " + e.getCause().getMessage());
            } else {
                LOGGER.info("Exception", e);
            }
        }

        authnAdapterResponse.setStatus(AuthnAdapterResponse.AuthnStatus.FAILURE);
        authnAdapterResponse.setErrorCode(HttpServletResponse.SC_UNAUTHORIZED);
        authnAdapterResponse.setErrorMessage(e.getMessage());
    }

    private void redirectToLoginPage(HttpServletRequest request, HttpServletResponse response) {

        // With either side missing, nothing is written, and the caller's status and response type
        // still describe the intended challenge.
        if (request == null || response == null) {
            return;
        }

        response.setStatus(HttpServletResponse.SC_UNAUTHORIZED); // 401
        // For example, a context path of "/SAAS" gives "/SAAS/prepareSaml/failure/", which the
        // page loads after one second.
        String loginUrl = request.getContextPath() + "/prepareSaml/failure/";
        String redirectHtml = "<html>" +
                "<head><meta http-equiv='REFRESH' content='1;url=" + loginUrl + "'></head>" +
                "<body></body>" +
                "</html>";
        response.setContentType("text/html");
        try {
            response.getWriter().write(redirectHtml);
            // flushBuffer commits the status, headers and body, so callers must set any headers
            // before calling this method.
            response.flushBuffer();
        } catch (IOException e) {
            LOGGER.error("Exception while writing response:", e);
        }
    }

    /**
     * When no redirect host is configured, the local canonical host name is looked up and stored
     * into the caller's map, so later logins with the same map reuse it.
     */
    private String getRedirectHostServiceName(@Nonnull Map<String, String> attributeValues)
            throws UnknownHostException {
        String redirectHostName = attributeValues.get("redirectHostName");
        if (redirectHostName == null) {
            redirectHostName = InetAddress.getLocalHost().getCanonicalHostName();
            attributeValues.put("redirectHostName", redirectHostName);
        }
        return redirectHostName;
    }

    @Nonnull
    private String assembleRedirectUrl(@Nonnull StringBuffer requestUrl, @Nonnull String queryString,
                                       @Nonnull String requestHostname, @Nonnull String redirectHostname)
            throws MalformedURLException {

        StringBuffer url = requestUrl;
        int start = url.indexOf("://");
        //find the position where we should be replacing the request host by the actual one
        start = url.indexOf(requestHostname, start);
        int end = start + requestHostname.length();
        url.replace(start, end, redirectHostname);
        //Now get the position of the colon. If it is there we need to replace the port with our connector port.
        int portStart = url.indexOf(URL_COLON, start + redirectHostname.length());
        int portEnd = url.indexOf("/", portStart);
        if (portStart != -1) {
            url.replace(portStart + 1, portEnd, CONNECTOR_PORT);
        } else {
            portStart = start + redirectHostname.length();
            url.replace(portStart, portStart, URL_COLON + CONNECTOR_PORT);
        }

        // A null or blank query string adds nothing, even though the parameter is marked non-null.
        if (StringUtils.isNotBlank(queryString)) {
            url.append("?" + queryString);
        }

        return url.toString();
    }

    /**
     * Checks only the attributes in the platform list: a required name missing from the map fails
     * with its localized display name, and a present value must pass the attribute's type callback
     * if it has one.
     */
    private void assureRequiredAndVerifyAttributes(@Nonnull Map<String, String> attributes, @Nonnull Locale locale) throws AuthAdapterConfigException {
        messages.setLocale(locale);
        for (ConfigAttribute configAttribute : CONFIG_ATTRIBUTES) {

            String attrName = configAttribute.getName();
            String attrDisplayName = messages.getString(KERBEROS_ATTRIBUTE_PREFIX + attrName);

            if (configAttribute.isRequired() && !attributes.containsKey(attrName)) {
                LOGGER.debug("missing required attribute " + attrName);
                throw new AuthAdapterConfigException(messages.getString("error.missingRequiredAttribute") + attrDisplayName);
            }

            if (configAttribute.getValidateTypeCallback() != null && attributes.containsKey(attrName) &&
                    !configAttribute.getValidateTypeCallback().isValidType(attributes.get(attrName))) {
                LOGGER.debug("attribute value not satisfied type check " + attrName + " with value " + attributes.get(attrName));
                throw new AuthAdapterConfigException(messages.getString("error.kerberos.invalidAttributeType", attrDisplayName));
            }
        }
    }

    /**
     * Mutates the given attribute, which must be a copy; a stored value replaces the default, and
     * a hint is looked up only when a hint key is set.
     */
    private void setValuesOfConfigAttribute(@Nonnull Map<String, String> config, ConfigAttribute attribute) {
        attribute.setDisplayName(messages.getString(KERBEROS_ATTRIBUTE_PREFIX + attribute.getName()));
        if (config.containsKey(attribute.getName())) {
            attribute.setDefaultValue(config.get(attribute.getName()));
        }
        if (StringUtils.isNotBlank(attribute.getHintKey())) {
            attribute.setHintDisplay(messages.getString(KERBEROS_ATTRIBUTE_HINT_PREFIX + attribute.getHintKey()));
        }
    }

    /**
     * System.setProperty rejects a null value, so null is mapped to clearProperty, which removes
     * the property instead.
     */
    private static void setSystemProperty(@Nonnull final String key, @Nullable final String value) {
        if (value == null) {
            System.clearProperty(key);
        } else {
            System.setProperty(key, value);
        }
    }

}
