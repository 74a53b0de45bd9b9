/*
 * Holds the onboarding settings for one tenant: host and port, admin credentials, domains to sync,
 * assertion consumer service URL, SAML NameID format and value, and metadata and certificate trust
 * settings. Bean Validation annotations carry message keys rather than texts, so a validator run
 * over an instance reports those keys. Unknown JSON properties are dropped during Jackson binding.
 * equals and hashCode compare only the connection, credential, domain and NameID fields, so two
 * tenants differing only in metadata, trust settings or the configured flag compare equal.
 */
package com.vmware.horizon.catalog.rest.media.desktone;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.validator.constraints.NotBlank;
import org.hibernate.validator.constraints.NotEmpty;
import org.hibernate.validator.constraints.Range;

/**
 * Class that represent entity to hold onboard Information for a given Desktone Tenant {@link DesktoneTenant}
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DesktoneTenant {

   @NotBlank(message = "resourceSync.profile.integration.desktone.host.notNull")
   private String desktoneTenantHost;

   @Range(min = 0L, max = 65535L, message = "resourceSync.profile.integration.desktone.port.invalidValue")
   private Integer desktoneTenantPort = 443;

   @NotBlank(message = "resourceSync.profile.integration.desktone.admin.notNull")
   private String tenantAdminUserName;

   @NotBlank(message = "resourceSync.profile.integration.desktone.password.notNull")
   private String tenantAdminPassword;

   @NotBlank(message = "resourceSync.profile.integration.desktone.adminDomain.notNull")
   private String tenantAdminDomain;

   @NotEmpty(message = "resourceSync.profile.integration.desktone.domains.notEmpty")
   private List<String> domainsToSync;

   @NotBlank(message = "resourceSync.profile.integration.desktone.acs.notNull")
   private String assertionConsumerServiceURL;

   /**
    * Has no constraint and no default, so it stays null until setDesktoneTenantId is called.
    */
   private String desktoneTenantId;

   private boolean certificateSSOEnabled;

   /**
    * The constructor sets this to true; equals, hashCode and toString all leave it out.
    */
   private boolean isConfigured;

   @NotBlank(message = "resourcesync.profile.message.invalid.custom_id_mappings")
   private String nameIDFormat = "urn:oasis:names:tc:SAML:1.1:nameid-format:unspecified";

   /**
    * The ${user.userPrincipalName} text is kept literally; nothing in this class substitutes it.
    */
   @NotBlank(message = "resourcesync.profile.message.invalid.custom_id_mappings")
   private String nameIDValue = "${user.userPrincipalName}";

   @Nullable
   private String metadata;
   private boolean usesTrustedCerts;
   private String metaDataUrl;

   /**
    * Starts null; toString prints null for it, but [] for an empty list.
    */
   @Nullable
   private List<String> certThumbprints = null;

   /**
    * Runs setConfigured so a new tenant, including one built by deserialization through this
    * constructor, starts flagged as configured.
    */
   public DesktoneTenant() {
      // true by default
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

   /**
    * Stores the caller's list reference, so later changes to that list show through the getter.
    */
   public void setCertThumbprints(@Nullable List<String> certThumbprints) {
      this.certThumbprints = certThumbprints;
   }

   public void setConfigured(boolean configured) {
      isConfigured = configured;
   }

   @Nullable
   public List<String> getCertThumbprints() {
      return certThumbprints;
   }

   /**
    * Checks identity, then exact class so a subclass instance never equals a DesktoneTenant, then
    * the eleven fields via EqualsBuilder; domainsToSync uses List.equals, so ["a","b"] and
    * ["b","a"] differ.
    */
   @Override
   public boolean equals(Object o) {

      if (this == o) {
         return true;
      }
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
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
         .append(certificateSSOEnabled, that.certificateSSOEnabled)
         .append(nameIDFormat, that.nameIDFormat)
         .append(nameIDValue, that.nameIDValue)
         .isEquals();
   }

   /**
    * Hashes the same eleven fields that equals compares, so equal tenants get equal hashes; 17 and
    * 37 are the odd seed and multiplier HashCodeBuilder requires. nameIDValue comes before
    * nameIDFormat here, which alters the hash value but not its agreement with equals.
    */
   @Override
   public int hashCode() {
      return new HashCodeBuilder(17, 37)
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
    * Writes the literal ENCRYPTED in place of tenantAdminPassword, so the stored password never
    * appears in the output, while metadata and certThumbprints are printed as they are and
    * isConfigured is left out.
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
