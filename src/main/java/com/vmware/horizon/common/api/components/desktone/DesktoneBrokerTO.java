/*
 * A JSON-mapped record of a broker's connection and SAML settings: host name, admin and metadata
 * URLs or inline metadata, certificate trust options, port, name-ID format and value, version, and
 * an optional resource sync profile id. Every accessor simply reads or writes its field, except
 * the fqdn getter, which falls back to the host taken from the metadata URL. No call order is
 * needed, and fields hold their initial values until set.
 */
package com.vmware.horizon.common.api.components.desktone;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.validation.constraints.NotNull;

import org.apache.commons.lang3.StringUtils;

/**
 * Unknown JSON fields are skipped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DesktoneBrokerTO {
    /**
     * Initial values apply only when JSON omits the field; an explicit null still reaches the
     * setter.
     */
    private static final String DEFAULT_NAME_ID_FORMAT = "urn:oasis:names:tc:SAML:1.1:nameid-format:unspecified";
    /**
     * Kept verbatim as a placeholder expression; nothing in this class fills it in.
     */
    private static final String DEFAULT_NAME_ID_VALUE = "${user.userPrincipalName}";
    @Nullable
    private String fqdn;

    @Nullable
    private String adminUrl;

    /**
     * Enforced only when a bean validator checks the object; the fqdn getter still tests for a
     * blank value itself.
     */
    @NotNull
    private String metaDataUrl;

    @Nullable
    private String metadata;

    @Nullable
    private String acsUrl;

    private boolean usesTrustedCerts = false;

    @Nullable
    private List<String> certThumbprints = null;

    @Nullable
    private String distinguishedName;

    /**
     * Kept as a String, not a number, and defaults to "443".
     */
    private String portNumber = "443";

    private boolean samlEnabled;

    /**
     * Stays 0 when the JSON omits it; a primitive cannot show that the value was absent.
     */
    private int versionNumber;

    @Nonnull
    private String nameIDFormat = DEFAULT_NAME_ID_FORMAT;

    @Nonnull
    private String nameIDValue = DEFAULT_NAME_ID_VALUE;

    private boolean certificateSSOEnabled;

    @Nullable
    private Integer resourceSyncProfileId;

    /**
     * Jackson serializes through this getter, so the derived value is written out even while the
     * field stays blank.
     */
    public String getFqdn() {
        // Without an explicit fqdn, use the host part of the metadata URL
        if (StringUtils.isBlank(fqdn) && !StringUtils.isBlank(metaDataUrl)) {
            String[] parts = StringUtils.split(metaDataUrl, '/');
            // With a scheme the host is the second token ("h:8443"); a URL with no slash at all,
            // such as "h:8443", has just one token, which is used as it stands.
            String host = parts.length > 1 ? parts[1] : parts[0];
            // Cuts off any port, turning "h:8443" into "h".
            return StringUtils.substringBefore(host, ":");
        } else {
            // A blank fqdn is returned unchanged when the metadata URL is blank too, so this can
            // be null or empty.
            return fqdn;
        }
    }

    public void setFqdn(String fqdn) {
        this.fqdn = fqdn;
    }

    public String getAdminUrl() {
        return adminUrl;
    }

    public void setAdminUrl(String adminUrl) {
        this.adminUrl = adminUrl;
    }

    public String getMetaDataUrl() {
        return metaDataUrl;
    }

    public void setMetaDataUrl(String metaDataUrl) {
        this.metaDataUrl = metaDataUrl;
    }

    public String getMetadata() {
        return metadata;
    }

    public void setMetadata(String metadata) {
        this.metadata = metadata;
    }

    @Nullable
    public String getAcsUrl() {
        return acsUrl;
    }

    public void setAcsUrl(@Nullable String acsUrl) {
        this.acsUrl = acsUrl;
    }

    /**
     * The get prefix on a boolean still maps to the JSON property usesTrustedCerts.
     */
    public boolean getUsesTrustedCerts() {
        return usesTrustedCerts;
    }

    public void setUsesTrustedCerts(boolean usesTrustedCerts) {
        this.usesTrustedCerts = usesTrustedCerts;
    }

    /**
     * Returns the stored list itself, so callers share it with this object.
     */
    public List<String> getCertThumbprints() {
        return certThumbprints;
    }

    public void setCertThumbprints(List<String> certThumbprints) {
        this.certThumbprints = certThumbprints;
    }

    public void setSamlEnabled(boolean samlEnabled) {
        this.samlEnabled = samlEnabled;
    }

    public boolean getSamlEnabled() {
        return samlEnabled;
    }

    public String getDistinguishedName() {
        return distinguishedName;
    }

    public void setDistinguishedName(String distinguishedName) {
        this.distinguishedName = distinguishedName;
    }

    public String getPortNumber() {
        return portNumber;
    }

    public void setPortNumber(String portNumber) {
        this.portNumber = portNumber;
    }

    public int getVersionNumber() {
        return versionNumber;
    }

    public void setVersionNumber(int versionNumber) {
        this.versionNumber = versionNumber;
    }

    public String getNameIDFormat() {
        return nameIDFormat;
    }

    public void setNameIDFormat(String nameIDFormat) {
        this.nameIDFormat = nameIDFormat;
    }

    public String getNameIDValue() {
        return nameIDValue;
    }

    public void setNameIDValue(String nameIDValue) {
        this.nameIDValue = nameIDValue;
    }

    /**
     * The is prefix maps to the JSON property certificateSSOEnabled.
     */
    public boolean isCertificateSSOEnabled() {
        return certificateSSOEnabled;
    }

    public void setCertificateSSOEnabled(boolean certificateSSOEnabled) {
        this.certificateSSOEnabled = certificateSSOEnabled;
    }

    @Nullable
    public Integer getResourceSyncProfileId() {
        return resourceSyncProfileId;
    }

    public void setResourceSyncProfileId(@Nullable Integer resourceSyncProfileId) {
        this.resourceSyncProfileId = resourceSyncProfileId;
    }
}
