/*
 * Represents an identity provider whose type defaults to AUTOMATIC, with JAXB annotations for XML
 * and a Jackson annotation for JSON. It adds an activation token and name-ID format mappings to
 * the fields in IdentityProviderSummary. The nested builder can be obtained only through
 * anIdentityProvider(), because its constructor is private. Its build() first calls the public
 * constructor, which sets the default type, and then applies the token, host port, chosen type and
 * version through setters, so the values set on the builder win.
 */
package com.vmware.horizon.restapi.manager.media.identityprovider;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vmware.horizon.connector.management.model.DirectoryTO;
import com.vmware.horizon.restapi.manager.media.authmethod.AuthMethod;
import com.vmware.horizon.restapi.manager.media.orgnetwork.OrgNetwork;
import com.vmware.horizon.restapi.manager.media.userstore.UserStore;

import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import org.apache.commons.lang3.builder.Builder;

/**
 * The namespace applies to both the root element and the XML type, and ignoreUnknown makes Jackson
 * skip JSON properties that have no matching member instead of failing.
 */
@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
@JsonIgnoreProperties(ignoreUnknown = true)
public class IdentityProvider extends IdentityProviderSummary {
   private Map<String, String> nameIdFormatAttributeMappings;
   public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.identityprovider+json";
   private String activationToken;
   /**
    * This field is public, static and not final, so reassigning it changes the starting type of
    * every IdentityProvider and builder created afterwards.
    */
   public static IdentityProviderType DEFAULT_IDP_TYPE = IdentityProviderType.AUTOMATIC;

   /**
    * Leaves everything unset except the type, which becomes the current DEFAULT_IDP_TYPE.
    */
   private IdentityProvider() {
      setIdentityProviderType(DEFAULT_IDP_TYPE);
   }

   public IdentityProvider(
      @Nonnull final Integer id,
      @Nonnull final String name,
      @Nullable final String friendlyName,
      @Nullable final String description,
      @Nullable final String idpUrl,
      @Nullable final Integer idpStatus,
      @Nullable final List<AuthMethod> authMethods,
      @Nullable final List<OrgNetwork> orgNetworks,
      @Nullable Map<String, String> nameIdFormatAttributeMappings,
      @Nullable final List<DirectoryTO> directoryConfigurations) {
      super(id, name, friendlyName, description, idpUrl, idpStatus, authMethods, orgNetworks, directoryConfigurations);
      // Sets the default type after the superclass constructor has run; the builder's build() may
      // overwrite it again.
      setIdentityProviderType(DEFAULT_IDP_TYPE);
      // The mappings are kept in this class and not passed to the superclass.
      this.nameIdFormatAttributeMappings = nameIdFormatAttributeMappings;
   }

   @Nullable
   public String getActivationToken() {
      return activationToken;
   }

   public void setActivationToken(@Nullable final String activationToken) {
      this.activationToken = activationToken;
   }

   @Nullable
   public Map<String, String> getNameIdFormatAttributeMappings() {
      return nameIdFormatAttributeMappings;
   }

   public void setNameIdFormatAttributeMappings(@Nullable final Map<String, String> nameIdFormatAttributeMappings) {
      this.nameIdFormatAttributeMappings = nameIdFormatAttributeMappings;
   }

   public static class IdentityProviderBuilder implements Builder<IdentityProvider> {
      private Integer id;
      private String name;
      private String friendlyName;
      private String description;
      private String idpUrl;
      private Integer nIDPStatus;
      private List<AuthMethod> authMethods;
      private List<OrgNetwork> orgNetworks;
      private Map<String, String> nameIdFormatAttributeMappings;
      private String activationToken;
      private List<DirectoryTO> directoryConfigurations;
      private String idpHostPort;
      /**
       * Copies DEFAULT_IDP_TYPE when the builder is created, so a later change to that static
       * field does not affect a builder that already exists.
       */
      private IdentityProviderType identityProviderType = DEFAULT_IDP_TYPE;
      private UserStore userStore;
      private Integer version;

      /**
       * Private, so anIdentityProvider() is the only way to start a builder.
       */
      private IdentityProviderBuilder() {
      }

      @Override
      public IdentityProvider build() {
         IdentityProvider identityProvider = new IdentityProvider(
            id, name, friendlyName, description, idpUrl, nIDPStatus, authMethods, orgNetworks,
            nameIdFormatAttributeMappings, directoryConfigurations);
         identityProvider.setActivationToken(activationToken);
         // Host port and version go through setters because the constructor takes neither.
         identityProvider.setIdpHostPort(idpHostPort);
         identityProvider.setIdentityProviderType(identityProviderType);
         identityProvider.setVersion(version);
         return identityProvider;
      }

      public static IdentityProviderBuilder anIdentityProvider() {
         return new IdentityProviderBuilder();
      }

      public IdentityProviderBuilder withId(final Integer id) {
         this.id = id;
         return this;
      }

      public IdentityProviderBuilder withName(final String name) {
         this.name = name;
         return this;
      }

      public IdentityProviderBuilder withFriendlyName(final String friendlyName) {
         this.friendlyName = friendlyName;
         return this;
      }

      public IdentityProviderBuilder withDescription(final String description) {
         this.description = description;
         return this;
      }

      public IdentityProviderBuilder withIdpUrl(final String idpUrl) {
         this.idpUrl = idpUrl;
         return this;
      }

      /**
       * Stores the value that build() passes to the constructor as idpStatus.
       */
      public IdentityProviderBuilder withnIDPStatus(final Integer idpStatus) {
         this.nIDPStatus = idpStatus;
         return this;
      }

      public IdentityProviderBuilder withAuthMethods(final List<AuthMethod> authMethods) {
         this.authMethods = authMethods;
         return this;
      }

      public IdentityProviderBuilder withOrgNetworks(final List<OrgNetwork> orgNetworks) {
         this.orgNetworks = orgNetworks;
         return this;
      }

      public IdentityProviderBuilder withNameIdFormatAttributeMappings(final Map<String, String> nameIdFormatAttributeMappings) {
         this.nameIdFormatAttributeMappings = nameIdFormatAttributeMappings;
         return this;
      }

      public IdentityProviderBuilder withActivationToken(final String activationToken) {
         this.activationToken = activationToken;
         return this;
      }

      public IdentityProviderBuilder withDirectoryConfigurations(final List<DirectoryTO> directoryConfigurations) {
         this.directoryConfigurations = directoryConfigurations;
         return this;
      }

      public IdentityProviderBuilder withIdpHostPort(final String idpHostPort) {
         this.idpHostPort = idpHostPort;
         return this;
      }

      public IdentityProviderBuilder withIdpType(final IdentityProviderType identityProviderType) {
         this.identityProviderType = identityProviderType;
         return this;
      }

      public IdentityProviderBuilder withVersion(final Integer version) {
         this.version = version;
         return this;
      }

   }
}
