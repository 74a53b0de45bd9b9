/*
 * Abstract identity-provider adapter that authenticates a user from X.509 client certificates and
 * manages each tenant's trusted root CAs and OCSP signing certificates. On the configuration path,
 * setConfigurationAttributes and setConfigurationAttribute validate and migrate settings, install
 * uploaded certificates into keystores, and write the re-encoded keystores and display lists back
 * into the tenant config. On the login path, the optional consent form comes first, then preLogin,
 * the subclass's certificate source, the trust, policy and revocation checks, and finally name-ID
 * selection in the configured source order. Both paths share a per-tenant cache of the last
 * applied config, keyed by lower-cased tenant ID, plus a static OCSP signing-certificate service
 * used by every instance. Whenever that cache sees a changed config, the tenant keystores are
 * reinstalled from the encoded values stored in the config.
 */
package com.vmware.horizon.adapters.certificateAdapter;

import static com.vmware.horizon.authAdapter.AuthnAdapterResponse.AuthnStatus.FAILURE;
import static com.vmware.horizon.authAdapter.AuthnAdapterResponse.AuthnStatus.SUCCESS;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.Lists;
import com.vmware.horizon.adapters.certificateAdapter.certificate.CertificateParsingService;
import com.vmware.horizon.adapters.certificateAdapter.certificate.CertificateVerificationService;
import com.vmware.horizon.adapters.certificateAdapter.certificate.KeystoreManagementService;
import com.vmware.horizon.adapters.certificateAdapter.certificate.exception.CertificateFormatException;
import com.vmware.horizon.adapters.certificateAdapter.certificate.exception.InstallCertificateException;
import com.vmware.horizon.adapters.certificateAdapter.certificate.impl.CertificateParsingServiceImpl;
import com.vmware.horizon.adapters.certificateAdapter.certificate.impl.CertificateVerificationServiceImpl;
import com.vmware.horizon.adapters.certificateAdapter.certificate.impl.InstallCertificateServiceCommonImpl;
import com.vmware.horizon.adapters.certificateAdapter.certificate.model.CertificateUserIdLocation;
import com.vmware.horizon.adapters.certificateAdapter.certificate.model.OCSPSource;
import com.vmware.horizon.adapters.certificateAdapter.certificate.revocation.RevocationCheck;
import com.vmware.horizon.adapters.certificateAdapter.certificate.revocation.RevocationCheckConfig;
import com.vmware.horizon.adapters.certificateAdapter.certificate.revocation.ocsp.exception.OCSPCertificateRevokedException;
import com.vmware.horizon.adapters.certificateAdapter.certificate.utils.CertificateAdapterUtils;
import com.vmware.horizon.authAdapter.Attribute;
import com.vmware.horizon.authAdapter.AuthAdapterCallback;
import com.vmware.horizon.authAdapter.AuthAdapterConfigException;
import com.vmware.horizon.authAdapter.AuthnAdapterResponse;
import com.vmware.horizon.authAdapter.AuthnAdapterResponse.AuthnStatus;
import com.vmware.horizon.authAdapter.AuthnAdapterResponse.ResponseType;
import com.vmware.horizon.authAdapter.ConfigAttribute;
import com.vmware.horizon.authAdapter.IdpAdapter;
import com.vmware.horizon.authAdapter.SamlAttribute;
import com.vmware.horizon.pki.util.CertUtilities;
import com.vmware.horizon.pki.util.certificate.AbstractCertificateUtils;
import com.vmware.horizon.pki.util.certificate.BouncyCastleX509CertificateIO;
import com.vmware.horizon.security.SecurityProviderHelper;
import com.vmware.idm.util.WatchedPropertyFile;
import com.vmware.workspace.identity.restapi.authbroker.authadapter.Pair;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.Principal;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.NotImplementedException;
import org.apache.commons.lang3.StringUtils;
import org.bouncycastle.util.encoders.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;

/**
 * Certificate Auth Adapter Base Class.
 */
public abstract class CertificateAuthAdapterBase extends IdpAdapter {
    private static final Logger logger = LoggerFactory.getLogger(CertificateAuthAdapterBase.class);
    /**
     * Localized message source shared by every call on this instance; several entry points reset
     * its locale before they look up strings, so the last caller's locale wins.
     */
    protected Messages messages;

    /**
     * Prefix for message keys of attribute display names and option labels, e.g. attribute
     * "userIdSource" looks up "attribute.certificate.userIdSource".
     */
    private static final String CERT_ATTRIBUTE_PREFIX = "attribute.certificate.";
    /**
     * Prefix for hint message keys, combined with the attribute's hint key rather than its name.
     */
    private static final String CERT_ATTRIBUTE_HINT_PREFIX = "attribute.certificate.hint.";
    /**
     * Name-ID format set on successful responses whose name ID comes from a UPN or the subject.
     */
    private static final String SAML_X509_NAMEID_FORMAT = "urn:oasis:names:tc:SAML:1.1:nameid-format:x509SubjectName";
    /**
     * Name-ID format set when the name ID comes from an email address in the certificate.
     */
    private static final String SAML_EMAIL_NAMEID_FORMAT = "urn:oasis:names:tc:SAML:1.1:nameid-format:emailAddress";
    public static final String USER_AGENT_HEADER_NAME = "User-Agent";
    public static final String APPLE_WEB_KIT = "applewebkit";
    public static final String MOBILE = "mobile";
    public static final String CHROME = "chrome";
    public static final String SAFARI = "safari";
    public static final String FIREFOX = "firefox";
    /**
     * Config key of a legacy setting holding a file path to an OCSP signing certificate; it is
     * read only on first configuration and folded into "ocspSigningCerts".
     */
    private static final String OLD_OCSP_SIGNING_CERT = "ocspSigningCert";
    /**
     * Loaded once in the constructor; it stays null if loading throws IOException.
     */
    protected WatchedPropertyFile watchedPropertyFile;
    /**
     * Last applied config per tenant, stored as an unmodifiable view; it lets repeated calls with
     * an equal config skip reinstalling the keystores.
     */
    private final ConcurrentHashMap<String, Map<String, String>> instanceConfigDataMap =
            new ConcurrentHashMap<>();

