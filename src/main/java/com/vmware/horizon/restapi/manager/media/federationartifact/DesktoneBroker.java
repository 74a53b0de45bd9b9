/*
 * Holds the settings of a Desktone broker as read from JSON: the metadata URL and content,
 * certificate thumbprints, distinguished name, port, SAML and certificate SSO flags, version,
 * NameID format and value, and the ACS, admin and FQDN addresses. The private no-argument
 * constructor sets the defaults. The public constructor calls it first, so fields it does not
 * take, such as the NameID pair, keep those defaults. Unknown JSON properties are skipped on read
 * rather than failing.
 */
package com.vmware.horizon.restapi.manager.media.federationartifact;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import javax.annotation.Nullable;
import javax.validation.constraints.NotNull;

/**
 * Represents a Desktone broker.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DesktoneBroker {
    /**
     * NotNull is enforced only where bean validation is run; neither constructor checks it.
     */
    @NotNull
    private String metaDataUrl;
    @Nullable
    private String metadata;
    @Nullable
    private List<String> certThumbprints;
    @Nullable
    private String distinguishedName;
    private String portNumber;
    private boolean samlEnabled;
    private boolean usesTrustedCerts;
    private int versionNumber;
    private String nameIDFormat;
    private String nameIDValue;
    private boolean certificateSSOEnabled;
    @Nullable
    private String acsUrl;

    @Nullable
    private String adminUrl;

    @Nullable
    private String fqdn;


    //Default Ctor for Jackson JSON
    private DesktoneBroker() {
        // Jackson can call this private constructor. The defaults below apply to any instance it
        // builds, before JSON values overwrite them.
        this.certThumbprints = null;
        this.usesTrustedCerts = false;
        this.portNumber = "443";
        this.nameIDFormat = "urn:oasis:names:tc:SAML:1.1:nameid-format:unspecified";
        // The ${user.userPrincipalName} text is stored as it is; nothing here substitutes it.
        this.nameIDValue = "${user.userPrincipalName}";
    }

    public DesktoneBroker(String fqdn, String adminUrl, String metaDataUrl, String metadata, List<String> certThumbprints, String distinguishedName,
                          String portNumber, boolean samlEnabled, int versionNumber) {
        this();
        this.fqdn = fqdn;
        this.adminUrl = adminUrl;
        this.metaDataUrl = metaDataUrl;
        this.metadata = metadata;
        this.certThumbprints = certThumbprints;
        this.distinguishedName = distinguishedName;
        // Overwrites the 443 default with the given port, even when that argument is null.
        this.portNumber = portNumber;
        this.samlEnabled = samlEnabled;
        this.versionNumber = versionNumber;
    }

    public String getFqdn() {
        return fqdn;
    }

    public String getAdminUrl() {
        return adminUrl;
    }

    public String getMetaDataUrl() {
        return metaDataUrl;
    }

    @Nullable
    public String getMetadata() {
        return metadata;
    }

    @Nullable
    public List<String> getCertThumbprints() {
        return certThumbprints;
    }

    public String getDistinguishedName() {
        return distinguishedName;
    }

    public String getPortNumber() {
        return portNumber;
    }

    public boolean isSamlEnabled() {
        return samlEnabled;
    }

    public int getVersionNumber() {
        return versionNumber;
    }

    public Boolean getUsesTrustedCerts() {
        return usesTrustedCerts;
    }

    /**
     * The getter boxes the primitive flag, and this setter unboxes its argument, so passing null
     * throws NullPointerException.
     */
    public void setUsesTrustedCerts(Boolean usesTrustedCerts) {
        this.usesTrustedCerts = usesTrustedCerts;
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

    public boolean isCertificateSSOEnabled() {
        return certificateSSOEnabled;
    }

    /**
     * Neither constructor sets certificateSSOEnabled or acsUrl, so they start as false and null
     * until their setters run.
     */
    public void setCertificateSSOEnabled(boolean certificateSSOEnabled) {
        this.certificateSSOEnabled = certificateSSOEnabled;
    }

    @Nullable
    public String getAcsUrl() {
        return acsUrl;
    }

    public void setAcsUrl(@Nullable String acsUrl) {
        this.acsUrl = acsUrl;
    }

}
