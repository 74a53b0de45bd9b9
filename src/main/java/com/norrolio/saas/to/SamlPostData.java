/*
 * Mutable holder, on top of FederationPostData, for four strings: a SAML response, a target, a
 * relay state and an SP-initiated URL. Each one starts null and is set only through its setter.
 */
package com.norrolio.saas.to;

public class SamlPostData extends FederationPostData {

    private String samlResponse;

    private String target;

    private String relayState;

    private String spInitiatedUrl;

    /**
     * Adds nothing beyond the superclass constructor.
     */
    public SamlPostData() {
        super();
    }
    public String getSamlResponse() {
        return samlResponse;
    }

    public void setSamlResponse(String samlResponse) {
        this.samlResponse = samlResponse;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getRelayState() {
        return relayState;
    }

    public void setRelayState(String relayState) {
        this.relayState = relayState;
    }


    public String getSpInitiatedUrl() {
        return spInitiatedUrl;
    }

    public void setSpInitiatedUrl(String spInitiatedUrl) {
        this.spInitiatedUrl = spInitiatedUrl;
    }
}