    private CertificateParsingService certificateParsingService;
    private RevocationCheck revChecker;
    /**
     * Manages the tenant root-CA keystore; only the one-argument constructor assigns it, and the
     * configuration and login paths both call it.
     */
    protected InstallCertificateServiceCommonImpl installCertificateService;
    private CertificateVerificationService certificateVerificationService;
    /**
     * Converts certificates between PEM and X509Certificate; it is passed into the trust and
     * revocation checks and is also used by verifySignature.
     */
    protected AbstractCertificateUtils certificateUtils;
    private CertificateAdapterUtils certificateAdapterUtils;
    /**
     * Static, so one keystore service holds the OCSP signing certificates of all tenants for all
     * adapter instances in the JVM.
     */
    private static final KeystoreManagementService ocspSigningCertService =
            new KeystoreManagementService();
    /**
     * Static mapper used to read the certificatePolicies JSON array and to write trusted issuer
     * DNs as JSON.
     */
    protected static final ObjectMapper jsonMapper = new ObjectMapper();

    /**
     * Runs the no-argument constructor first, so all default services exist before the install
     * service is set.
     */
    protected CertificateAuthAdapterBase(InstallCertificateServiceCommonImpl installCertificateService) {
        this();
        this.installCertificateService = installCertificateService;
    }

    /**
     * Builds the default service implementations; a failure to load the property file is logged
     * rather than thrown, so construction does not fail on it.
     */
    protected CertificateAuthAdapterBase() {
        certificateParsingService = new CertificateParsingServiceImpl();
        certificateVerificationService = new CertificateVerificationServiceImpl();
        certificateUtils = new BouncyCastleX509CertificateIO();
        messages = new Messages();
        certificateAdapterUtils = new CertificateAdapterUtils();
        revChecker = new RevocationCheck();
        try {
            watchedPropertyFile = WatchedPropertyFile.load();
        } catch (IOException e) {
            logger.error("Failed to initialize auth adapter properties: " + e.getMessage(), e);
        }
    }

    /**
     * Method to get Client Certificates from Request.
     * @param tenantId tenant
     * @param request HttpServletrequest
     * @param response HttpServletResponse
     * @param attributeValues configuration values for tenant
     * @param inputParameters inputParameters from spring
     * @return the array of certificates or null
     * @throws AuthAdapterConfigException in case of config error
     */
    protected abstract X509Certificate[] getUserCertificatesFromRequest(
            @Nonnull String tenantId,
            @Nonnull HttpServletRequest request,
            @Nonnull HttpServletResponse response,
            @Nonnull Map<String, String> attributeValues,
            @Nullable Map<String, String> inputParameters
    ) throws AuthAdapterConfigException;

    /**
     * This method should return the attributes to be configured in the adapter
     * for every tenant where it is installed.
     *
     * @return the configuration attributes
     */
    protected abstract List<ConfigAttribute> getRawConfigurationAttributes();

    /**
     * When this returns false, preLogin ends authentication with a failure response.
     */
    protected abstract boolean isCertConfiguredForTenant(@Nonnull String tenantId);

    /**
     * Validates the new config, keeps or migrates the keystore values, refreshes the per-tenant
     * cache and the certificate display lists, and makes sure "enabled" has a value.
     */
    @Override
    public void setConfigurationAttributes(
            @Nonnull String tenantId,
            @Nullable Map<String, String> oldConfig,
            @Nonnull Map<String, String> newConfig,
            @Nonnull Locale locale,
            @Nullable AuthAdapterCallback authAdapterCallback) throws AuthAdapterConfigException {
        // Throws before anything is changed when a required attribute is missing or a value fails
        // verification.
        certificateAdapterUtils.assureRequiredAndVerifyAttributes(
                getRawConfigurationAttributes(), newConfig, locale);

        // On update the stored keystores win over anything in newConfig, so these two keys change
        // only through setConfigurationAttribute uploads and removals.
        if (oldConfig != null) {
            // Retain the old keystore and OCSP signing certs.
            newConfig.put(
                    "keystore",
                    oldConfig.get("keystore"));
            newConfig.put(
                    "ocspSigningCerts",
                    oldConfig.get("ocspSigningCerts"));
        } else { // check for deprecated file based "ocspSigningCert"
            // First configuration only: a legacy file path is imported when the new-style
            // "ocspSigningCerts" value is blank.
            String signingCertfile = newConfig.get(OLD_OCSP_SIGNING_CERT);
            if (StringUtils.isNotBlank(signingCertfile)
                    && StringUtils.isBlank(newConfig.get("ocspSigningCerts"))) {
                try {
                    // The file bytes are Base64-encoded and sent through
                    // setConfigurationAttribute, which installs them and writes the re-encoded
                    // signing keystore back into newConfig.
                    byte[] signingCert = Files.readAllBytes(Paths.get(signingCertfile));
                    if (ArrayUtils.isNotEmpty(signingCert)) {
                        setConfigurationAttribute(
                                tenantId,
                                newConfig,
                                "ocspSigningCerts",
                                Base64.toBase64String(signingCert),
                                locale
                        );
                    }
                    // The legacy key is removed once the file has been read, even when it was
                    // empty; on IOException the key stays and the error is only logged.
                    newConfig.remove(OLD_OCSP_SIGNING_CERT);
                } catch (IOException e) {
                    logger.info(
                            "Could not import deprecated ocsp signing cert from file \"{}\" {}",
                            signingCertfile,
                            e.getMessage());
                }
            }
            // Migration of the older userIdSource and OCSP keys runs only in this
            // first-configuration branch.
            migrateAttributeValues(newConfig);
        }
        // Must run before the display refresh so the keystores reflect the config's encoded values
        // when their contents are listed.
        updateInstanceConfig(tenantId, newConfig);
        try {
            // Rebuilds both display lists from what is actually installed, not from what the
            // caller sent.
            List<String> rootCANames = installCertificateService.getInstalledRootCAs(tenantId);
            updateCertDisplay(newConfig, rootCANames, "keyStoreFiles");
            updateCertDisplay(
                    newConfig,
                    ocspSigningCertService.getInstalledCerts(tenantId),
                    "ocspSigningCertsDisplay"
            );
        } catch (IOException | InstallCertificateException e) {
            // Keystore read failures are rethrown as configuration errors with the original
            // message.
            throw new AuthAdapterConfigException(e.getMessage(), e);
        }

        // An existing "enabled" value is kept, an old one is carried over, and a brand-new tenant
        // starts disabled as "false".
        if (!newConfig.containsKey("enabled")) {
            if (oldConfig != null && oldConfig.containsKey("enabled")) {
                newConfig.put("enabled", oldConfig.get("enabled"));
            } else { // initialize "enabled" to false
                newConfig.put("enabled", Boolean.FALSE.toString());
            }
        }
    }

