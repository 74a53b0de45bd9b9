/*
 * Holds the settings used to reach the service: its URL, tenant, client id and secret, SAML
 * metadata, cluster id and connector UUID, plus a cached UserSession that is excluded from JSON.
 * Changing url, tenantId, clientId or clientSecret through its setter drops the session, so the
 * next getUserSession returns null and a caller has to supply a new one. The setters for metadata,
 * cluster id, connector UUID and the two flags leave the session in place.
 */
package com.vmware.horizon.connector.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vmware.horizon.rest.entity.UserSession;

import java.util.UUID;

import javax.validation.constraints.Size;

/**
 * Model for a MOL containing basic configuration information.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public final class MOL extends ConfigBean {

    @Size(min = 1, max = 255)
    private String url;
    private String tenantId;
    @Size(min = 1, max = 256)
    private String clientId;
    @Size(min = 1, max = 128)
    private String clientSecret;
    private String metaData;
    private String spMetaData;
    /**
     * A new MOL starts not activated and with sending the password in SAML turned on.
     */
    private boolean activated = false;
    private boolean sendPasswordInSAML = true;
    private String clusterId;
    private UUID connectorUUID;

    /**
     * Kept out of JSON, so a MOL read back from JSON has no session until setUserSession is
     * called.
     */
    @JsonIgnore
    private UserSession userSession;

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
        // the URL has changed, the old session is bogus
        clearUserSession();
    }

    public String getTenantId() {
        return this.tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
        // the tenant has changed, the old session is bogus
        clearUserSession();
    }

    public boolean isActivated() {
        return this.activated;
    }

    public void setActivated(boolean activated) {
        this.activated = activated;
    }

    public String getClientId() {
        return this.clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
        // the client ID has changed, the old session is bogus
        clearUserSession();
    }

    public String getClientSecret() {
        return this.clientSecret;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
        // the client secret has changed, the old session is bogus
        clearUserSession();
    }

    public String getMetaData() {
        return metaData;
    }

    public void setMetaData(String metaData) {
        this.metaData = metaData;
    }

    public String getSPMetaData() {
        return spMetaData;
    }

    public void setSPMetaData(String spMetaData) {
        this.spMetaData = spMetaData;
    }

    public String getClusterId() {
        return clusterId;
    }

    public void setClusterId(String clusterId) {
        this.clusterId = clusterId;
    }

    public UserSession getUserSession() {
        return this.userSession;
    }

    /**
     * Stores the session as given, with no check that it matches the current url, tenant or client
     * credentials.
     */
    public void setUserSession(UserSession userSession) {
        this.userSession = userSession;
    }

    public UUID getConnectorUUID() {
        return connectorUUID;
    }

    public void setConnectorUUID(UUID connectorUUID) {
        this.connectorUUID = connectorUUID;
    }

	public boolean isSendPasswordInSAML() {
		return sendPasswordInSAML;
	}

	public void setSendPasswordInSAML(boolean sendPasswordInSAML) {
		this.sendPasswordInSAML = sendPasswordInSAML;
	}

    /**
     * Called by the four connection setters, and callable directly to force a new session on the
     * next use.
     */
    public void clearUserSession() {
        userSession = null;
    }

    /**
     * Delegates to ConfigBean.clone and narrows the result to MOL. How deeply fields such as
     * userSession are copied is decided by ConfigBean.
     */
    @Override
    public MOL clone() {
        return (MOL)super.clone();
    }
}
