/*
 * Carries a tenant's enterprise-service configuration: the tenant URL and ID, a client ID and
 * secret for each of four services (eas, eks, eds, eis), and a password hash. JSON properties that
 * match no field are ignored on reading. The four set...ClientInfo methods fill one service's ID
 * and secret together by calling the single-field setters. Every other member is a plain getter or
 * setter with no checking, and the class has no equals override and no builder.
 */
package com.vmware.horizon.connector.management.model.enterpriseservice.configuration;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import javax.validation.constraints.NotNull;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EnterpriseServiceConfigurationResponseTO implements Serializable {

    /**
     * Stored as given; the class does not parse the URL or check its format.
     */
    private String tenantURL;
    private String tenantId;
    //These attributes are clientId and secret for each Enterprise Service
    private String easClientId;
    private String easClientSecret;
    private String eksClientId;
    private String eksClientSecret;
    private String edsClientId;
    private String edsClientSecret;
    private String eisClientId;
    private String eisClientSecret;
    /**
     * Kept as an opaque string; nothing in this class computes or compares it.
     */
    private String passwordHash;

    public void setEasClientInfo(@NotNull String easClientId, @NotNull String easClientSecret) {
        setEasClientId(easClientId);
        setEasClientSecret(easClientSecret);
    }

    /**
     * Same pairing for the eds service. The ID is set before the secret, but neither setter
     * depends on the other, so the order does not change the result.
     */
    public void setEdsClientInfo(@NotNull String edsClientId, @NotNull String edsClientSecret){
        setEdsClientId(edsClientId);
        setEdsClientSecret(edsClientSecret);
    }

    public void setEksClientInfo(@NotNull String eksClientId, @NotNull String eksClientSecret){
        setEksClientId(eksClientId);
        setEksClientSecret(eksClientSecret);
    }

    public void setEisClientInfo(@NotNull String eisClientId, @NotNull String eisClientSecret){
        setEisClientId(eisClientId);
        setEisClientSecret(eisClientSecret);
    }

    public String getTenantURL() {
        return tenantURL;
    }

    public void setTenantURL(String tenantURL) {
        this.tenantURL = tenantURL;
    }

    public String getEasClientId() {
        return easClientId;
    }

    public void setEasClientId(String easClientId) {
        this.easClientId = easClientId;
    }

    public String getEasClientSecret() {
        return easClientSecret;
    }

    public void setEasClientSecret(String easClientSecret) {
        this.easClientSecret = easClientSecret;
    }

    public String getEksClientId() {
        return eksClientId;
    }

    public void setEksClientId(String eksClientId) {
        this.eksClientId = eksClientId;
    }

    public String getEksClientSecret() {
        return eksClientSecret;
    }

    public void setEksClientSecret(String eksClientSecret) {
        this.eksClientSecret = eksClientSecret;
    }

    public String getEdsClientId() {
        return edsClientId;
    }

    public void setEdsClientId(String edsClientId) {
        this.edsClientId = edsClientId;
    }

    public String getEdsClientSecret() {
        return edsClientSecret;
    }

    public void setEdsClientSecret(String edsClientSecret) {
        this.edsClientSecret = edsClientSecret;
    }

    public String getEisClientId() {
        return eisClientId;
    }

    public void setEisClientId(String eisClientId) {
        this.eisClientId = eisClientId;
    }

    public String getEisClientSecret() {
        return eisClientSecret;
    }

    public void setEisClientSecret(String eisClientSecret) {
        this.eisClientSecret = eisClientSecret;
    }

    public String getPasswordHash() {
        return passwordHash;
    }

    public void setPasswordHash(String passwordHash) {
        this.passwordHash = passwordHash;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }
}
