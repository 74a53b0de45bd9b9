/*
 * Configuration variant selected by type MESSAGING: a callback URI with an optional user name,
 * password and pemCert, held as plain bean properties with getters and setters.
 */
package com.vmware.horizon.entitlement.rest.media.approvals;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(namespace = "http://www.vmware.com/hws/v2.0")
@XmlType(namespace = "http://www.vmware.com/hws/v2.0")
public class MessagingConfiguration extends Configuration implements BasicCredentialConfiguration, CallBackUriConfiguration{
    public static final String ERROR_CALLBACK_URI_INVALID =
            "approval.configuration.messaging.calbackuri.invalid";
    public static final String ERROR_PASSWORD_INVALID =
            "approval.configuration.messaging.password.invalid";

    /**
     * Bean validation needs both checks: NotNull rejects a missing URI and Size min 1 rejects the
     * empty string, each reporting ERROR_CALLBACK_URI_INVALID; a single space still passes.
     */
    @Size(min = 1, message = ERROR_CALLBACK_URI_INVALID)
    @NotNull(message = ERROR_CALLBACK_URI_INVALID)
    private String callbackUri;
    /**
     * These fields carry no constraints, so user name, password and pemCert may all be null or
     * empty.
     */
    private String userName;
    private String password;
    private String pemCert;

    /**
     * @return the callbackUri
     */
    @Override
    public String getCallbackUri() {
        return callbackUri;
    }

    /**
     * @param callbackUri the callbackUri to set
     */
    @Override
    public void setCallbackUri(String callbackUri) {
        this.callbackUri = callbackUri;
    }

    /**
     * @return the userName
     */
    @Override
    public String getUserName() {
        return userName;
    }

    /**
     * @param userName the userName to set
     */
    @Override
    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * @return the password
     */
    @Override
    public String getPassword() {
        return password;
    }

    /**
     * @param password the password to set
     */
    @Override
    public void setPassword(String password) {
        this.password = password;
    }

    public String getPemCert() {
        return pemCert;
    }

    public void setPemCert(String pemCert) {
        this.pemCert = pemCert;
    }

}
