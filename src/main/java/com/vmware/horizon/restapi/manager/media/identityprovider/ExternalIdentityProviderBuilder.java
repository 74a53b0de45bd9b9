/*
 * Collects the values for an ExternalIdentityProvider one setter at a time, with each setter
 * returning the builder so calls can be chained. createExternalIdentityProvider passes every
 * collected value to the 22-argument constructor. Values that are never set keep Java defaults,
 * which are null for references and false for booleans, except that the claim-name list starts
 * empty. Nothing is validated here, so a missing id or name reaches the constructor as null even
 * though it is annotated non-null there. Calling create more than once gives separate objects that
 * share the same collection instances.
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

public class ExternalIdentityProviderBuilder {
   private Integer id;
   private String name;
   private String friendlyName;
   private String description;
   private String idpUrl;
   /**
    * Passed to the constructor as its idpStatus argument.
    */
   private Integer nIDPStatus;
   private List<AuthMethod> authMethods;
   private List<OrgNetwork> orgNetworks;
   private Map<String, String> nameIdFormatAttributeMappings;
   private List<DirectoryTO> directoryConfigurations;
   private String metaData;
   private String nameIdFormatType;
   private Map<String, String> customAttributeMappings;
   private boolean isJitEnabled;
   /**
    * The explicit null matches the default, so a provider built without calling the matching
    * setter has no single-logout configuration.
    */
   private SAML2IdPSLOConfiguration saml2IdPSLOConfiguration = null;
   private String preferredBinding;
   private Set<String> availableBindings;
   private boolean identityFromSamlAttribute;
   private SamlIdentityAttribute samlIdentityAttribute;
   private boolean sendSubjectInRequest;
   private boolean sendSubjectWithMapping;

   /**
    * This single list instance goes to every provider this builder creates unless the setter
    * replaces it, so adding a claim to one built provider also adds it to the others.
    */
   private List<String> samlPassThroughClaimNames = new ArrayList<>();

   public ExternalIdentityProviderBuilder setId(final Integer id) {
      this.id = id;
      return this;
   }

   public ExternalIdentityProviderBuilder setName(final String name) {
      this.name = name;
      return this;
   }

   public ExternalIdentityProviderBuilder setFriendlyName(final String friendlyName) {
      this.friendlyName = friendlyName;
      return this;
   }

   public ExternalIdentityProviderBuilder setDescription(final String description) {
      this.description = description;
      return this;
   }

   public ExternalIdentityProviderBuilder setIdpUrl(final String idpUrl) {
      this.idpUrl = idpUrl;
      return this;
   }

   public ExternalIdentityProviderBuilder setnIDPStatus(final Integer nIDPStatus) {
      this.nIDPStatus = nIDPStatus;
      return this;
   }

   public ExternalIdentityProviderBuilder setAuthMethods(final List<AuthMethod> authMethods) {
      this.authMethods = authMethods;
      return this;
   }

   public ExternalIdentityProviderBuilder setOrgNetworks(final List<OrgNetwork> orgNetworks) {
      this.orgNetworks = orgNetworks;
      return this;
   }

   public ExternalIdentityProviderBuilder setNameIdFormatAttributeMappings(final Map<String, String> nameIdFormatAttributeMappings) {
      this.nameIdFormatAttributeMappings = nameIdFormatAttributeMappings;
      return this;
   }

   public ExternalIdentityProviderBuilder setDirectoryConfigurations(final List<DirectoryTO> directoryConfigurations) {
      this.directoryConfigurations = directoryConfigurations;
      return this;
   }

   public ExternalIdentityProviderBuilder setMetaData(final String metaData) {
      this.metaData = metaData;
      return this;
   }

   public ExternalIdentityProviderBuilder setNameIdFormatType(final String nameIdFormatType) {
      this.nameIdFormatType = nameIdFormatType;
      return this;
   }

   public ExternalIdentityProviderBuilder setCustomAttributeMappings(final Map<String, String> customAttributeMappings) {
      this.customAttributeMappings = customAttributeMappings;
      return this;
   }

   /**
    * The setter name differs from the field-style name used on ExternalIdentityProvider
    * (setJitEnabled); the value ends up in that object's jitEnabled field.
    */
   public ExternalIdentityProviderBuilder setIsJitEnabled(final boolean jitEnabled) {
      isJitEnabled = jitEnabled;
      return this;
   }

   public ExternalIdentityProviderBuilder setSaml2IdPSLOConfiguration(final SAML2IdPSLOConfiguration saml2IdPSLOConfiguration) {
      this.saml2IdPSLOConfiguration = saml2IdPSLOConfiguration;
      return this;
   }

   public ExternalIdentityProviderBuilder setPreferredBinding(final String preferredBinding) {
      this.preferredBinding = preferredBinding;
      return this;
   }

   public ExternalIdentityProviderBuilder setAvailableBindings(final Set<String> availableBindings) {
      this.availableBindings = availableBindings;
      return this;
   }

   public ExternalIdentityProviderBuilder setIdentityFromSamlAttribute(final boolean identityFromSamlAttribute) {
      this.identityFromSamlAttribute = identityFromSamlAttribute;
      return this;
   }

   public ExternalIdentityProviderBuilder setSamlIdentityAttribute(final SamlIdentityAttribute samlIdentityAttribute) {
      this.samlIdentityAttribute = samlIdentityAttribute;
      return this;
   }

   public ExternalIdentityProviderBuilder setSendSubjectInRequest(final boolean sendSubjectInRequest) {
      this.sendSubjectInRequest = sendSubjectInRequest;
      return this;
   }

   public ExternalIdentityProviderBuilder setSendSubjectWithMapping(final boolean sendSubjectWithMapping) {
      this.sendSubjectWithMapping = sendSubjectWithMapping;
      return this;
   }

   public ExternalIdentityProviderBuilder setSamlPassThroughClaimNames(final List<String> samlPassThroughClaimNames) {
      this.samlPassThroughClaimNames = samlPassThroughClaimNames;
      return this;
   }

   /**
    * The arguments must stay in the constructor's order. Neighbouring parameters share types, such
    * as metaData and nameIdFormatType, which are both String, so swapping them would still compile
    * but would store the metadata as the format type.
    */
   public ExternalIdentityProvider createExternalIdentityProvider() {
      return new ExternalIdentityProvider(id, name, friendlyName, description, idpUrl, nIDPStatus, authMethods,
                                         orgNetworks, nameIdFormatAttributeMappings, directoryConfigurations, metaData,
                                         nameIdFormatType, customAttributeMappings, isJitEnabled, saml2IdPSLOConfiguration,
                                         preferredBinding, availableBindings, identityFromSamlAttribute, samlIdentityAttribute,
                                         sendSubjectInRequest, sendSubjectWithMapping, samlPassThroughClaimNames);
   }
}
