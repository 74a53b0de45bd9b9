/*
 * Turns a tenant's string-keyed settings map into typed options for certificate revocation, CRL
 * and OCSP checking. Every value is read once in the constructor and then returned unchanged by
 * plain getters, except for two methods that derive OCSP behavior from the configured URL source.
 */
package com.vmware.horizon.adapters.certificateAdapter.certificate.revocation;

import com.vmware.horizon.adapters.certificateAdapter.certificate.model.OCSPSource;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Settings for cert revocation, CRL, and OCSP checking.
 */
public class RevocationCheckConfig {
    private String tenantId;
    private boolean revocationEnabled;
    private String crlLocation;
    private boolean ocspEnabled;
    private boolean sendNonce;
    private boolean allowCRLFailover;
    private String ocspServerUrl;
    private boolean useCertCrls;
    private OCSPSource ocspSource;

    public RevocationCheckConfig(String tenantId, Map<String, String> config) {
        this.tenantId = tenantId;
        // Boolean.valueOf gives true only for "true" in any letter case, so a missing key or any
        // other text turns that feature off.
        this.revocationEnabled = Boolean.valueOf(config.get("enableCertRevocation"));
        // Stored as given, without trimming, unlike the OCSP URL below.
        this.crlLocation = config.get("crlLocation");
        this.ocspEnabled = Boolean.valueOf(config.get("enableOCSP"));
        this.sendNonce = Boolean.valueOf(config.get("sendOCSPNonce"));
        this.allowCRLFailover = Boolean.valueOf(config.get("enableOCSPCRLFailover"));
        // A blank or whitespace-only URL becomes null, so callers only need to test for null.
        this.ocspServerUrl = StringUtils.trimToNull(config.get("ocspURL"));
        this.ocspSource = OCSPSource.parseValue(config.get("ocspURLSource"));
        this.useCertCrls =  Boolean.valueOf(config.get("enableCertCRL"));
    }

    public String getTenantId() {
        return tenantId;
    }

    public boolean isRevocationEnabled() {
        return this.revocationEnabled;
    }

    public String getCrlLocation() {
        return this.crlLocation;
    }

    public boolean ocspEnabled() {
        return this.ocspEnabled;
    }

    public boolean sendNonce() {
        return this.sendNonce;
    }

    public boolean allowCRLFailover() {
        return this.allowCRLFailover;
    }

    public String getOcspServerUrl() {
        return this.ocspServerUrl;
    }

    /**
     * True for the three sources that read the responder URL from the certificate; any other
     * source, including null, gives false.
     */
    public boolean useOCSPInCert() {
        return this.ocspSource == OCSPSource.CERT_ONLY_OPTIONAL
                || this.ocspSource == OCSPSource.CERT_ONLY_REQUIRED
                || this.ocspSource == OCSPSource.CERT_AND_CONFIG;
    }

    /**
     * Gives false for CERT_ONLY_OPTIONAL and for any source not listed, including null.
     */
    public boolean isOCSPRequired() {
        return this.ocspSource == OCSPSource.CONFIG_ONLY
                || this.ocspSource == OCSPSource.CERT_AND_CONFIG
                || this.ocspSource == OCSPSource.CERT_ONLY_REQUIRED;

    }

    public boolean useCertCrls() {
        return this.useCertCrls;
    }
}
