/*
 * Carries what a connector reports while activating: OAuth2 client credentials, the identity
 * provider's id and name, the organization name, the connector's id and UUID, and two flags. It is
 * a plain bean exposed to XML binding as a root element and to Jackson, which drops unknown JSON
 * properties instead of failing.
 */
package com.vmware.horizon.rest.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.UUID;

import javax.annotation.Nullable;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Entity class representing the details provided by the connector when it is activating.
 */
@XmlRootElement
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConnectorActivationDetails {
  private String oauth2ClientId;
  private String oauth2ClientSecret;
  /**
   * Integer rather than int, so an absent value stays null instead of becoming 0.
   */
  private Integer identityProviderId;
  private String identityProviderName;
  private String orgName;
  private Integer connectorId;
  private UUID connectorUUID;
  /**
   * Primitive flags default to false when never set.
   */
  private boolean isServiceOnPremise;
  private boolean isWSAdminEnabled;

  public String getOauth2ClientId() {
    return oauth2ClientId;
  }

  public String getOauth2ClientSecret() {
    return oauth2ClientSecret;
  }

  public Integer getIdentityProviderId() {
    return identityProviderId;
  }

  public String getIdentityProviderName() {
    return identityProviderName;
  }

  public String getOrgName() {
    return orgName;
  }

  public UUID getConnectorUUID() {
    return connectorUUID;
  }

  public boolean isServiceOnPremise() {
    return isServiceOnPremise;
  }

  /**
   * Marked nullable: it returns null until setConnectorId is called with a value.
   */
  @Nullable
  public Integer getConnectorId() {
    return connectorId;
  }

  public boolean isWSAdminEnabled() {
    return isWSAdminEnabled;
  }


  public void setOauth2ClientId(String oauth2ClientId) {
    this.oauth2ClientId = oauth2ClientId;
  }

  public void setOauth2ClientSecret(String oauth2ClientSecret) {
    this.oauth2ClientSecret = oauth2ClientSecret;
  }

  public void setIdentityProviderId(Integer identityProviderId) {
    this.identityProviderId = identityProviderId;
  }

  public void setIdentityProviderName(String identityProviderName) {
    this.identityProviderName = identityProviderName;
  }

  public void setOrgName(String orgName) {
    this.orgName = orgName;
  }

  public void setConnectorId(@Nullable Integer connectorId) {
    this.connectorId = connectorId;
  }

  public void setConnectorUUID(UUID connectorUUID) {
    this.connectorUUID = connectorUUID;
  }

  /**
   * The accessor names drop the field's is prefix, so property-based binding sees the shorter name
   * rather than the field name.
   */
  public void setServiceOnPremise(boolean isServiceOnPremise) {
    this.isServiceOnPremise = isServiceOnPremise;
  }

  public void setWSAdminEnabled(boolean wsAdminEnabled) {
    isWSAdminEnabled = wsAdminEnabled;
  }
}
