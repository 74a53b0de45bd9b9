/*
 * Mutable transfer object describing one broker: host name, admin and metadata locations,
 * certificate trust settings, distinguished name, port, SAML flag and version. Jackson ignores
 * unknown JSON properties when reading it. The @Nullable and @NotNull marks record which fields
 * may be absent, and @NotNull is enforced only when a Bean Validation validator is run. Unset
 * values default to no trusted certificates, null thumbprints, port "443", SAML off and version 0.
 */
package com.vmware.horizon.common.api.components.desktone;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import javax.annotation.Nullable;
import javax.validation.constraints.NotNull;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DesktoneBrokerTO {
    @Nullable private String fqdn;
    @Nullable private String adminUrl;
    @NotNull private String metaDataUrl;
    @Nullable private String metadata;
    private boolean usesTrustedCerts = false;
    /**
     * Starts as null, not as an empty list, so readers must check for null before iterating.
     */
    @Nullable private List<String> certThumbprints = null;
    @Nullable private String distinguishedName;
    /**
     * Held as text rather than a number, with "443" used when no port is set.
     */
    private String portNumber = "443";
    /**
     * Starts false when not set; its getter uses the get prefix instead of is.
     */
    private boolean samlEnabled;
    /**
     * Starts at 0 when not set.
     */
    private int versionNumber;

    public String getFqdn() {
        return fqdn;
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

    /**
     * Uses get instead of is for a boolean; Jackson still maps it to the usesTrustedCerts
     * property.
     */
    public boolean getUsesTrustedCerts() {
        return usesTrustedCerts;
    }

    public void setUsesTrustedCerts(boolean usesTrustedCerts) {
        this.usesTrustedCerts = usesTrustedCerts;
    }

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
}
