/*
 * Returns the result of onboarding a tenant: its name, an admin password, a login URL and a
 * connector activation token, plus optional links. Plain getters and setters move the four
 * strings, while setConfigUri adds a link through the base type instead of storing a field.
 */
package com.vmware.horizon.tenant.rest.media;

import com.vmware.horizon.restapi.manager.media.AbstractMediaType;
import com.vmware.horizon.restapi.manager.media.Link;

import java.net.URI;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class TenantOnboardResponse extends AbstractMediaType {

    public static final String MEDIA_TYPE_NAME = "application/vnd.vmware.horizon.manager.tenants.onboard.response+json";

    /**
     * Relation name under which setConfigUri files the configuration link, so a reader of the
     * links finds that URI by this value.
     */
    public static final String REL_CONFIG = "hw-config";

    private String tenantName;
    private String adminPassword;
    private String loginUrl;
    private String connectorActivationToken;

    private TenantOnboardResponse() {

    }

    public TenantOnboardResponse(String tenantName, String adminPassword, String loginUrl, String connectorActivationToken) {
        this.tenantName = tenantName;
        this.adminPassword = adminPassword;
        this.loginUrl = loginUrl;
        this.connectorActivationToken = connectorActivationToken;
    }

    public String getTenantName() {
        return tenantName;
    }

    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
    }

    public String getAdminPassword() {
        return adminPassword;
    }

    public void setAdminPassword(String adminPassword) {
        this.adminPassword = adminPassword;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }

    public String getConnectorActivationToken() {
        return connectorActivationToken;
    }

    public void setConnectorActivationToken(String connectorActivationToken) {
        this.connectorActivationToken = connectorActivationToken;
    }

    /**
     * Wraps the URI in a Link and hands it to the base type's addLink under REL_CONFIG; no field
     * of this class records it, so there is no matching getter here.
     */
    public void setConfigUri(URI uri) {
        addLink(REL_CONFIG, new Link(uri));
    }

}
