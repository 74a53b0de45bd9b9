/*
 * Collects each constructor argument of ExternalIdentityProvider through chained setters and
 * passes them all to that constructor in one call. Callers fill only the fields they need and
 * leave the rest at null or false. Nothing is checked until createExternalIdentityProvider runs.
 * The builder keeps its state afterwards, so it can create more instances with the same values.
 */
package com.vmware.horizon.restapi.manager.media.identityprovider;

import com.norrolio.tacsag.saml.SamlIdentityAttribute;
import com.vmware.horizon.connector.management.model.DirectoryTO;
import com.vmware.horizon.restapi.manager.media.authmethod.AuthMethod;
import com.vmware.horizon.restapi.manager.media.orgnetwork.OrgNetwork;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class ExternalIdentityProviderBuilder {
  /**
   * The provider constructor marks id and name as non-null, a precondition this builder leaves to
   * the caller.
   */
  private Integer id;
  private String name;
  private String friendlyName;
  private String description;
  private String idpUrl;
  /**
   * Passed to the provider constructor's nIDPStatus parameter, which accepts null.
   */
  private Integer nIDPStatus;
  private List<AuthMethod> authMethods;
  private List<OrgNetwork> orgNetworks;
  /**
   * This map, customAttributeMappings and availableBindings are held by reference here, and the
   * provider assigns them directly. Later changes to the caller's collection therefore show up in
   * the built object.
   */
  private Map<String, String> nameIdFormatAttributeMappings;
  private List<DirectoryTO> directoryConfigurations;
  private String metaData;
  private String nameIdFormatType;
  private Map<String, String> customAttributeMappings;
  /**
   * Primitive flags default to false, so without a setter call JIT provisioning is off and
   * identityFromSamlAttribute is false.
   */
  private boolean isJitEnabled;
  /**
   * Null means no single logout configuration; the explicit initializer is the same as the
   * default.
   */
  private SAML2IdPSLOConfiguration saml2IdPSLOConfiguration = null;
  private String preferredBinding;
  private Set<String> availableBindings;
  private boolean identityFromSamlAttribute;
  private SamlIdentityAttribute samlIdentityAttribute;

  /**
   * Each setter returns this, allowing chains such as new
   * ExternalIdentityProviderBuilder().setId(1).setName("idp").createExternalIdentityProvider().
   */
  public ExternalIdentityProviderBuilder setId(Integer id) {
    this.id = id;
    return this;
  }

  public ExternalIdentityProviderBuilder setName(String name) {
    this.name = name;
    return this;
  }

  public ExternalIdentityProviderBuilder setFriendlyName(String friendlyName) {
    this.friendlyName = friendlyName;
    return this;
  }

  public ExternalIdentityProviderBuilder setDescription(String description) {
    this.description = description;
    return this;
  }

  public ExternalIdentityProviderBuilder setIdpUrl(String idpUrl) {
    this.idpUrl = idpUrl;
    return this;
  }

  public ExternalIdentityProviderBuilder setnIDPStatus(Integer nIDPStatus) {
    this.nIDPStatus = nIDPStatus;
    return this;
  }

  public ExternalIdentityProviderBuilder setAuthMethods(List<AuthMethod> authMethods) {
    this.authMethods = authMethods;
    return this;
  }

  public ExternalIdentityProviderBuilder setOrgNetworks(List<OrgNetwork> orgNetworks) {
    this.orgNetworks = orgNetworks;
    return this;
  }

  public ExternalIdentityProviderBuilder setNameIdFormatAttributeMappings(Map<String, String> nameIdFormatAttributeMappings) {
    this.nameIdFormatAttributeMappings = nameIdFormatAttributeMappings;
    return this;
  }

  public ExternalIdentityProviderBuilder setDirectoryConfigurations(List<DirectoryTO> directoryConfigurations) {
    this.directoryConfigurations = directoryConfigurations;
    return this;
  }

  public ExternalIdentityProviderBuilder setMetaData(String metaData) {
    this.metaData = metaData;
    return this;
  }

  public ExternalIdentityProviderBuilder setNameIdFormatType(String nameIdFormatType) {
    this.nameIdFormatType = nameIdFormatType;
    return this;
  }

  public ExternalIdentityProviderBuilder setCustomAttributeMappings(Map<String, String> customAttributeMappings) {
    this.customAttributeMappings = customAttributeMappings;
    return this;
  }

  /**
   * Feeds the provider constructor's isJitEnabled argument, which the provider stores in its
   * jitEnabled field.
   */
  public ExternalIdentityProviderBuilder setIsJitEnabled(boolean isJitEnabled) {
    this.isJitEnabled = isJitEnabled;
    return this;
  }

  public ExternalIdentityProviderBuilder setSaml2IdPSLOConfiguration(SAML2IdPSLOConfiguration saml2IdPSLOConfiguration) {
    this.saml2IdPSLOConfiguration = saml2IdPSLOConfiguration;
    return this;
  }

  public ExternalIdentityProviderBuilder setPreferredBinding(String preferredBinding) {
    this.preferredBinding = preferredBinding;
    return this;
  }

  public ExternalIdentityProviderBuilder setAvailableBindings(Set<String> availableBindings) {
    this.availableBindings = availableBindings;
    return this;
  }

  public ExternalIdentityProviderBuilder setIdentityFromSamlAttribute(boolean identityFromSamlAttribute) {
    this.identityFromSamlAttribute = identityFromSamlAttribute;
    return this;
  }

  public ExternalIdentityProviderBuilder setSamlIdentityAttribute(SamlIdentityAttribute samlIdentityAttribute) {
    this.samlIdentityAttribute = samlIdentityAttribute;
    return this;
  }

  /**
   * Arguments follow the provider constructor's parameter order exactly, with
   * nameIdFormatAttributeMappings before directoryConfigurations. Many neighbouring parameters
   * share a type (String, Map or boolean), so swapping two would still compile; keep this list in
   * line with that signature. Each call builds a new provider from the current field values.
   */
  public ExternalIdentityProvider createExternalIdentityProvider() {
    return new ExternalIdentityProvider(
        id,
        name,
        friendlyName,
        description,
        idpUrl,
        nIDPStatus,
        authMethods,
        orgNetworks,
        nameIdFormatAttributeMappings,
        directoryConfigurations,
        metaData,
        nameIdFormatType,
        customAttributeMappings,
        isJitEnabled,
        saml2IdPSLOConfiguration,
        preferredBinding,
        availableBindings,
        identityFromSamlAttribute,
        samlIdentityAttribute
    );
  }
}
