/*
 * Describes one broker server: its host name and port, the admin and SAML metadata URLs built from
 * them, the fetched metadata and certificate thumbprint, and a few capability flags. Setting the
 * host name or the port rebuilds both URLs through updateURLs, so the URLs follow the latest host
 * and port unless they are set directly afterwards. Jackson reads and writes the fields directly
 * rather than through the accessors. equals, hashCode and toString all cover every instance field.
 */
package com.vmware.horizon.connector.model.resourcesync.view;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * With setters and creators hidden, Jackson stores the URL fields exactly as given and never calls
 * updateURLs.
 */
@JsonAutoDetect(creatorVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE,
        fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class ViewBroker implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    private String fqdn;
    private String adminUrl;
    private String metaDataUrl;
    private String metadata;
    private String certThumbprint;

    private boolean samlEnabled;
    private boolean htmlClientInstalled;
    private String distinguishedName;

    private static final String ADMIN_URL = "/admin";
    private static final String SCHEME = "https://";

    private String versionNumber;

    /**
     * Any value set here is replaced by the next setFqdn or setPortNumber call.
     */
    public void setAdminUrl(String adminUrl) {
        this.adminUrl = adminUrl;
    }

    public void setMetaDataUrl(String metaDataUrl) {
        this.metaDataUrl = metaDataUrl;
    }

    /**
     * Defaults to 443, so a broker given only a host name still gets complete URLs.
     */
    private String portNumber = "443";

    public String getFqdn() {
        return fqdn;
    }

    /**
     * Host and port may be set in either order, and both URLs reflect the last pair. A URL set
     * directly survives only if it is set after both.
     */
    public void setFqdn(String fqdn) {
        this.fqdn = fqdn;
        updateURLs();
    }

    public void updateURLs() {
        this.metaDataUrl =
                SCHEME + fqdn + ":" + portNumber + "/SAML/metadata/sp.xml";

        this.adminUrl = SCHEME + fqdn + ":" + portNumber + ADMIN_URL;
    }

    public String getAdminUrl() {
        return adminUrl;
    }

    public String getMetaDataUrl() {
        return metaDataUrl;
    }

    public String getMetadata() {
        return metadata;
    }

    public void setMetadata(String metadata) {
        this.metadata = metadata;
    }


    public String getCertThumbprint() {
        return certThumbprint;
    }

    public void setCertThumbprint(String certThumbprint) {
        this.certThumbprint = certThumbprint;
    }

    public void setSamlEnabled(boolean samlEnabled) {
        this.samlEnabled = samlEnabled;
    }

    public boolean getSamlEnabled() {
        return samlEnabled;
    }

    public boolean isHtmlClientInstalled() {
        return htmlClientInstalled;
    }

    public void setHtmlClientInstalled(boolean htmlClientInstalled) {
        this.htmlClientInstalled = htmlClientInstalled;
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
        updateURLs();
    }

    public String getVersionNumber() {
        return versionNumber;
    }

    public void setVersionNumber(String versionNumber) {
        this.versionNumber = versionNumber;
    }

    @Override
    public String toString() {
        // Reflection prints every instance field, including the full metadata text.
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ViewBroker that = (ViewBroker) o;

        // Compares all ten instance fields, the derived URLs included. Two brokers with the same
        // host and port therefore still differ if one of them had a URL overwritten.
        return new EqualsBuilder().append(this.samlEnabled, that.samlEnabled).append(this.htmlClientInstalled, that.htmlClientInstalled)
                .append(fqdn, that.fqdn).append(adminUrl, that.adminUrl).append(metaDataUrl, that.metaDataUrl)
                .append(metadata, that.metadata).append(certThumbprint, that.certThumbprint)
                .append(distinguishedName, that.distinguishedName).append(versionNumber, that.versionNumber)
                .append(portNumber, that.portNumber).isEquals();
    }

    @Override
    public int hashCode() {
        // Hashes the same ten fields as equals, which keeps the two consistent for hash-based
        // collections.
        return new HashCodeBuilder(17, 37).append(fqdn).append(adminUrl).append(metaDataUrl).append(metadata)
                .append(certThumbprint).append(htmlClientInstalled).append(samlEnabled).append(distinguishedName)
                .append(versionNumber).append(portNumber).toHashCode();
    }

}
