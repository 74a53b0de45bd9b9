/*
 * Holds the values read from a SAML authentication request: assertion consumer URL, relay state,
 * NameID, request ID and, optionally, the requested AuthnContextClassRef values. Fields are set
 * only through the constructors and read back through getters.
 */
package com.vmware.horizon.auth.saml;

import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * Immutable info class encapsulating important information parsed out of a
 * SAML request.
 *
 */
public final class SamlRequestInfo {
    private final String acsUrl;
    private final String relayState;
    private final String nameId;
    private final String requestId;
    /**
     * This field is not final. The four-argument constructor never assigns it, so instances built
     * that way return null from getAuthnContextClassRefList rather than an empty list.
     */
    private List<String> authnContextClassRefList;

    public SamlRequestInfo(String acsUrl,
                           String relayState,
                           String nameId,
                           String requestId) {
        this.acsUrl = acsUrl;
        this.relayState = relayState;
        this.nameId = nameId;
        this.requestId = requestId;
    }

    public SamlRequestInfo(String acsUrl,
                           String relayState,
                           String nameId,
                           String requestId,
                           List<String> authnContextClassRefList){
      this.acsUrl = acsUrl;
      this.relayState = relayState;
      this.nameId = nameId;
      this.requestId = requestId;
      this.authnContextClassRefList = authnContextClassRefList;
    }


    public String getAcsUrl() {
        return acsUrl;
    }

    public String getRelayState() {
        return relayState;
    }

    public String getNameId() {
        return nameId;
    }

    public String getRequestId() {
        return requestId;
    }

    public List<String> getAuthnContextClassRefList() {
      return authnContextClassRefList;
    }

    @Override
    public String toString() {
        // Reflection-based, so every field, including the list, appears in the output after the
        // short class-name prefix.
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}
