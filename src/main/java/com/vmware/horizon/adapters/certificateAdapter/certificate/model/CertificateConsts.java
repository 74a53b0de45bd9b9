/*
 * Holds shared string literals as public static final fields so that every user refers to one
 * spelling of each value. The constants carry no logic and are read without an instance.
 */
package com.vmware.horizon.adapters.certificateAdapter.certificate.model;

public class CertificateConsts {
    public static final String KEYSTORE = "keystore";
    public static final String ENABLE_ALTERNATE_UPN = "enableAlternateUPN";
    public static final String ENABLE_CERT_REVOCATION = "enableCertRevocation";
    public static final String ENABLE_CERT_CRL = "enableCertCRL";
    public static final String CRL_LOCATION = "crlLocation";
    public static final String ENABLE_OCSP = "enableOCSP";
    public static final String ENABLE_OCSP_CRL_FAILOVER = "enableOCSPCRLFailover";
    public static final String OCSP_SEND_NONCE = "sendOCSPNonce";
    public static final String REQUEST_TIMEOUT = "requestTimeout";
    public static final String OCSP_SIGNING_CERTS = "ocspSigningCerts";
    public static final String OCSP_SIGNING_CERTS_DISPLAY = "ocspSigningCertsDisplay";
    public static final String OCSP_URL = "ocspURL";
    public static final String OCSP_URL_FROM_CERT = "ocspURLFromCert";
    public static final String OCSP_URL_SOURCE = "ocspURLSource";
    public static final String ENABLE_EMAIL = "enableEmail";
    public static final String USER_ID_SOURCE = "userIdSource";

    /**
     * The value keyStoreFiles has a capital S, unlike KEYSTORE's "keystore", so the two are
     * separate strings.
     */
    public static final String KEYSTORE_FILES = "keyStoreFiles";
    public static final String ENABLE_CONSENT_FORM = "enableConsentForm";
    public static final String VALIDATE_UPN = "validateUpn";
    public static final String CONSENT_FORM = "consentForm";
    public static final String ACTION = "action";
    /**
     * CONSENT_AGREE is "Agree" with a capital A, while AGREE_BUTTON is lowercase "agree". They are
     * distinct strings, so String.equals between them is false.
     */
    public static final String CONSENT_AGREE = "Agree";
    public static final String CERTIFICATE = "certificate";
    public static final String TRUSTED_ISSUERS = "trustedIssuers";
    public static final String CERTIFICATE_POLICIES = "certificatePolicies";
    public static final String PIN = "pin";
    public static final String HINT = "usernamehint";
    public static final String SMARTCARD_READER = "smartcardreader";
    public static final String CONSENT = "consent";
    public static final String AUTHN_CONTEXT = "authnContext";
    public static final String CANCEL_BUTTON = "cancel";
    public static final String AGREE_BUTTON = "agree";
    public static final String ALLOW_CANCEL = "allowCancelLink";
    public static final String CANCEL_MESSAGE = "cancelMsg";
    /**
     * UDID is the only all-uppercase value, so any case-sensitive lookup must use it exactly as
     * written.
     */
    public static final String UDID = "UDID";

}
