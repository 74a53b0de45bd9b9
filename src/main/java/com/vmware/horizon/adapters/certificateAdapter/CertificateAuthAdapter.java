/*
 * Runs certificate login in two rounds: on first contact it writes an HTML page carrying a login
 * URL with cert-auth-ready=true, and on the next request it returns null so authentication
 * proceeds. getUserCertificatesFromRequest then gives the base class the user's X.509 certificate.
 * That certificate comes either from a PEM "certificate" input parameter on the /ab/api servlet
 * path or from the container's client-SSL authentication. The two HTML templates are read once
 * from the classpath into static fields shared by every instance and guarded by responseFileLock.
 */
package com.vmware.horizon.adapters.certificateAdapter;

import com.vmware.horizon.adapters.certificateAdapter.certificate.exception.InstallCertificateException;
import com.vmware.horizon.adapters.certificateAdapter.certificate.impl.InstallCertificateServiceImpl;
import com.vmware.horizon.authAdapter.AuthAdapterConfigException;
import com.vmware.horizon.authAdapter.AuthnAdapterResponse;
import com.vmware.horizon.authAdapter.ConfigAttribute;
import com.vmware.horizon.cas.CASUtil;
import com.vmware.horizon.common.tenant.utils.TenantUrlUtils;
import com.vmware.horizon.pki.util.CertUtilities;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.core.MediaType;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.http.client.utils.URIBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.ClassPathResource;

public class CertificateAuthAdapter extends CertificateAuthAdapterBase {

    private static final Logger logger = LoggerFactory.getLogger(CertificateAuthAdapter.class);

    private static final String ADAPTER_VERSION = "2.5";
    private static final String ALLOWED_BYPASS_CERTAUTH_SERVLET = "/ab/api";

    private static final String RESPONSE_TEMPLATE = "cert_auth.html";
    private static final String FORM_BASED_RESPONSE_TEMPLATE = "form_based_cert_auth.html";

    public static final String CERT_AUTH_FAILED = "cert-auth-failed";
    public static final String CERT_AUTH_READY = "cert-auth-ready";

    /**
     * Filled lazily inside the responseFileLock block in getFirstResponse; only responseTemplate
     * is null-checked there, and formBasedResponseTemplate is loaded in the same block right after
     * it.
     */
    private static String responseTemplate;
    private static String formBasedResponseTemplate;

    private static final Object responseFileLock = new Object();

    private List<ConfigAttribute> configAttributes;

    private InstallCertificateServiceImpl installCertificateServiceImpl;

    /**
     * The base class keeps the service; the cast gives this class the concrete type, which it
     * needs for setMessages and getInstalledRootCAs. The attribute list is a fresh copy, so
     * changes through getRawConfigurationAttributes touch only this instance and not
     * CertificateAttributes.CONFIG_ATTRIBUTES.
     */
    public CertificateAuthAdapter() {
        super(new InstallCertificateServiceImpl());
        installCertificateServiceImpl = (InstallCertificateServiceImpl)installCertificateService;
        installCertificateServiceImpl.setMessages(messages);

        configAttributes = new ArrayList<>();
        configAttributes.addAll(CertificateAttributes.CONFIG_ATTRIBUTES);
    }
    /**
     * Used only by buildLoginUrl to put the tenant into the URL path.
     */
    private TenantUrlUtils tenantUrlUtils = new TenantUrlUtils();

    @Override
    protected List<ConfigAttribute> getRawConfigurationAttributes() {
        return configAttributes;
    }

    @Nonnull
    @Override
    public String getAdapterVersion() {
        return ADAPTER_VERSION;
    }

    @Nonnull
    @Override
    public List<String> getSupportedAuthMethods() {
        return Collections.singletonList("urn:oasis:names:tc:SAML:2.0:ac:classes:TLSClient");
    }

    @Nullable
    @Override
    public AuthnAdapterResponse preLogin(@Nonnull String tenantId, @Nonnull Map<String, String> attributeValues,
                                          @Nullable HttpServletRequest request, @Nullable HttpServletResponse response,
                                          @Nullable Map<String, String> inputParameters) throws AuthAdapterConfigException {
        logger.debug("preLogin");

        // The base class decides first, and any non-null response from it is returned unchanged.
        AuthnAdapterResponse response1 = super.preLogin(tenantId, attributeValues, request, response, inputParameters);
        if (response1 != null) {
            return response1;
        }

        // Without both request and response no page can be written, so authentication proceeds
        // directly.
        if (request == null || response == null) {
            logger.debug("Either request or response missing, Proceeding with authentication");
            return null;
        }

        if (isCertDelegatedAuth(request, inputParameters)) {
            logger.debug("Request for delegated auth, Proceeding with authentication");
            return null;
        }

        // Either flag marks the second round trip that follows the page; a blank value counts as
        // absent, so a request with cert-auth-ready set to an empty value gets the page again.
        if (inputParameters != null &&
                (!StringUtils.isBlank(inputParameters.get(CERT_AUTH_FAILED)) ||
                    !StringUtils.isBlank(inputParameters.get(CERT_AUTH_READY)))) {
            logger.debug("Proceeding with authentication");
            return null;
        }

        logger.debug("Preparing html response for auth.");
        // Any existing container login is cleared before the page is sent, so a later
        // request.authenticate starts without a leftover principal.
        Utils.logout(request);
        return getFirstResponse(tenantId, request, response, inputParameters, attributeValues);
    }

