/*
 * Represents an identity provider that is configured by hand from SAML settings, and carries those
 * settings on top of the shared fields in IdentityProviderSummary. Every constructor sets the
 * provider type to MANUAL. The 21-argument constructor delegates to the 22-argument one with a new
 * empty list of pass-through claim names. The full constructor hands the shared fields to the
 * superclass and then stores the SAML-specific ones. ExternalIdentityProviderBuilder in the same
 * package fills that full constructor, and the remaining members are plain accessors over the
 * stored references.
 */
package com.vmware.horizon.restapi.manager.media.identityprovider;

import com.norrolio.tacsag.saml.SamlIdentityAttribute;
import com.vmware.horizon.connector.management.model.DirectoryTO;
import com.vmware.horizon.restapi.manager.media.authmethod.AuthMethod;
import com.vmware.horizon.restapi.manager.media.orgnetwork.OrgNetwork;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class ExternalIdentityProvider extends IdentityProviderSummary {
   /**
    * Media type string that identifies this representation; it differs from
    * IdentityProvider.MEDIA_TYPE_NAME only in the added "external" segment.
    */
   public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.external.identityprovider+json";
   private String metaData;
   private String nameIdFormatType;
   private Map<String, String> customAttributeMappings;
   private boolean jitEnabled;

   /**
    * Single-logout settings; null means none were supplied, so callers of the getter must handle
    * null.
    */
   @Nullable
   private SAML2IdPSLOConfiguration saml2IdPSLOConfiguration = null;

   private Map<String, String> nameIdFormatAttributeMappings;
   private String preferredBinding;
   private Set<String> availableBindings;
   private boolean identityFromSamlAttribute;
   private SamlIdentityAttribute samlIdentityAttribute;
   private boolean sendSubjectInRequest;
   private boolean sendSubjectWithMapping;

   /**
    * Starts as an empty list so an instance made through the private no-arg constructor has an
    * empty list rather than null; the full constructor and the setter replace it with whatever
    * reference they are given, including null.
    */
   private List<String> samlPassThroughClaimNames = new ArrayList<>();

   /**
    * Leaves every field at its initializer or Java default except the provider type, which becomes
    * MANUAL. Being private, it can be reached only from inside this class or through reflection.
    */
   private ExternalIdentityProvider() {
      setIdentityProviderType(IdentityProviderType.MANUAL);
   }

   public ExternalIdentityProvider(
      @Nonnull final Integer id,
      @Nonnull final String name,
      @Nullable final String friendlyName,
      @Nullable final String description,
      @Nullable final String idpUrl,
      @Nullable final Integer idpStatus,
      @Nullable final List<AuthMethod> authMethods,
      @Nullable final List<OrgNetwork> orgNetworks,
      @Nullable Map<String, String> nameIdFormatAttributeMappings,
      @Nullable final List<DirectoryTO> directoryConfigurations,
      @Nullable final String metaData,
      @Nullable final String nameIDFormat,
      @Nullable final Map<String, String> customAttributeMappings,
      final boolean isJitEnabled,
      @Nullable final SAML2IdPSLOConfiguration saml2IdPSLOConfiguration,
      @Nullable final String preferredBinding,
      @Nullable final Set<String> availableBindings,
      final boolean identityFromSamlAttribute,
      @Nullable final SamlIdentityAttribute samlIdentityAttribute,
      final boolean sendSubjectInRequest,
      final boolean sendSubjectWithMapping) {
      // Supplies a fresh empty list for the pass-through claim names, so objects built through
      // this overload never hold null there.
      this(id, name, friendlyName, description, idpUrl, idpStatus, authMethods, orgNetworks, nameIdFormatAttributeMappings,
           directoryConfigurations, metaData, nameIDFormat, customAttributeMappings, isJitEnabled, saml2IdPSLOConfiguration,
           preferredBinding, availableBindings, identityFromSamlAttribute, samlIdentityAttribute,
           sendSubjectInRequest, sendSubjectWithMapping, new ArrayList<>());
   }

   public ExternalIdentityProvider(
      @Nonnull final Integer id,
      @Nonnull final String name,
      @Nullable final String friendlyName,
      @Nullable final String description,
      @Nullable final String idpUrl,
      @Nullable final Integer idpStatus,
      @Nullable final List<AuthMethod> authMethods,
      @Nullable final List<OrgNetwork> orgNetworks,
      @Nullable Map<String, String> nameIdFormatAttributeMappings,
      @Nullable final List<DirectoryTO> directoryConfigurations,
      @Nullable final String metaData,
      @Nullable final String nameIDFormat,
      @Nullable final Map<String, String> customAttributeMappings,
      final boolean isJitEnabled,
      @Nullable final SAML2IdPSLOConfiguration saml2IdPSLOConfiguration,
      @Nullable final String preferredBinding,
      @Nullable final Set<String> availableBindings,
      final boolean identityFromSamlAttribute,
      @Nullable final SamlIdentityAttribute samlIdentityAttribute,
      final boolean sendSubjectInRequest,
      final boolean sendSubjectWithMapping,
      @Nonnull final List<String> samlPassThroughClaimNames) {
      // Only the nine shared fields go to the superclass; the name-ID format mappings stay in this
      // class's own field.
      super(id, name, friendlyName, description, idpUrl, idpStatus, authMethods, orgNetworks, directoryConfigurations);
      // Stores the caller's list itself, not a copy, so later changes the caller makes to that
      // list show through the getter.
      this.samlPassThroughClaimNames = samlPassThroughClaimNames;
      // Runs after the superclass constructor, so MANUAL replaces whatever type that constructor
      // may have set.
      setIdentityProviderType(IdentityProviderType.MANUAL);
      // These four values pass through the public setters, so an overriding setter in a subclass
      // would run during construction; the fields after them are assigned directly.
      setMetaData(metaData);
      setNameIdFormatType(nameIDFormat);
      setCustomAttributeMappings(customAttributeMappings);
      jitEnabled = isJitEnabled;
      setSaml2IdPSLOConfiguration(saml2IdPSLOConfiguration);
      this.nameIdFormatAttributeMappings = nameIdFormatAttributeMappings;
      this.preferredBinding = preferredBinding;
      this.availableBindings = availableBindings;
      this.identityFromSamlAttribute = identityFromSamlAttribute;
      this.samlIdentityAttribute = samlIdentityAttribute;
      this.sendSubjectInRequest = sendSubjectInRequest;
      this.sendSubjectWithMapping = sendSubjectWithMapping;
   }

   public String getMetaData() {
      return metaData;
   }

   public void setMetaData(final String metaData) {
      this.metaData = metaData;
   }

   public String getNameIdFormatType() {
      return nameIdFormatType;
   }

   public void setNameIdFormatType(final String nameIdFormatType) {
      this.nameIdFormatType = nameIdFormatType;
   }

   public Map<String, String> getCustomAttributeMappings() {
      return customAttributeMappings;
   }

   public void setCustomAttributeMappings(final Map<String, String> customAttributeMappings) {
      this.customAttributeMappings = customAttributeMappings;
   }

   public boolean isJitEnabled() {
      return jitEnabled;
   }

   public void setJitEnabled(final boolean jitEnabled) {
      this.jitEnabled = jitEnabled;
   }

   public SAML2IdPSLOConfiguration getSaml2IdPSLOConfiguration() {
      return saml2IdPSLOConfiguration;
   }

   public void setSaml2IdPSLOConfiguration(final SAML2IdPSLOConfiguration saml2IdPSLOConfiguration) {
      this.saml2IdPSLOConfiguration = saml2IdPSLOConfiguration;
   }

   @Nullable
   public Map<String, String> getNameIdFormatAttributeMappings() {
      return nameIdFormatAttributeMappings;
   }

   public void setNameIdFormatAttributeMappings(@Nullable final Map<String, String> nameIdFormatAttributeMappings) {
      this.nameIdFormatAttributeMappings = nameIdFormatAttributeMappings;
   }

   @Nullable
   public String getPreferredBinding() {
      return preferredBinding;
   }

   public void setPreferredBinding(@Nullable final String preferredBinding) {
      this.preferredBinding = preferredBinding;
   }

   /**
    * Returns the stored reference as is, so it is null whenever the constructor or the setter
    * received null, despite the annotation.
    */
   @Nonnull
   public Set<String> getAvailableBindings() {
      return availableBindings;
   }

   public void setAvailableBindings(@Nonnull final Set<String> availableBindings) {
      this.availableBindings = availableBindings;
   }

   public boolean isIdentityFromSamlAttribute() {
      return identityFromSamlAttribute;
   }

   public void setIdentityFromSamlAttribute(final boolean identityFromSamlAttribute) {
      this.identityFromSamlAttribute = identityFromSamlAttribute;
   }

   public SamlIdentityAttribute getSamlIdentityAttribute() {
      return samlIdentityAttribute;
   }

   public void setSamlIdentityAttribute(final SamlIdentityAttribute samlIdentityAttribute) {
      this.samlIdentityAttribute = samlIdentityAttribute;
   }

   public boolean isSendSubjectInRequest() {
      return sendSubjectInRequest;
   }

   public void setSendSubjectInRequest(final boolean sendSubjectInRequest) {
      this.sendSubjectInRequest = sendSubjectInRequest;
   }

   public boolean isSendSubjectWithMapping() {
      return sendSubjectWithMapping;
   }

   public void setSendSubjectWithMapping(final boolean sendSubjectWithMapping) {
      this.sendSubjectWithMapping = sendSubjectWithMapping;
   }

   /**
    * Returns the live list; changes made through it alter this object's state.
    */
   public List<String> getSamlPassThroughClaimNames() {
      return samlPassThroughClaimNames;
   }

   public void setSamlPassThroughClaimNames(final List<String> samlPassThroughClaimNames) {
      this.samlPassThroughClaimNames = samlPassThroughClaimNames;
   }
}
