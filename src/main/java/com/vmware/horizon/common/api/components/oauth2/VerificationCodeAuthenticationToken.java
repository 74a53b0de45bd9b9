/*
 * Holds an OAuth2 authorization request for a client: client id and scope go to the parent with no
 * secret, alongside state, requested redirect, response type and nonce. Jackson reads it through
 * the six-argument creator, while the four-argument constructor fills response type with "code"
 * and nonce with null. The denied flag drives the authenticated state. Principal, credentials,
 * secret, name and the reregistration flag are kept out of the JSON form.
 */
package com.vmware.horizon.common.api.components.oauth2;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.springframework.security.oauth2.provider.ClientAuthenticationToken;

public class VerificationCodeAuthenticationToken extends ClientAuthenticationToken
{
    public static final String CODE = "code";
    private final String state;
    private final String requestedRedirect;
    private boolean denied;
    private boolean reregistration = false;
    /**
     * Every constructor overwrites this default, so a JSON form without responseType leaves it
     * null rather than "code".
     */
    private String responseType = "code";
    private String nonce;

    @JsonCreator
    public VerificationCodeAuthenticationToken(
        @Nonnull @JsonProperty("clientId") String clientId,
        @Nullable @JsonProperty("scope") Set<String> scope,
        @Nullable @JsonProperty("state") String state,
        @Nullable @JsonProperty("requestedRedirect") String requestedRedirect,
        @Nullable @JsonProperty("responseType") String responseType,
        @Nullable @JsonProperty("nonce") String nonce)
    {
        // Null client secret, so this request carries no client credentials.
        super(clientId, null, scope);

        this.state = state;
        this.requestedRedirect = requestedRedirect;
        this.responseType = responseType;
        this.nonce = nonce;
    }


    public VerificationCodeAuthenticationToken(
        @Nonnull @JsonProperty("clientId") String clientId,
        @Nullable @JsonProperty("scope") Set<String> scope,
        @Nullable @JsonProperty("state") String state,
        @Nullable @JsonProperty("requestedRedirect") String requestedRedirect)
    {
        this(clientId, scope, state, requestedRedirect, "code", null);
    }

    public String getRequestedRedirect()
    {
        return requestedRedirect;
    }

    public String getState()
    {
        return state;
    }

    @JsonIgnore(true)
    public boolean isReregistration()
    {
        return reregistration;
    }

    public void setReregistration(boolean reregistration)
    {
        this.reregistration = reregistration;
    }

    @JsonProperty("denied")
    public boolean isDenied()
    {
        return denied;
    }

    /**
     * Also reachable from JSON, where a denied value drives the same authenticated switch.
     */
    public void setDenied(@JsonProperty("denied") boolean denied)
    {
        this.denied = denied;
        // Each call passes the opposite value to setAuthenticated: denied true gives false, and
        // denied false gives true.
        setAuthenticated(!denied);
    }

    @Override
    @JsonIgnore(true)
    public Object getPrincipal()
    {
        return super.getPrincipal();
    }

    @Override
    @JsonIgnore(true)
    public Object getCredentials()
    {
        return super.getCredentials();
    }

    @Override
    @JsonIgnore(true)
    public String getClientSecret()
    {
        return super.getClientSecret();
    }

    // Overridden only to keep the name out of the JSON form
    @Override
    @JsonIgnore(true)
    public String getName()
    {
        return super.getName();
    }

    public String getResponseType()
    {
        return responseType;
    }

    public void setResponseType(String responseType)
    {
        this.responseType = responseType;
    }

    public String getNonce()
    {
        return nonce;
    }

    public void setNonce(String nonce)
    {
        this.nonce = nonce;
    }
}
