/*
 * Holds a tenant URL and a password as a serializable request body. Jackson fills it through the
 * no-argument constructor and the setters, skipping JSON properties it does not know, while code
 * can build it in one step with the two-argument constructor.
 */
package com.vmware.horizon.connector.management.model.enterpriseservice.configuration;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Asks for the configuration of the enterprise services of a tenant, protected with the given
 * password.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EnterpriseServiceConfigurationRequestTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String tenantURL;
    private String password;

    public EnterpriseServiceConfigurationRequestTO() {
    }

    /**
     * Stores both values as given, with no check for null or blank.
     */
    public EnterpriseServiceConfigurationRequestTO(String tenantURL, String password) {
        this.tenantURL = tenantURL;
        this.password = password;
    }

    public String getTenantURL() {
        return tenantURL;
    }

    public void setTenantURL(String tenantURL) {
        this.tenantURL = tenantURL;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

}
