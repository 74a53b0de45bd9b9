/*
 * Holds one tenant's connection, admin-credential, domain and SAML settings as a bean that Jackson
 * fills from JSON and that Hibernate Validator checks through the field constraints. Callers fill
 * it through the setters. When an incoming copy still carries the fixed password placeholder,
 * repopulateSensitiveData restores the admin password from a stored bean. Tenants sort by host
 * name with case ignored. toString prints a literal in place of the password.
 */
package com.vmware.horizon.connector.model.resourcesync.desktone;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vmware.horizon.connector.model.ConfigBean;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.validator.constraints.NotBlank;
import org.hibernate.validator.constraints.NotEmpty;
import org.hibernate.validator.constraints.Range;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DesktoneTenant extends ConfigBean implements Comparable<DesktoneTenant>{
	/**
	 * NotBlank rejects null, empty and whitespace-only values, and the same holds for each
	 * NotBlank field below.
	 */
	@NotBlank(message = "resourceSync.profile.integration.desktone.host.notNull")
	private String desktoneTenantHost;

	/**
	 * Range is inclusive, so 0 and 65535 both pass. A null port is not rejected by Range. The
	 * default of 443 lets a bean built without a port still validate.
	 */
	@Range(min = 0, max = 65535, message="resourceSync.profile.integration.desktone.port.invalidValue")
	private Integer desktoneTenantPort = 443;

	@NotBlank(message = "resourceSync.profile.integration.desktone.admin.notNull")
	private String tenantAdminUserName;

	@NotBlank(message = "resourceSync.profile.integration.desktone.password.notNull")
	private String tenantAdminPassword;

	@NotBlank(message = "resourceSync.profile.integration.desktone.adminDomain.notNull")
	private String tenantAdminDomain;

	/**
	 * NotEmpty requires a non-null list with at least one element. The entries themselves are not
	 * checked, so a list holding a single blank string passes.
	 */
	@NotEmpty(message = "resourceSync.profile.integration.desktone.domains.notEmpty")
	private List<String> domainsToSync;

	@NotBlank(message = "resourceSync.profile.integration.desktone.acs.notNull")
	private String assertionConsumerServiceURL;

	/**
	 * No constraint, so this may stay null through validation and into equals, hashCode and
	 * toString.
	 */
	private String desktoneTenantId;

	private boolean certificateSSOEnabled;

        //SAML attributes
	@NotBlank(message = "resourcesync.profile.message.invalid.custom_id_mappings")
	private String nameIDFormat = "urn:oasis:names:tc:SAML:1.1:nameid-format:unspecified";

	/**
	 * This field and nameIDFormat above both start with non-blank defaults and share one message
	 * key, so blanking either one reports the same key. The default here is kept as a literal
	 * template string, and nothing in this class expands it.
	 */
	@NotBlank(message = "resourcesync.profile.message.invalid.custom_id_mappings")
	private String nameIDValue = "${user.userPrincipalName}";

	/**
	 * Nullable marks this as an annotation only; no constraint requires it.
	 */
	@Nullable
	private String metadata;

	private boolean usesTrustedCerts;

	private String metaDataUrl;

	/**
	 * Starts as null, and equals and hashCode leave it out, so two tenants that differ only in
	 * thumbprints compare equal.
	 */
	@Nullable
    private List<String> certThumbprints = null;

	/**
	 * Jackson builds instances through this no-arg constructor, so every deserialized tenant is
	 * also marked configured.
	 */
	public DesktoneTenant() {
		setConfigured(true);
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

	public void setTenantAdminPassword(String password) {
		this.tenantAdminPassword = password;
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

	/**
	 * Nonnull here and on the setter is only an annotation. The setter does not check its
	 * argument, so the NotBlank constraint is what catches a null.
	 */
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
		return certThumbprints;
	}

	/**
	 * The password is copied from the given bean only when this bean's password equals the
	 * placeholder, the same constant AppsConfig.cloneWithoutSensitiveData writes. Any other value,
	 * including null, is kept as entered. The argument must be a DesktoneTenant or the cast throws
	 * ClassCastException, and a null argument throws when the placeholder matches.
	 */
	public void repopulateSensitiveData(ConfigBean desktoneTenant) {
		if("_PASSWORD_PLACEHOLDER_J94SP2QO45E6R8X2M_"
				.equals(this.getTenantAdminPassword())) {
			this.setTenantAdminPassword(((DesktoneTenant)desktoneTenant).getTenantAdminPassword());
		}
	}

	/**
	 * Only the exact same class matches, so a subclass instance is never equal. Thirteen fields
	 * are compared, and usesTrustedCerts, certThumbprints and the ConfigBean state are not.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		DesktoneTenant that = (DesktoneTenant) o;

		return new EqualsBuilder()
				.append(desktoneTenantHost, that.desktoneTenantHost)
				.append(desktoneTenantPort, that.desktoneTenantPort)
				.append(tenantAdminUserName, that.tenantAdminUserName)
				.append(tenantAdminPassword, that.tenantAdminPassword)
				.append(tenantAdminDomain, that.tenantAdminDomain)
				.append(domainsToSync, that.domainsToSync)
				.append(assertionConsumerServiceURL, that.assertionConsumerServiceURL)
				.append(desktoneTenantId, that.desktoneTenantId)
				.append(certificateSSOEnabled,that.certificateSSOEnabled)
				.append(nameIDFormat, that.nameIDFormat)
				.append(nameIDValue, that.nameIDValue)
				.append(metadata, that.metadata)
				.append(metaDataUrl, that.metaDataUrl)
				.isEquals();
	}

	/**
	 * Starts from 17 and, for each value, multiplies the running total by 37 and adds that value's
	 * hash. It mixes in ConfigBean's hash and eleven fields; metadata, metaDataUrl,
	 * usesTrustedCerts and certThumbprints are left out.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37)
				.appendSuper(super.hashCode())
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

	/**
	 * Both hosts are lower-cased before comparing, so "Host.A" and "host.a" give 0 even if every
	 * other field differs. Both hosts must be non-null, or toLowerCase throws a
	 * NullPointerException.
	 */
	@Override
	public int compareTo(DesktoneTenant o) {
		return getDesktoneTenantHost().toLowerCase().compareTo(o.getDesktoneTenantHost().toLowerCase());
	}

	/**
	 * The password slot always prints the word ENCRYPTED whatever the stored value. Every other
	 * field, including the metadata text, is printed as held.
	 */
	@Override
	public String toString() {
		return "DesktoneTenant{" +
				"desktoneTenantHost='" + desktoneTenantHost + '\'' +
				", desktoneTenantPort=" + desktoneTenantPort +
				", tenantAdminUserName='" + tenantAdminUserName + '\'' +
				", tenantAdminPassword='" + "ENCRYPTED" + '\'' +
				", tenantAdminDomain='" + tenantAdminDomain + '\'' +
				", domainsToSync=" + domainsToSync +
				", assertionConsumerServiceURL='" + assertionConsumerServiceURL + '\'' +
				", desktoneTenantId='" + desktoneTenantId + '\'' +
				", certificateSSOEnabled=" + certificateSSOEnabled +
				", nameIDFormat='" + nameIDFormat + '\'' +
				", nameIDValue='" + nameIDValue + '\'' +
				", metadata='" + metadata + '\'' +
				", usesTrustedCerts=" + usesTrustedCerts +
				", metaDataUrl='" + metaDataUrl + '\'' +
				", certThumbprints=" + certThumbprints +
				'}';
	}
}
