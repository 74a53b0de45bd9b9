/*
 * Pairs a service provider name with its metadata as one raw XML string, which nothing here parses
 * or checks.
 */
package com.vmware.horizon.connector.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The SAML metadata of one service provider of a tenant, as kept in the tenant's state folder.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SpMetadataConfig {

    private String spName;

    private String metadataXml;

    /**
     * Neither constructor sets this, so it is 0 until setAssertionLifetime is called. No unit or
     * range is enforced here.
     */
    private int assertionLifetime;

    /**
     * Needed for JSON deserialization, which fills the fields through the setters.
     */
    public SpMetadataConfig() {
    }

    public SpMetadataConfig(String spName, String metadataXml) {
        this.spName = spName;
        this.metadataXml = metadataXml;
    }

    public String getSpName() {
        return spName;
    }

    public void setSpName(String spName) {
        this.spName = spName;
    }

    public String getMetadataXml() {
        return metadataXml;
    }

    public void setMetadataXml(String metadataXml) {
        this.metadataXml = metadataXml;
    }

    public int getAssertionLifetime() {
        return assertionLifetime;
    }

    public void setAssertionLifetime(int assertionLifetime) {
        this.assertionLifetime = assertionLifetime;
    }
}
