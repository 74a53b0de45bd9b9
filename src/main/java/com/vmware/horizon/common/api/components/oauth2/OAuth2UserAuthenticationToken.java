/*
 * Represents a user already signed in through OAuth2, identified by a numeric user id and an org
 * name, as a Spring Security token that both constructors mark authenticated when it is created.
 * The short constructor is for code that builds the token directly. The Jackson creator rebuilds
 * it from JSON with authorities, token id and auth time. Code, nonce, workspace id, acr and user
 * uuid are filled in afterwards through setters. Principal and name both derive from the user id,
 * and no credentials are held.
 */
package com.vmware.horizon.common.api.components.oauth2;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Collection;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.springframework.security.authentication.AbstractAuthenticationToken;
import org.springframework.security.core.GrantedAuthority;

/**
 * Unknown JSON properties are skipped rather than making deserialization fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public final class OAuth2UserAuthenticationToken extends AbstractAuthenticationToken
{
    private final int userId;
    private final String orgName;
    private String authContext;
    private String tokenId;
    private long authTime;
    private String code;
    private String nonce;
    private String workspaceId;
    private String acr;
    private String userUuid;

    public OAuth2UserAuthenticationToken(int userId, @Nonnull String orgName,
                                         @Nonnull String authContext)
    {
        // Null authorities give the token an empty authority list.
        super(null);
        this.userId = userId;
        this.orgName = orgName;
        // Marked authenticated at construction, and no later step in this class sets it otherwise.
        setAuthenticated(true);
        this.authContext = authContext;
    }


    /**
     * Used by Jackson to read the token back. Because authTime is a primitive, a JSON form without
     * it yields 0 despite the Nullable mark.
     */
    @JsonCreator
    public OAuth2UserAuthenticationToken(
        @JsonProperty("userId") int userId,
        @Nonnull @JsonProperty("orgName") String orgName,
        @Nonnull @JsonProperty("authContext") String authContext,
        @Nullable @JsonProperty("authorities") Collection<GrantedAuthority> authorities,
        @Nullable @JsonProperty("tokenId") String tokenId,
        @Nullable @JsonProperty("authTime") long authTime)
    {
        super(authorities);
        this.userId = userId;
        this.orgName = orgName;
        this.authContext = authContext;
        setAuthenticated(true);
        this.tokenId = tokenId;
        this.authTime = authTime;
    }

    public int getUserId()
    {
        return userId;
    }

    @Override
    @JsonIgnore(true)
    public Object getPrincipal()
    {
        // Returns the user id boxed as an Integer, so the inherited getName yields its decimal
        // text; for example, 42 becomes "42".
        return getUserId();
    }

    @Override
    @JsonIgnore(true)
    public Object getCredentials()
    {
        // No secret is kept; the token stands only on being marked authenticated.
        return null;
    }

    // Overridden only to keep the name out of the JSON form
    @Override
    @JsonIgnore(true)
    public String getName()
    {
        return super.getName();
    }

    public String getAuthContext()
    {
        return authContext;
    }

    public void setAuthContext(String authContext)
    {
        this.authContext = authContext;
    }

    public String getTokenId()
    {
        return tokenId;
    }

    public void setTokenId(String tokenId)
    {
        this.tokenId = tokenId;
    }

    public long getAuthTime()
    {
        return authTime;
    }

    public void setAuthTime(long authTime)
    {
        this.authTime = authTime;
    }

    /**
     * The code and nonce getters are hidden so these values stay out of the serialized form.
     */
    @JsonIgnore(true)
    public String getCode()
    {
        return code;
    }

    public void setCode(String code)
    {
        this.code = code;
    }

    @JsonIgnore(true)
    public String getNonce()
    {
        return nonce;
    }

    public void setNonce(String nonce)
    {
        this.nonce = nonce;
    }

    public String getWorkspaceId() { return workspaceId; }

    public void setWorkspaceId(String workspaceId) { this.workspaceId = workspaceId; }

    public String getAcr()
    {
        return acr;
    }

    public void setAcr(String acr)
    {
        this.acr = acr;
    }

    public String getUserUuid() { return userUuid; }

    public void setUserUuid(String userUuid) { this.userUuid = userUuid; }

    /**
     * Fluent variant of setTokenId that returns this same instance for chaining.
     */
    public OAuth2UserAuthenticationToken withTokenId(String tokenId)
    {
        setTokenId(tokenId);
        return this;
    }

}