    /**
     * Applies a single attribute change; four certificate attributes get special handling, and
     * every other name falls through to the generic store at the end.
     */
    @Override
    public ConfigAttribute setConfigurationAttribute(@Nonnull String tenantId,
     @Nonnull Map<String, String> config, @Nonnull String attributeName,
     @Nullable String attributeValue, @Nonnull Locale locale) throws AuthAdapterConfigException {
        // Sets the locale before any message lookup, including the IOException message below.
        messages.setLocale(locale);
        try {
            switch (attributeName) {
                // The value is an encoded upload of one or more root CAs; they are merged into the
                // keystore currently encoded in config.
                case "keystore":
                    try {
                        List<String> rootCANames = installCertificateService.installRootCAs(
                                tenantId,
                                CertificateAdapterUtils.parseEncodedRootCA(attributeValue),
                                config.get("keystore"));
                        // The merged keystore is re-encoded into "keystore" so the persisted
                        // config holds every installed CA, not just the upload.
                        certificateAdapterUtils.setAndReturnAttribute(
                                getRawConfigurationAttributes(),
                                "keystore",
                                installCertificateService.getEncodedKeystore(tenantId),
                                config);
                        // Refreshes the cache because the config map was just changed.
                        updateInstanceConfig(tenantId, config);
                        // Returns the display attribute instead of storing the raw upload under
                        // "keystore", so this case never reaches the generic store below.
                        return updateCertDisplay(
                                config,
                                rootCANames,
                                "keyStoreFiles");
                    } catch (InstallCertificateException e) {
                        throw new AuthAdapterConfigException(e.getMessage(), e);
                    }
                // The value is the edited display list; comparing it with the list stored in
                // config yields the one CA name the user removed.
                case "keyStoreFiles":
                    try {
                        String removedCA = certificateAdapterUtils.getCertificateNameToBeDeleted(
                                config, attributeValue, "keyStoreFiles");
                        // When nothing was removed the keystore is left alone, and the list is
                        // still stored by the generic step after the switch.
                        if (StringUtils.isNotBlank(removedCA)) {
                            installCertificateService.uninstallRootCA(tenantId, removedCA);
                            certificateAdapterUtils.setAndReturnAttribute(
                                    getRawConfigurationAttributes(),
                                    "keystore",
                                    installCertificateService.getEncodedKeystore(tenantId),
                                    config);
                        }
                        updateInstanceConfig(tenantId, config);
                    } catch (InstallCertificateException e) {
                        throw new AuthAdapterConfigException(e.getMessage(), e);
                    }
                    break;
                // Same flow as "keystore", applied to the static OCSP signing-certificate service.
                case "ocspSigningCerts":
                    try {
                        ocspSigningCertService.installCerts(
                                tenantId,
                                CertificateAdapterUtils.parseEncodedRootCA(attributeValue),
                                config.get("ocspSigningCerts"));
                        certificateAdapterUtils.setAndReturnAttribute(
                                getRawConfigurationAttributes(),
                                "ocspSigningCerts",
                                ocspSigningCertService.getEncodedKeystore(tenantId),
                                config);
                        updateInstanceConfig(tenantId, config);
                        return updateCertDisplay(
                                config,
                                ocspSigningCertService.getInstalledCerts(tenantId),
                                "ocspSigningCertsDisplay");
                    } catch (InstallCertificateException e) {
                        throw new AuthAdapterConfigException(e.getMessage(), e);
                    }
                // Same flow as "keyStoreFiles", applied to OCSP signing certificates.
                case "ocspSigningCertsDisplay":
                    try {
                        String removedSigningCert = certificateAdapterUtils
                                .getCertificateNameToBeDeleted(
                                        config,
                                        attributeValue,
                                        "ocspSigningCertsDisplay"
                                );
                        if (StringUtils.isNotBlank(removedSigningCert)) {
                            ocspSigningCertService.uninstallCert(tenantId, removedSigningCert);
                            certificateAdapterUtils.setAndReturnAttribute(
                                    getRawConfigurationAttributes(),
                                    "ocspSigningCerts",
                                    ocspSigningCertService.getEncodedKeystore(tenantId),
                                    config);
                        }
                        updateInstanceConfig(tenantId, config);
                    } catch (InstallCertificateException e) {
                        throw new AuthAdapterConfigException(e.getMessage(), e);
                    }
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            // IOException from keystore encoding or display updates becomes a localized
            // configuration error.
            throw new AuthAdapterConfigException(
                    messages.getString("error.failedToConfigureAdapter", e));
        }
        // Common tail for the removal cases and all ordinary attributes: stores the value as given
        // and returns the matching attribute.
        return certificateAdapterUtils.setAndReturnAttribute(getRawConfigurationAttributes(),
                attributeName, attributeValue, config);
    }

    /**
     * Merges the installed certificate names into the display field and stores the result; when no
     * names remain, the stored value is "[]".
     */
    private ConfigAttribute updateCertDisplay(
            @Nonnull Map<String, String> config,
            List<String> rootCANames,
            String keystoreDisplayField) throws IOException, AuthAdapterConfigException {
        String allRootCANames = certificateAdapterUtils
                .addRootCANamesToConfig(keystoreDisplayField, rootCANames, config);
        return certificateAdapterUtils.setAndReturnAttribute(
                getRawConfigurationAttributes(),
                keystoreDisplayField,
                StringUtils.isBlank(allRootCANames) ? "[]" : allRootCANames,
                config);
    }

    /**
     * Returns per-call copies of the raw attributes so the display names and defaults set here do
     * not change the shared definitions.
     */
    @Override
    public List<ConfigAttribute> getConfigurationAttributes(
            @Nonnull String tenantId,
            @Nonnull Map<String, String> attributeValues,
            @Nonnull Locale locale,
            @Nullable AuthAdapterCallback authAdapterCallback) {
        messages.setLocale(locale);
        List<ConfigAttribute> config = new ArrayList<>(getRawConfigurationAttributes().size());
        // Migration writes into the caller's map, so older configs show derived userIdSource and
        // ocspURLSource values.
        migrateAttributeValues(attributeValues);
        for (ConfigAttribute attribute: getRawConfigurationAttributes()) {
            ConfigAttribute newAttribute = new ConfigAttribute();
            // Copies bean properties onto a fresh attribute before it is localized and filled with
            // the tenant's value.
            BeanUtils.copyProperties(attribute, newAttribute);
            setValuesOfConfigAttribute(attributeValues, newAttribute);
            config.add(newAttribute);
        }
        return config;
    }

    /**
     * Nothing is reset for this adapter.
     */
    @Override
    public void reset(@Nullable String tenantId, @Nonnull Locale locale)
                                                            throws AuthAdapterConfigException {
    }

    /**
     * Images are not supported; every call throws.
     */
    @Override
    public @Nullable byte[] getImage(@Nullable String s) {
       throw new NotImplementedException("Not Implemented");
    }

    /**
     * Starts authentication: returns IN_PROGRESS with the user input attributes plus the consent
     * form text and trusted issuer DNs.
     */
    @Override
    public @Nonnull AuthnAdapterResponse getInputParameters(
            @Nonnull String tenantId,
            @Nullable HttpServletRequest hsr,
            @Nonnull Map<String, String> configuration) {
        AuthnAdapterResponse authnAdapterResponse = new AuthnAdapterResponse();
        // Without a request, the JVM default locale is used.
        Locale locale = hsr == null ? Locale.getDefault() : hsr.getLocale();
        authnAdapterResponse.setConfigAttributes(
                certificateAdapterUtils.getUserInputAttributes(
                        null,
                        locale));
        // These extra values are not UI attributes; see getAdditionalAttributes for which keys can
        // appear.
        authnAdapterResponse.setAdditionalAttributes(getAdditionalAttributes(configuration, tenantId));
        authnAdapterResponse.setStatus(AuthnStatus.IN_PROGRESS);
        return authnAdapterResponse;
    }

    /**
     * Pre-login operations. Can be overridden by subclasses.
     * @param tenantId triggers updateInstanceConfig, required
     * @param attributeValues Tenant configuration data required
     * @param request  request may be null
     * @param response response may be null
     * @param inputParameters Input cert parameters
     * @return AuthnAdapterResponse null to continue login, or a failure response when
     *         no trusted cert is configured for the tenant
     * @throws AuthAdapterConfigException in case of config error
     */
    public @Nullable AuthnAdapterResponse preLogin(
        @Nonnull String tenantId,
        @Nonnull Map<String, String> attributeValues,
        @Nullable HttpServletRequest request,
        @Nullable HttpServletResponse response,
        @Nullable Map<String, String> inputParameters
    ) throws AuthAdapterConfigException {
        // The cache update has to come before the tenant check so the tenant's keystores are
        // installed from this config first.
        logger.debug("preLogin");
        updateInstanceConfig(tenantId, attributeValues);

        if (!isCertConfiguredForTenant(tenantId)) {
            logger.info("No trusted cert configured for tenant (" + tenantId + ") failing authentication.");

            AuthnAdapterResponse authnAdapterResponse = new AuthnAdapterResponse();
            // The failure carries no message here; login adds the default error message before
            // returning it.
            authnAdapterResponse.setStatus(FAILURE);
            return authnAdapterResponse;

        }
        // Null tells login to go on with certificate validation.
        return null;
    }

    /**
     * Fills blank userIdSource and ocspURLSource from older boolean keys and leaves values that
     * are already set untouched.
     */
    private void migrateAttributeValues(@Nonnull Map<String, String> attributeValues) {
        if (StringUtils.isBlank(attributeValues.get("userIdSource"))) {
            // Default source order is UPN then SUBJECT; with enableEmail "true" the result is
            // [UPN, EMAIL, SUBJECT].
            List<CertificateUserIdLocation> userIdSourceList = new ArrayList<>();
            userIdSourceList.add(CertificateUserIdLocation.UPN);
            userIdSourceList.add(CertificateUserIdLocation.SUBJECT);
            String enableEmail = attributeValues.get("enableEmail");
            if (StringUtils.isNotBlank(enableEmail) && Boolean.valueOf(enableEmail)) {
                // Inserting at index 1 puts email after UPN but ahead of the subject in the
                // name-ID search order.
                userIdSourceList.add(1, CertificateUserIdLocation.EMAIL);
            }
            attributeValues.put(
                    "userIdSource",
                    CertificateUserIdLocation.createStringVal(userIdSourceList));
            logger.debug("migrated attribute USER_ID_SOURCE to {}",
                    attributeValues.get("userIdSource"));
        }
        // ocspURLFromCert true with a blank ocspURL gives CERT_ONLY_REQUIRED, true with a URL
        // gives CERT_AND_CONFIG, and false or absent gives CONFIG_ONLY.
        if (StringUtils.isBlank(attributeValues.get("ocspURLSource"))) {
            if (Boolean.valueOf(attributeValues.get("ocspURLFromCert"))) {
                if (StringUtils.isBlank(attributeValues.get("ocspURL"))) {
                    attributeValues.put(
                            "ocspURLSource",
                            OCSPSource.CERT_ONLY_REQUIRED.toString());
                } else {
                    attributeValues.put(
                            "ocspURLSource",
                            OCSPSource.CERT_AND_CONFIG.toString());
                }
            } else {
                attributeValues.put(
                        "ocspURLSource",
                        OCSPSource.CONFIG_ONLY.toString());
            }
            logger.debug("migrated attribute ENABLE_OCSP to {}",
                    attributeValues.get("ocspURLSource"));
        }
    }

    /**
     * Runs consent, preLogin, the certificate checks and name-ID selection in order; every failure
     * path goes through setErrorMessageInResponse.
     */
    @Override
    public @Nonnull AuthnAdapterResponse login(
            @Nonnull String tenantId,
            @Nonnull Map<String, String> attributeValues,
            @Nullable HttpServletRequest request,
            @Nullable HttpServletResponse response,
            @Nullable Map<String, String> inputParameters) throws AuthAdapterConfigException {
        // Log prefix taken from the part after the last colon of the first supported auth method,
        // e.g. "a:b:Cert" gives "Cert"; the method list must not be empty.
        String logId = StringUtils.substringAfterLast(getSupportedAuthMethods().get(0), ":");
        Locale locale = request == null ? Locale.getDefault() : request.getLocale();
        messages.setLocale(locale);

        // Migration has to run before userIdSource is parsed below, or older configs would have no
        // source list.
        migrateAttributeValues(attributeValues);
        boolean enableConsentForm = Boolean.valueOf(attributeValues.get("enableConsentForm"));
        AuthnAdapterResponse adapterResponse = new AuthnAdapterResponse();

        // With consent enabled, the first request without an "action" parameter gets the form,
        // only an action exactly equal to "Agree" continues, and any other action fails.
        if (enableConsentForm) {
            if (inputParameters == null || !inputParameters.containsKey("action")) {
                logger.trace(logId + " displaying consent form");
                return certificateAdapterUtils.displayConsentForm(
                        getSupportedAuthMethods().get(0),
                        attributeValues, locale);
            } else if (!inputParameters.get("action").equals("Agree")) {
                adapterResponse.setStatus(FAILURE);
                adapterResponse.setErrorMessage(messages.getString(
                        "error.certificate.no.consent"));
                logger.info(logId + " authentication failure, no consent");
                return setErrorMessageInResponse(adapterResponse);
            }
        }

        // preLogin runs only after consent has been given or when consent is disabled.
        adapterResponse = preLogin(tenantId, attributeValues, request, response, inputParameters);
        if (adapterResponse != null) {
            return setErrorMessageInResponse(adapterResponse);
        }

        List<String> certificateErrors = new ArrayList<>();
        // The order of this list decides which identifier becomes the name ID.
        List<CertificateUserIdLocation> upnSources =
                CertificateUserIdLocation.parseList(attributeValues.get("userIdSource"));

        String policiesAcceptedStr = attributeValues.get("certificatePolicies");
        // Resolved once here; logCertificates resolves it again itself.
        boolean validateUpnFormat = getValidateUpnFormat(attributeValues);

        // Filled by the trust check and then consumed by the revocation check, so the two must run
        // in this order.
        List<Certificate> certificateChain = new ArrayList<>();
        adapterResponse = new AuthnAdapterResponse();

        // Subclasses supply the certificates, and may throw a config error that propagates out of
        // login.
        X509Certificate[] certificates =
                getUserCertificatesFromRequest(
                        tenantId, request, response, attributeValues, inputParameters);
        // if no certificates have been received, return quickly.
        if (certificates == null || certificates.length == 0) {
            logger.info("No certificates were provided by the browser");
            // Null means no certificate at all and fails; an empty array is handed back as an
            // in-progress raw response instead of a failure.
            if (certificates == null) {
                adapterResponse.setStatus(FAILURE);
                logger.info(logId + " authentication failure, no certificate provided");
            } else { // in-progress / raw response
                adapterResponse.setStatus(AuthnStatus.IN_PROGRESS);
                adapterResponse.setResponseType(ResponseType.RAW_RESPONSE);
            }
            return setErrorMessageInResponse(adapterResponse);
        }

        try {
            // certificatePolicies is a JSON array of accepted policy OIDs; a blank value means no
            // policy check, and malformed JSON lands in the generic catch.
            List<String> policiesAccepted = StringUtils.isBlank(policiesAcceptedStr)
                    ? new ArrayList<>()
                    : jsonMapper.readValue(policiesAcceptedStr, List.class);
            if (logger.isTraceEnabled()) {
                logCertificates(attributeValues, certificates);
            }
            // Fails unless the presented certificates chain to a root in the tenant keystore.
            if (!certificateVerificationService.areCertificatesTrustedByTenant(
                    certificateUtils,
                    certificates,
                    installCertificateService.getKeyStore(tenantId),
                    tenantId,
                    certificateChain)) {
                logger.info(logId + " certificate was not trusted by the tenant " + tenantId);
                adapterResponse.setStatus(FAILURE);
                return setErrorMessageInResponse(adapterResponse);
            }

            // The policy check is skipped when no policies are configured.
            if (!policiesAccepted.isEmpty() &&
                    !certificateVerificationService.areCertificatesAcceptedByPolicies(
                            certificateParsingService,
                            certificates,
                            policiesAccepted)) {
                logger.info(logId + " certificate OIDs are not included as acceptable policies");
                adapterResponse.setStatus(FAILURE);
                return setErrorMessageInResponse(adapterResponse);
            }

            // Revocation settings come from the tenant config; a revoked certificate is reported
            // by OCSPCertificateRevokedException, caught below.
            RevocationCheckConfig revCheckConfig =
                    new RevocationCheckConfig(tenantId, attributeValues);
            if (revCheckConfig.isRevocationEnabled()) {
                revChecker.performRevocationCheck(
                        installCertificateService.getKeyStore(tenantId),
                        ocspSigningCertService.getKeystore(tenantId),
                        revCheckConfig,
                        certificateUtils,
                        certificateChain);
            }
            // These lists collect values from every presented certificate in array order, so the
            // first certificate's values come first.
            List<String> upnList = new ArrayList<>();
            List<String> subjectDnList = new ArrayList<>();
            List<String> emailList = new ArrayList<>();
            List<String> udids = new ArrayList<>();
            for (X509Certificate cert : certificates) {
                List<String> principalNames = null;
                List<String> emailAddresses = null;
                try {
                    // A parse failure adds a parse error and then, because principalNames stays
                    // null, a no-principal error as well.
                    principalNames = certificateParsingService.getPrincipalNames(cert, validateUpnFormat);
                } catch (CertificateParsingException cpe) {
                    logger.info("Unable to get SubjectAlternativeNames: " + cpe);
                    certificateErrors.add(messages.getString("error.certificate.parse.error"));
                }
                if (principalNames != null) {
                    upnList.addAll(principalNames);
                } else {
                    certificateErrors.add(messages.getString("error.certificate.no.principal.found"));
                }
                // Email addresses are collected only when EMAIL is one of the configured sources.
                if (upnSources.contains(CertificateUserIdLocation.EMAIL)) {
                    emailAddresses = certificateParsingService.getEmailAddresses(cert);
                    if (emailAddresses != null) {
                        emailList.addAll(emailAddresses);
                    }
                }
                try {
                    // A UDID is optional; extraction errors are logged and do not fail
                    // authentication.
                    String udid = CertificateAdapterUtils.getUdidFromCert(cert);
                    if (StringUtils.isNotBlank(udid)) {
                        udids.add(udid);
                    }
                } catch (CertificateEncodingException | CertificateParsingException e) {
                    logger.info("Exception while extracting udid from client certificate: " + e.getMessage());
                }
                // A uid found in the subject DN is preferred; otherwise the full DN string is
                // used.
                Principal subjectDn = cert.getSubjectDN();
                if (subjectDn != null) {
                    String uid = CertificateAdapterUtils.getUidFromSubjectDn(cert);
                    subjectDnList.add((uid != null) ? uid : subjectDn.toString());
                }
            }
            if (upnList.isEmpty()) {
                logger.info("Principal name NOT found in any provided certificate(s).");
            }

            String[] upns = new String[upnList.size()];
            upnList.toArray(upns);

            String[] subjectDns = new String[subjectDnList.size()];
            subjectDnList.toArray(subjectDns);

            // Certificate encoding errors thrown here are handled by the generic catch as
            // failures.
            addSamlAttributes(adapterResponse, certificates, inputParameters, udids);

            // The UDIDs are also exposed as an adapter response attribute, replacing any attribute
            // list set earlier.
            if (!udids.isEmpty()) {
                Attribute attribute = new Attribute(
                        "UDID", udids, false);
                adapterResponse.setAdapterResponseAttributes(Lists.newArrayList(attribute));
            }

            // Starts as FAILURE; the loop stops at the first source in configured order that has a
            // value, e.g. [UPN, EMAIL, SUBJECT] with no UPN but email "a@b" gives name ID "a@b" in
            // email format.
            adapterResponse.setStatus(FAILURE);
            for (CertificateUserIdLocation upn : upnSources) {
                switch (upn) {
                    case UPN:
                        if (!upnList.isEmpty()) {
                            // Only the first collected value is used, which is the first principal
                            // name of the first certificate that had one.
                            adapterResponse.setNameId(upnList.get(0));
                            adapterResponse.setNameIdFormat(SAML_X509_NAMEID_FORMAT);
                            adapterResponse.setStatus(SUCCESS);
                        }
                        break;
                    case EMAIL:
                        if (!emailList.isEmpty()) {
                            adapterResponse.setNameId(emailList.get(0));
                            adapterResponse.setNameIdFormat(SAML_EMAIL_NAMEID_FORMAT);
                            adapterResponse.setStatus(SUCCESS);
                        }
                        break;
                    case SUBJECT:
                        if (!subjectDnList.isEmpty()) {
                            adapterResponse.setNameId(subjectDnList.get(0));
                            adapterResponse.setNameIdFormat(SAML_X509_NAMEID_FORMAT);
                            adapterResponse.setStatus(SUCCESS);
                        }
                        break;
                    default:
                }
                if (adapterResponse.getStatus() == SUCCESS) {
                    logger.info(logId + " authentication successful for " +
                            adapterResponse.getNameId() + " retrieved from: " + upn);
                    return adapterResponse;
                }
            }
            // Reached when no source produced a value; collected errors are joined with newlines,
            // and if there were none the default message is filled in.
            logger.info(logId + " authentication failure: " + certificateErrors.toString());
            adapterResponse.setErrorMessage(StringUtils.join(certificateErrors, "\n"));
            adapterResponse.setStatus(FAILURE);
            return setErrorMessageInResponse(adapterResponse);
        } catch (OCSPCertificateRevokedException e) {
            // Revocation is reported with its own localized message, separate from other failures.
            certificateErrors.add(messages.getString("error.certificate.cert.revoked"));
            adapterResponse.setStatus(FAILURE);
            adapterResponse.setErrorMessage(StringUtils.join(certificateErrors, "\n"));
            logger.info(logId + " OCSP revoked exception " + e.getMessage());
            logger.info(certificateErrors.toString());
            return setErrorMessageInResponse(adapterResponse);
        } catch (Exception e) {
            // Any other exception, including JSON, keystore and SAML attribute errors, is reported
            // with the revocation-check-failed message.
            certificateErrors.add(messages.getString("error.certificate.revocation.check.failed"));
            adapterResponse.setStatus(FAILURE);
            adapterResponse.setErrorMessage(StringUtils.join(certificateErrors, "\n"));
            logger.info(logId + " exception thrown in certificate auth " + e.getMessage());
            logger.info(certificateErrors.toString());
            return setErrorMessageInResponse(adapterResponse);
        }
    }

    /**
     * Precedence is true, then the declared default of "validateUpn", then a non-blank tenant
     * value; any value other than "true" (case-insensitive) turns validation off.
     */
    private boolean getValidateUpnFormat(Map<String, String> attributeValues) {
        boolean validateUpnFormat = true;
        try {
            validateUpnFormat =
                    Boolean.valueOf(getDefaultForAttribute("validateUpn"));
        } catch (AuthAdapterConfigException e) {
            logger.info("Failed to lookup default value for validateUpn", e);
        }
        String validateUpnFormatVal = attributeValues.get("validateUpn");
        if (StringUtils.isNotBlank(validateUpnFormatVal)) {
            validateUpnFormat =
                    Boolean.valueOf(validateUpnFormatVal);
        }
        logger.trace("validateUpnFormat = {}", validateUpnFormat);
        return validateUpnFormat;
    }

    /**
     * Linear search of the static attribute definitions; throws when the name is not defined.
     */
    private String getDefaultForAttribute(String attributeName) throws AuthAdapterConfigException {
        for (ConfigAttribute configAttribute: CertificateAttributes.CONFIG_ATTRIBUTES) {
            if (configAttribute.getName().equals(attributeName)) {
                return configAttribute.getDefaultValue();
            }
        }
        throw new AuthAdapterConfigException("Attribute: " + attributeName + " not found.");
    }

    /**
     * Each certificate is PEM-encoded and that PEM text Base64-encoded; the list holds UDID (if
     * any), then "certificate", then extra attributes taken from the input parameters.
     */
    private void addSamlAttributes(
            @Nonnull AuthnAdapterResponse adapterResponse,
            @Nonnull X509Certificate[] certificates,
            @Nonnull Map<String, String> inputParameters,
            @Nonnull List<String> udids) throws CertificateFormatException {
        List<SamlAttribute> samlAttributes = Lists.newArrayList();

        List<String> certificatesToAdd = new ArrayList<>();
        for (X509Certificate certificate : certificates) {
            certificatesToAdd.add(
                    new String(
                            Base64.encode(
                                    CertUtilities.convertCertToPemFormat(certificate)
                                            .getBytes(StandardCharsets.UTF_8))));
        }

        if (!udids.isEmpty()) {
            samlAttributes.add(
                    new SamlAttribute(
                            "UDID", udids, false));
        }
        samlAttributes.add(new SamlAttribute("certificate", certificatesToAdd, false));

        for (ConfigAttribute configAttribute : CertificateAttributes.ADDITIONAL_SAML_RESPONSE_ATTRIBUTES) {
            // Skips "certificate" so the list built from the presented certificates is the only
            // certificate attribute.
            if (!"certificate".equals(configAttribute.getName())) {
                if (inputParameters != null) {
                    // Extra attributes are added only when the input parameters contain them, with
                    // sensitivity taken from the attribute definition.
                    if (inputParameters.containsKey(configAttribute.getName())) {
                        samlAttributes.add(
                                new SamlAttribute(
                                        configAttribute.getName(),
                                        Lists.newArrayList(inputParameters.get(configAttribute.getName())),
                                        configAttribute.isSensitive()
                                ));
                    }
                }
            }
        }
        adapterResponse.setSamlResponseAttributes(samlAttributes);
    }

    /**
     * Used as the remapping function of compute: a missing or different cached config triggers
     * reinstalling both keystores from the encoded config values, and the result becomes the new
     * cache entry.
     */
    private Map<String, String> testAndUpdateInstanceConfig(String tenantId,
            Map<String, String> instanceConfigData, Map<String, String> config) {
        if (instanceConfigData == null || !instanceConfigData.equals(config)) {
            logger.debug("Updating instance data for {} : {}", tenantId, this.getClass().getCanonicalName());
            try {
                // A null upload means the keystore is just rebuilt from the encoded value in
                // config, with nothing added.
                installCertificateService.installRootCAs(
                        tenantId,
                        null,
                        config.get("keystore"));
                ocspSigningCertService.installCerts(
                        tenantId,
                        null,
                        config.get("ocspSigningCerts"));
                // The cache keeps a read-only view of the caller's map.
                return Collections.unmodifiableMap(config);
            } catch (InstallCertificateException e) {
                logger.error("Failed to configure auth adapter: {} : {} ",
                        this.getClass().getCanonicalName(), e.getMessage(), e);
                // On failure the previous entry is kept; when there was none, returning null
                // leaves the tenant out of the map.
                return instanceConfigData;
            }
        }
        logger.debug("Instance data NOT updated for {} : {}", tenantId, this.getClass().getCanonicalName());
        return instanceConfigData;
    }

    /**
     * compute runs atomically per key; lower-casing makes tenant IDs that differ only in case
     * share one entry, and the installers receive the lower-cased ID.
     */
    private void updateInstanceConfig(String tenantId, Map<String,String> config) {
        instanceConfigDataMap.compute(tenantId.toLowerCase(),
                (key, val) -> testAndUpdateInstanceConfig(key, val, config));
    }

    /**
     * Trace-level diagnostics only, called only when trace logging is on; parse errors are logged
     * and never thrown.
     */
    private void logCertificates(@Nonnull Map<String, String> attributeValues, X509Certificate[] certificates) {
        boolean validateUpnFormat = getValidateUpnFormat(attributeValues);
        for (X509Certificate certx509 : certificates) {
            logger.trace("CERT INFO (subject DN): {}", certx509.getSubjectDN());
            logger.trace("CERT INFO (issuer DN): {}", certx509.getIssuerDN());

            // Check for valid UPNs
            List<String> principalNames = null;
            try {
                principalNames = certificateParsingService.getPrincipalNames(certx509, validateUpnFormat);
            } catch (CertificateParsingException cpe) {
                logger.trace("CERT INFO Unable to get PrincipleNames: {}", cpe.getMessage());
            }
            if (principalNames != null) {
                for (String principalName : principalNames) {
                    logger.trace("CERT INFO (UPN): {}", principalName);
                }
            } else {
                logger.trace("CERT INFO No PrincipleNames");
            }

            // Check for valid Subject Alternative Names
            List<String> subAltNames = null;
            try {
                subAltNames = certificateParsingService.getIssuerAlternativeNames(certx509, validateUpnFormat);
            } catch (Exception cpe) {
                logger.trace("CERT INFO Unable to get IssuerAlternativeNames: {}", cpe.getMessage());
            }
            if (subAltNames != null) {
                for (String subAltName : subAltNames) {
                    logger.trace("CERT INFO (SubjectAltName): {}", subAltName);
                }
            } else {
                logger.trace("CERT INFO No SubjectAlternativeNames");
            }

            logger.trace("CERT INFO (full cert dump): {}", certx509);
        } // end for certificates
    }

    /**
     * Returns the consent form text when consent is enabled and the trusted issuer DNs as a JSON
     * array; on error "trustedIssuers" is simply left out.
     */
    private Map<String, String> getAdditionalAttributes(@Nonnull Map<String, String> config,
                                                        @Nonnull String tenantId) {
        //Return additional attributes that are not Ui Attributes.
        Map<String, String> additionalParameters = new HashMap<>();
        //Read consent form enabled
        boolean consentFormEnabled = Boolean.valueOf(config.get("enableConsentForm"));
        if (consentFormEnabled) {
            additionalParameters.put("consentForm", config.get("consentForm"));
        }
        try {
            Set<String> issuerDNs =
                    certificateVerificationService
                            .getIssuerDNsByTenant(
                                    installCertificateService.getKeyStore(tenantId),
                                    tenantId);
            additionalParameters.put("trustedIssuers",
                    jsonMapper.writeValueAsString(issuerDNs));
        } catch (InstallCertificateException | JsonProcessingException e) {
            logger.debug("Error converting list of trusted issuers to json");
        }
        return additionalParameters;
    }

    /**
     * Set the Display name and default values for the attribute.
     * @param config Tenant configuration for specific attribute to communicate to certificate-auth
     * @param attribute iteration of configuration attribute.
     */
    private void setValuesOfConfigAttribute(@Nonnull Map<String, String> config, ConfigAttribute attribute) {
        // Every attribute gets a localized display name keyed by its name.
        attribute.setDisplayName(messages.getString(CERT_ATTRIBUTE_PREFIX + attribute.getName()));
        // Each userIdSource option value encodes a list of locations, and its label is rebuilt
        // from the localized name of each location.
        if (attribute.getName().equals("userIdSource")) {
            Map<CertificateUserIdLocation, String> localizedLocations = new HashMap<>();
            for (CertificateUserIdLocation location : CertificateUserIdLocation.values()) {
                localizedLocations.put(
                        location,
                        messages.getString(CERT_ATTRIBUTE_PREFIX + location.toString()));
            }

            List<Pair<String, String>> options = attribute.getOptions();
            if (options != null && !options.isEmpty()) {
                for (Pair<String, String> option : options) {
                    List<CertificateUserIdLocation> locations =
                            CertificateUserIdLocation.parseList(option.getFirst());
                    option.setSecond(
                            CertificateUserIdLocation.createDisplayValue(
                                    localizedLocations,
                                    locations));
                }
            }
        }
        // ocspURLSource option labels are localized by looking up the option value under the
        // attribute prefix.
        if (attribute.getName().equals("ocspURLSource")) {
            List<Pair<String, String>> options = attribute.getOptions();
            if (options != null && !options.isEmpty()) {
                for (Pair<String, String> option : options) {
                    option.setSecond(
                        messages.getString(CERT_ATTRIBUTE_PREFIX + option.getFirst()));
                }
            }
        }
        // The tenant's current value replaces the declared default, so the form shows the stored
        // setting.
        if (config.containsKey(attribute.getName())) {
            attribute.setDefaultValue(config.get(attribute.getName()));
        }
        // Hints are looked up only when a hint key is defined.
        if (StringUtils.isNotBlank(attribute.getHintKey())) {
            attribute.setHintDisplay(
                    messages.getString(CERT_ATTRIBUTE_HINT_PREFIX + attribute.getHintKey()));
        }
    }

    /**
     * Checks the RSA SHA-256 signature of a dot-separated token: for "a.b.c" the signed bytes are
     * "a.b" and the signature is Base64-decoded from "c".
     */
    protected boolean verifySignature(@Nullable String signingCert, @Nonnull String jwtToken) {
        if (StringUtils.isBlank(jwtToken)) {
            logger.info("empty token.");
            return false;
        }
        int idx = jwtToken.lastIndexOf('.');
        // A missing dot or a trailing dot means there is no signature segment.
        if (idx < 0 || idx >= jwtToken.length() - 1) {
            logger.info("Failed to find signature in jwt Token");
            return false;
        }
        byte[] sigBytes =
                org.apache.commons.codec.binary.Base64
                        .decodeBase64(jwtToken
                                .substring(idx + 1)
                                .getBytes(StandardCharsets.UTF_8));
        // An empty decoded signature is rejected before any certificate parsing.
        if (sigBytes == null || sigBytes.length == 0) {
            logger.info("Unable to decode signature.");
            return false;
        }
        if (StringUtils.isBlank(signingCert)) {
            logger.info("No signing cert provided.");
            return false;
        }
        try {
            // The signing certificate text is converted to PEM format before it is parsed.
            X509Certificate cert = certificateUtils.getCertificateFromPem(
                    CertUtilities.convertCertToPemFormat(signingCert));
            // Uses the project's JCE provider instead of the default provider lookup.
            Signature signer = Signature.getInstance("SHA256withRSA",
                    SecurityProviderHelper.getJceProvider());
            signer.initVerify(cert.getPublicKey());
            signer.update(jwtToken.substring(0, idx).getBytes(StandardCharsets.UTF_8));
            boolean verified = signer.verify(sigBytes);
            if (!verified) {
                logger.debug("Failed to verify token signature.");
            }
            return verified;
        } catch (CertificateException | InvalidKeyException
                | SignatureException | NoSuchAlgorithmException e) {
            // Certificate, key, signature and algorithm errors all produce false rather than an
            // exception.
            logger.info("Exception caught while validating signature "
                    + "Failed to verify signature: " + e.getMessage());
            return false;
        }
    }

    /**
     * Default failure text, overridable by subclasses.
     */
    protected String getAuthErrorMessage() {
        return messages.getString("error.certificate.login.failed");
    }

    /**
     * Adds the default error message only to FAILURE responses with a blank message; null and
     * other statuses pass through unchanged.
     */
    private AuthnAdapterResponse setErrorMessageInResponse(
            @Nullable AuthnAdapterResponse authnAdapterResponse) {
        if(authnAdapterResponse != null) {
            if(authnAdapterResponse.getStatus() == AuthnStatus.FAILURE
                    && StringUtils.isBlank(authnAdapterResponse.getErrorMessage())) {
                authnAdapterResponse.setErrorMessage(getAuthErrorMessage());
            }
        }
        return authnAdapterResponse;
    }
}
