/*
 * Holds process-wide settings for suite tokens in static fields: token lifetimes, the principal
 * separator, the key and revocation URLs, and flags for test signing, certificate trust, localhost
 * and tenant in revoke requests. Most setters are instance methods that still write the static
 * fields. Configuring any instance, such as one bound from JSON with unknown properties ignored,
 * therefore changes what every static getter returns.
 */
package com.vmware.horizon.common.api.token;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.common.base.Preconditions;

import java.nio.charset.Charset;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.StringUtils;

/**
 * Global configuration for the {@link SuiteToken}
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Deprecated
public class SuiteTokenConfiguration {

    static public final String asciiEnc = "US-ASCII";
    static public final String utf8Enc = "UTF-8";
    /**
     * Both are charsets every Java platform must support, so these lookups do not throw.
     */
    static public final Charset asciiCharset = Charset.forName("US-ASCII");
    static public final Charset utf8Charset = Charset.forName("UTF-8");
    /**
     * 300 seconds is five minutes after issue; device tokens use the same default.
     */
    private static long ttl = 300;  // TTL in seconds from issue.
    private static long deviceTtl = 300;  // Device token TTL in seconds from issue.
    private static String prnSep = "@"; // Principal separator.

    // Allow test signing.
    private static boolean allowTestSigning = false;

    // URL for the Proxy serving public key
    private static String publicKeyUrl = null;

    // URL used for the revoke check service
    private static String revokeCheckUrl = null;

    // Configuration whether to trust all certificates
    private static boolean trustAllSslCerts = false;

    // Configuration whether to allow localhost
    private static boolean allowLocalhost = false;

    // Whether the HTTP client settings changed since the flag was last reset
    private static boolean httpClientConfigUpdated = true;

    // Configuration whether to allow including tenant in auth token revoke request
    private static boolean includeTenantInRevokeRequest = false;

    public SuiteTokenConfiguration() {

    }

    public static long getTtl() {
        return ttl;
    }

    public void setTtl(long ttl) {
        this.ttl = ttl;
    }

    public static String getPrnSep() {
        return prnSep;
    }

    public void setPrnSep(@Nonnull String prnSep) {
        Preconditions.checkNotNull(prnSep);
        this.prnSep = prnSep;
    }

    public static boolean isAllowTestSigning() {
        return allowTestSigning;
    }

    public void setAllowTestSigning(boolean allowTestSigning) {
        this.allowTestSigning = allowTestSigning;
    }

    public static String getPublicKeyUrl() {
        return publicKeyUrl;
    }

    public void setPublicKeyUrl(String publicKeyUrl) {
        this.publicKeyUrl = publicKeyUrl;
    }

    public static String getRevokeCheckUrl() {
        return revokeCheckUrl;
    }

    public void setRevokeCheckUrl(String revokeCheckUrl) {
        this.revokeCheckUrl = revokeCheckUrl;
    }

    public static boolean isIncludeTenantInRevokeRequest() {
        return includeTenantInRevokeRequest;
    }

    /**
     * Unlike most setters here, this one is static and writes through the class name.
     */
    public static void setIncludeTenantInRevokeRequest(boolean includeTenantInRevokeRequest) {
        SuiteTokenConfiguration.includeTenantInRevokeRequest = includeTenantInRevokeRequest;
    }

    public static boolean isTrustAllSslCerts() {
        return trustAllSslCerts;
    }

    public void setTrustAllSslCerts(boolean trustAllSslCerts) {
        SuiteTokenConfiguration.trustAllSslCerts = trustAllSslCerts;
        // Marks the HTTP client settings as changed. The flag starts true and stays true until
        // resetHttpClientConfigUpdated clears it, so package code can check
        // isHttpClientConfigUpdated to see when new settings apply.
        httpClientConfigUpdated = true;
    }

    public static boolean isAllowLocalhost() {
        return allowLocalhost;
    }

    public void setAllowLocalhost(boolean allowLocalhost) {
        SuiteTokenConfiguration.allowLocalhost = allowLocalhost;
        httpClientConfigUpdated = true;
    }

    public void setDeviceTtl(long deviceTtl) {
        SuiteTokenConfiguration.deviceTtl = deviceTtl;
    }

    public static long getDeviceTtl() {
        return deviceTtl;
    }

    /**
     * A blank client id (null, empty or whitespace) selects ttl, and anything else selects
     * deviceTtl; for example "abc" gives deviceTtl, which is 300 by default.
     */
    public static long getTtlForToken(String clientId) {
        if (StringUtils.isBlank(clientId)) {
            return ttl;
        }
        return deviceTtl;
    }

    /**
     * Package-private; only setTrustAllSslCerts and setAllowLocalhost set the flag again after
     * this clears it.
     */
    static void resetHttpClientConfigUpdated() {
        httpClientConfigUpdated = false;
    }

    static boolean isHttpClientConfigUpdated() {
        return httpClientConfigUpdated;
    }
}
