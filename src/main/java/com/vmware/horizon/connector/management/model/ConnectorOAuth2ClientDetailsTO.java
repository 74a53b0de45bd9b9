/*
 * Receives as JSON the OAuth2 client credentials and the connector facts the service returns.
 * Jackson builds it with the implicit no-argument constructor and the setters, ignoring undeclared
 * properties. The two boolean accessors carry explicit @JsonProperty names so their JSON keys do
 * not depend on how Jackson reads the method names.
 */
package com.vmware.horizon.connector.management.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.UUID;

/**
 * The OAuth2 client a connector was given when it was activated or cloned, and what the service
 * tells about the connector with it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConnectorOAuth2ClientDetailsTO {

    private String oauth2ClientId;
    private String oauth2ClientSecret;
    private String connectorTenantName;
    /**
     * The connector appears twice, as connectorId (an Integer) and as connectorUUID (a UUID). They
     * are set independently, so either can be null while the other is not.
     */
    private Integer connectorId;
    private UUID connectorUUID;
    private boolean isServiceOnPremise;
    private boolean wsAdminEnabled;

    public String getOauth2ClientId() {
        return oauth2ClientId;
    }

    public void setOauth2ClientId(String oauth2ClientId) {
        this.oauth2ClientId = oauth2ClientId;
    }

    public String getOauth2ClientSecret() {
        return oauth2ClientSecret;
    }

    public void setOauth2ClientSecret(String oauth2ClientSecret) {
        this.oauth2ClientSecret = oauth2ClientSecret;
    }

    public String getConnectorTenantName() {
        return connectorTenantName;
    }

    public void setConnectorTenantName(String connectorTenantName) {
        this.connectorTenantName = connectorTenantName;
    }

    public Integer getConnectorId() {
        return connectorId;
    }

    public void setConnectorId(Integer connectorId) {
        this.connectorId = connectorId;
    }

    public UUID getConnectorUUID() {
        return connectorUUID;
    }

    public void setConnectorUUID(UUID connectorUUID) {
        this.connectorUUID = connectorUUID;
    }

    /**
     * Pins the key to isServiceOnPremise on both the getter and the setter, so the "is" stays part
     * of the JSON name.
     */
    @JsonProperty("isServiceOnPremise")
    public boolean getIsServiceOnPremise() {
        return isServiceOnPremise;
    }

    @JsonProperty("isServiceOnPremise")
    public void setIsServiceOnPremise(boolean isServiceOnPremise) {
        this.isServiceOnPremise = isServiceOnPremise;
    }

    /**
     * Without the annotation, isWSAdminEnabled would map to the key wsadminEnabled, because
     * Jackson lowercases the whole leading run of capitals; the annotation keeps it
     * wsAdminEnabled.
     */
    @JsonProperty("wsAdminEnabled")
    public boolean isWSAdminEnabled() {
        return wsAdminEnabled;
    }

    @JsonProperty("wsAdminEnabled")
    public void setWSAdminEnabled(boolean wsAdminEnabled) {
        this.wsAdminEnabled = wsAdminEnabled;
    }
}
