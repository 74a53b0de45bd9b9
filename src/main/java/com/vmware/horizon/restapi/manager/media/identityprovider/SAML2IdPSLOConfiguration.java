package com.vmware.horizon.restapi.manager.media.identityprovider;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import javax.annotation.Nullable;

/**
 * Data object for single logout process configuration.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SAML2IdPSLOConfiguration {

    // Whether an SLO request is sent to the IdP.
    private boolean sendSLORequest = false;
    // IdP specific SLO URL.
    @Nullable
    private String sloURL = null;
    // IdP specific SLO relay state parameter.
    @Nullable
    private String relayStateParam = null;

    /**
     * The default is false, so a new instance sends no SLO request until this is set.
     */
    public boolean isSendSLORequest() {
        return sendSLORequest;
    }

    public void setSendSLORequest(boolean sendSLORequest) {
        this.sendSLORequest = sendSLORequest;
    }

    /**
     * Null unless set; a new instance carries no SLO URL.
     */
    @Nullable
    public String getSloURL() {
        return sloURL;
    }

    public void setSloURL(@Nullable String sloURL) {
        this.sloURL = sloURL;
    }

    /**
     * Null unless set; a new instance carries no relay state parameter.
     */
    @Nullable
    public String getRelayStateParam() {
        return relayStateParam;
    }

    public void setRelayStateParam(@Nullable String relayStateParam) {
        this.relayStateParam = relayStateParam;
    }
}