    /**
     * Delegated only when all three hold: the parameters are present, the servlet path equals
     * "/ab/api" exactly (so "/ab/api/x" fails), and "certificate" is non-blank.
     */
    private boolean isCertDelegatedAuth(@Nonnull HttpServletRequest request,
            @Nullable Map<String, String> inputParameters) {
        return inputParameters != null &&
                StringUtils.equals(request.getServletPath(), ALLOWED_BYPASS_CERTAUTH_SERVLET) &&
                StringUtils.isNotBlank(inputParameters.get("certificate"));
    }

    /**
     * Returns one certificate on success. It returns an empty array only when container
     * authentication reports failure, including a principal with a blank name. Every other
     * rejection or error returns null: a PEM parse error, cert-auth-failed, the wrong role, a
     * non-CLIENT_CERT auth type, or an IOException or ServletException.
     */
    @Override
    protected X509Certificate[] getUserCertificatesFromRequest(@Nonnull String tenantId,
                                                               @Nonnull HttpServletRequest request,
                                                               @Nonnull HttpServletResponse response,
                                                               @Nonnull Map<String, String> attributeValues,
                                                               @Nullable Map<String, String> inputParameters)
            throws AuthAdapterConfigException {

        logger.debug("getUserCertificatesFromRequest");

        try {
            // Delegated Auth
            if (isCertDelegatedAuth(request, inputParameters)) {
                logger.debug("Processing certificate authentication from input parameters.");
                try {
                    final X509Certificate certificate = this.certificateUtils.getCertificateFromPemWithDefaultProvider(
                            inputParameters.get("certificate"));
                    return new X509Certificate[] {certificate};
                } catch (CertificateException e) {
                    logger.info("Error parsing certificate from input parameters.", e);
                    return null;
                }
            }

            // c-ssl auth failing and proxy doing SSL handshake use case
            else if (inputParameters != null &&
                    StringUtils.isNotBlank(inputParameters.get(CERT_AUTH_FAILED))) {
                logger.info("Auth failed: " + inputParameters.get(CERT_AUTH_FAILED));
                return null;
            }

            // c-ssl, or proxy doing SSL handshake
            logger.debug("Processing client SSL authentication");
            // Authentication is asked of the servlet container; a principal that exists but has a
            // blank name is downgraded to failure, so for example a name of "" ends at the
            // empty-array return.
            boolean success = request.authenticate(response);
            if (success && request.getUserPrincipal() != null &&
                    StringUtils.isBlank(request.getUserPrincipal().getName())) {
                logger.debug("No principal, setting authenticated = false");
                success = false;
            }

            // The role and auth-type checks apply only after success and return null, which is
            // distinct from the empty array given for a failed handshake below.
            if (success && !request.isUserInRole("secureconn")) {
                logger.info("SSL handshake succeeded, but not in correct role");
                return null;
            }

            if (success && !StringUtils.equals(request.getAuthType(), HttpServletRequest.CLIENT_CERT_AUTH)) {
                logger.info("SSL handshake succeeded, but wasn't c-ssl : " + request.getAuthType());
                return null;
            }

            if (!success) {
                logger.info("SSL handshake failed");
                return new X509Certificate[0];
            }

            logger.debug("SSL Authentication Succeeded");
            try {
                // The principal's name is treated as certificate text, converted to PEM and
                // parsed.
                final X509Certificate certificate =
                        certificateUtils.getCertificateFromPem(
                                CertUtilities.convertCertToPemFormat(request.getUserPrincipal().getName()));
                return new X509Certificate[] {certificate};
            } catch (CertificateException e) {
                logger.info("Failed to convert client certificate: " + e.getMessage(), e);
                return null;
            }
        } catch (IOException | ServletException e) {
            logger.info("c-ssl failed: " + e.getMessage(), e);
            logger.info("SSL handshake failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * A tenant counts as configured when at least one root CA is installed; if the lookup throws,
     * it counts as not configured.
     */
    @Override
    protected boolean isCertConfiguredForTenant(@Nonnull String tenantId) {
        try {
            return !installCertificateServiceImpl.getInstalledRootCAs(tenantId).isEmpty();
        } catch (InstallCertificateException e) {
            logger.warn("Failed to get installed CAs for tenant: " + tenantId);
            return false;
        }
    }

    /**
     * Starts from the full request URL and adds cert-auth-ready=true, then every input parameter,
     * so a repeated key becomes a second query parameter rather than a replacement. The path is
     * rewritten with the part of the tenant id after "@", so "user@acme" passes "acme".
     */
    private String buildLoginUrl(@Nonnull String tenantId, @Nonnull HttpServletRequest request,
                                 @Nullable Map<String, String> inputParameters) throws URISyntaxException {
        final URIBuilder uriBuilder = new URIBuilder(request.getRequestURL().toString())
                .addParameter(CERT_AUTH_READY, Boolean.TRUE.toString());
        if (inputParameters != null) {
            for (Map.Entry<String, String> entry : inputParameters.entrySet()) {
                uriBuilder.addParameter(entry.getKey(), entry.getValue());
            }
        }

        uriBuilder.setPath(tenantUrlUtils.addTenantIdToContextPath(uriBuilder.getPath(), "hc",
                StringUtils.substringAfter(tenantId, "@")));
        return percentEncodeQuotes(uriBuilder.toString());
    }

    /**
     * Each single quote becomes %27, for example "a'b" becomes "a%27b".
     */
    private static String percentEncodeQuotes(String url) {
        return StringUtils.replace(url, "'", "%27");
    }

    private AuthnAdapterResponse getFirstResponse(@Nonnull String tenantId,
                                                  @Nonnull HttpServletRequest request,
                                                  @Nonnull HttpServletResponse response,
                                                  @Nullable Map<String, String> inputParameters,
                                                  @Nonnull Map<String, String> attributeValues) throws AuthAdapterConfigException {
        try {
            AuthnAdapterResponse authnAdapterResponse = new AuthnAdapterResponse();
            authnAdapterResponse.setStatus(AuthnAdapterResponse.AuthnStatus.IN_PROGRESS);
            authnAdapterResponse.setResponseType(AuthnAdapterResponse.ResponseType.RAW_RESPONSE);

            // The User-Agent is lowercased so matching ignores case; a missing header yields null,
            // contains returns false, and iosMobileApp stays false.
            String userAgent = StringUtils.lowerCase(request.getHeader("User-Agent"));

            //Checking if the client is an iOS mobile application

            boolean iosMobileApp = false;

            // Requires both "applewebkit" and "mobile". It is then true when none of safari,
            // chrome or firefox appears, or when safari appears without chrome. A mobile WebKit
            // agent with safari but no chrome gives true, while one with both chrome and safari
            // gives false.
            if(StringUtils.contains(userAgent, "applewebkit") && StringUtils.contains(userAgent, "mobile")) {
                if (!(StringUtils.contains(userAgent, "safari") || StringUtils.contains(userAgent, "chrome") || StringUtils.contains(userAgent, "firefox"))
                        || (StringUtils.contains(userAgent, "safari") && !StringUtils.contains(userAgent, "chrome")))
                    iosMobileApp = true;
            }

            // Checking and loading inside the same lock means concurrent first requests read the
            // files only once. If reading throws, the IOException becomes
            // AuthAdapterConfigException below and the next call retries.
            synchronized (responseFileLock) {
                if (responseTemplate == null) {
                    ClassPathResource fileResource =
                            new ClassPathResource(RESPONSE_TEMPLATE, CertificateAuthAdapter.class.getClassLoader());
                    try (InputStream inputStream = fileResource.getInputStream()) {
                        responseTemplate = IOUtils.toString(inputStream);
                    }

                    fileResource = new ClassPathResource(FORM_BASED_RESPONSE_TEMPLATE, CertificateAuthAdapter.class.getClassLoader());
                    try (InputStream inputStream = fileResource.getInputStream()) {
                        formBasedResponseTemplate = IOUtils.toString(inputStream);
                    }
                }
            }
            String loginUrl = buildLoginUrl(tenantId, request, inputParameters);
            // Discards any buffered output and headers, then sets UTF-8 before the writer is
            // obtained so the page is encoded with it.
            response.reset();
            response.setCharacterEncoding(StandardCharsets.UTF_8.name());
            response.setContentType(MediaType.TEXT_HTML_TYPE.withCharset(StandardCharsets.UTF_8.name()).toString());
            String signingInPage = null;
            if(iosMobileApp) {
                // The form-based template gets localized sign-in, cancel and failure texts; the
                // other template gets only the request timeout, which is read from attributeValues
                // under "requestTimeout".
                signingInPage = formBasedResponseTemplate.replaceAll("__SIGN_IN_MSG__", messages.getString("cert.siginingIn.text"));
                signingInPage = signingInPage.replaceAll("__CANCEL_MSG__", messages.getString("cert.cancel.text"));
                signingInPage = signingInPage.replaceAll("__LOGIN_FAILURE_MSG__", messages.getString("error.certificate.login.failed"));
            } else
                signingInPage = responseTemplate.replaceAll("__TIMEOUT_MS__", CASUtil.getRequestTimeout(attributeValues, "requestTimeout"));

            // quoteReplacement makes any $ or \ in the URL literal text for replaceAll instead of
            // group references.
            signingInPage = signingInPage.replaceAll("__LOGIN_URL__", Matcher.quoteReplacement(loginUrl));
            response.getWriter().write(signingInPage);

            // The page is already committed, and the IN_PROGRESS status with RAW_RESPONSE type set
            // above reports that the adapter wrote the response itself.
            response.flushBuffer();
            return authnAdapterResponse;
        } catch (URISyntaxException | IOException e) {
            throw new AuthAdapterConfigException("Failed to create response.", e);
        }
    }
}
