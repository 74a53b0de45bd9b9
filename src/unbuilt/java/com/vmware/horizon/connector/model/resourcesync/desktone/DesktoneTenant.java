/*
 * Describes one tenant connection: host and port, admin credentials, domains to sync, and
 * SAML-style SSO settings such as the assertion consumer URL, NameID format and value, metadata
 * and certificate thumbprints. Instances are validated through their annotations, sorted by host
 * through compareTo, and compared through equals on the connection, credential and NameID fields.
 * repopulateSensitiveData restores a masked admin password from a stored tenant when the current
 * one holds the placeholder. The owning config decides which stored tenant to pair with by
 * matching hosts.
 */
package com.vmware.horizon.connector.model.resourcesync.desktone;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vmware.horizon.connector.model.ConfigBean;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.validation.constraints.NotNull;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.validator.constraints.NotBlank;
import org.hibernate.validator.constraints.NotEmpty;
import org.hibernate.validator.constraints.Range;

/**
 * Jackson skips JSON properties that have no matching field instead of failing, so input with
 * extra keys still binds.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DesktoneTenant extends ConfigBean implements Comparable<DesktoneTenant> {

    @NotBlank(message = "resourceSync.profile.integration.desktone.host.notNull")
    private String desktoneTenantHost;

    @Range(min = 0, max = 65535, message = "resourceSync.profile.integration.desktone.port.invalidValue")
    private Integer desktoneTenantPort = 443;

    @NotBlank(message = "resourceSync.profile.integration.desktone.admin.notNull")
    private String tenantAdminUserName;

    /**
     * Must be non-blank to validate, and the placeholder text is non-blank too, so a masked tenant
     * still passes validation.
     */
    @NotBlank(message = "resourceSync.profile.integration.desktone.password.notNull")
    private String tenantAdminPassword;

    @NotBlank(message = "resourceSync.profile.integration.desktone.adminDomain.notNull")
    private String tenantAdminDomain;

    @NotEmpty(message = "resourceSync.profile.integration.desktone.domains.notEmpty")
    private List<String> domainsToSync;

    @NotBlank(message = "resourceSync.profile.integration.desktone.acs.notNull")
    private String assertionConsumerServiceURL;
    /**
     * The tenant ID and the certificate SSO flag have no constraints; certificateSSOEnabled starts
     * false.
     */
    private String desktoneTenantId;
    private boolean certificateSSOEnabled;

    @NotNull(message = "resourceSync.profile.integration.desktone.nameIdFormat.notNull")
    private String nameIDFormat = "urn:oasis:names:tc:SAML:1.1:nameid-format:unspecified";

    /**
     * Kept as the literal ${...} text; nothing in this class expands it.
     */
    @NotNull(message = "resourceSync.profile.integration.desktone.nameIdValue.notNull")
    private String nameIDValue = "${user.userPrincipalName}";

    @Nullable
    private String metadata;

    private boolean usesTrustedCerts;

    private String metaDataUrl;

    /**
     * Null by default, which is distinct from an empty list; getCertThumbprints returns whatever
     * reference was set.
     */
    @Nullable
    private List<String> certThumbprints = null;

    /**
     * Every tenant built through this constructor starts marked configured through ConfigBean's
     * setter.
     */
    public DesktoneTenant() {
        this.setConfigured(true);
    }

    public String getAssertionConsumerServiceURL() {
        return assertionConsumerServiceURL;
    }

    public void setAssertionConsumerServiceURL(String assertionConsumerServiceURL) {
        this.assertionConsumerServiceURL = assertionConsumerServiceURL;
    }

    public String getTenantAdminDomain() {
        return tenantAdminDomain;
    }

    public void setTenantAdminDomain(String tenantAdminDomain) {
        this.tenantAdminDomain = tenantAdminDomain;
    }

    public String getDesktoneTenantHost() {
        return desktoneTenantHost;
    }

    public void setDesktoneTenantHost(String desktoneTenantHost) {
        this.desktoneTenantHost = desktoneTenantHost;
    }

    public Integer getDesktoneTenantPort() {
        return desktoneTenantPort;
    }

    public void setDesktoneTenantPort(Integer desktoneTenantPort) {
        this.desktoneTenantPort = desktoneTenantPort;
    }

    public String getTenantAdminUserName() {
        return tenantAdminUserName;
    }

    public void setTenantAdminUserName(String tenantAdminUserName) {
        this.tenantAdminUserName = tenantAdminUserName;
    }

    public String getTenantAdminPassword() {
        return tenantAdminPassword;
    }

    public void setTenantAdminPassword(String tenantAdminPassword) {
        this.tenantAdminPassword = tenantAdminPassword;
    }

    public String getDesktoneTenantId() {
        return desktoneTenantId;
    }

    public void setDesktoneTenantId(String desktoneTenantId) {
        this.desktoneTenantId = desktoneTenantId;
    }

    public List<String> getDomainsToSync() {
        return domainsToSync;
    }

    public void setDomainsToSync(List<String> domainsToSync) {
        this.domainsToSync = domainsToSync;
    }

    public boolean isCertificateSSOEnabled() {
        return certificateSSOEnabled;
    }

    public void setCertificateSSOEnabled(boolean certificateSSOEnabled) {
        this.certificateSSOEnabled = certificateSSOEnabled;
    }

    @Nonnull
    public String getNameIDFormat() {
        return nameIDFormat;
    }

    public void setNameIDFormat(@Nonnull String nameIDFormat) {
        this.nameIDFormat = nameIDFormat;
    }

    @Nonnull
    public String getNameIDValue() {
        return nameIDValue;
    }

    public void setNameIDValue(@Nonnull String nameIDValue) {
        this.nameIDValue = nameIDValue;
    }

    @Nullable
    public String getMetadata() {
        return metadata;
    }

    public void setMetadata(@Nullable String metadata) {
        this.metadata = metadata;
    }

    public String getMetaDataUrl() {
        return metaDataUrl;
    }

    public void setMetaDataUrl(String metaDataUrl) {
        this.metaDataUrl = metaDataUrl;
    }

    public boolean isUsesTrustedCerts() {
        return usesTrustedCerts;
    }

    public void setUsesTrustedCerts(boolean usesTrustedCerts) {
        this.usesTrustedCerts = usesTrustedCerts;
    }

    public void setCertThumbprints(@Nullable List<String> certThumbprints) {
        this.certThumbprints = certThumbprints;
    }

    @Nullable
    public List<String> getCertThumbprints() {
        return this.certThumbprints;
    }

    @Override
    public void repopulateSensitiveData(ConfigBean desktoneTenant) {
        // Only a password equal to the placeholder is replaced, so a real password entered after
        // masking is kept; the cast throws ClassCastException for any other ConfigBean type.
        if("_PASSWORD_PLACEHOLDER_J94SP2QO45E6R8X2M_".equals(this.getTenantAdminPassword())) {
            this.setTenantAdminPassword(((DesktoneTenant)desktoneTenant).getTenantAdminPassword());
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DesktoneTenant that = (DesktoneTenant) o;
        // Compares only the eleven fields listed here; metadata, usesTrustedCerts, metaDataUrl and
        // certThumbprints are not compared, so tenants that differ only in those fields are equal.
        return new EqualsBuilder()
                .append(desktoneTenantHost, that.desktoneTenantHost)
                .append(desktoneTenantPort, that.desktoneTenantPort)
                .append(tenantAdminUserName, that.tenantAdminUserName)
                .append(tenantAdminPassword, that.tenantAdminPassword)
                .append(tenantAdminDomain, that.tenantAdminDomain)
                .append(domainsToSync, that.domainsToSync)
                .append(assertionConsumerServiceURL, that.assertionConsumerServiceURL)
                .append(desktoneTenantId, that.desktoneTenantId)
                .append(certificateSSOEnabled, that.certificateSSOEnabled)
                .append(nameIDFormat, that.nameIDFormat)
                .append(nameIDValue, that.nameIDValue)
                .isEquals();
    }

    @Override
    public int hashCode() {
        // Seeds 17 and 37 are the odd pair HashCodeBuilder requires; the parent's hash is folded
        // in first, then the same eleven fields that equals compares.
        return new HashCodeBuilder(17, 37).appendSuper(super.hashCode())
                .append(desktoneTenantHost)
                .append(desktoneTenantPort)
                .append(tenantAdminUserName)
                .append(tenantAdminPassword)
                .append(tenantAdminDomain)
                .append(domainsToSync)
                .append(assertionConsumerServiceURL)
                .append(desktoneTenantId)
                .append(certificateSSOEnabled)
                .append(nameIDValue)
                .append(nameIDFormat)
                .toHashCode();
    }

    @Override
    public int compareTo(DesktoneTenant o) {
        // Orders by host with both sides lower-cased, so "HostA" and "hosta" compare as 0; a null
        // host on either side throws NullPointerException.
        return this.getDesktoneTenantHost().toLowerCase().compareTo(o.getDesktoneTenantHost().toLowerCase());
    }
}
