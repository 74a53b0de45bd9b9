package com.vmware.horizon.rest.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A signed-in API session: the access token sent as the bearer of each call and the server
 * it was issued by. The admin fields are filled where the service tells who signed in.
 */
@XmlRootElement
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserSession implements Serializable {

    private String id;
    private String firstName;
    private boolean admin;
    private String sessionToken;
    private String serverUrl;
    private String signingCert;

    public UserSession() {
    }

    public UserSession(String sessionToken, String serverUrl) {
        this.sessionToken = sessionToken;
        this.serverUrl = serverUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public String getSigningCert() {
        return signingCert;
    }

    public void setSigningCert(String signingCert) {
        this.signingCert = signingCert;
    }

}
