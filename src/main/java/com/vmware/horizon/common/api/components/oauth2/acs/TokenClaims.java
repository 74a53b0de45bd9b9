/*
 * Models the claim set of a token, mapping each field to a short JWT claim name such as jti, prn,
 * exp or wid, added to whatever JWTClaims declares. Instances are built either by Jackson from a
 * token's JSON or in code through with-methods that return this instance for chaining. Null fields
 * are left out when written. However, exp and iat start at 0 and the constructor sets auth_time to
 * 0, so these three are written as 0 unless replaced.
 */
package com.vmware.horizon.common.api.components.oauth2.acs;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.horizon.common.api.token.JWTClaims;

/**
 * NON_NULL omits every unset claim from the output. For example, among this class's fields, a
 * token with only jti and sub set writes those two plus the zero-valued exp, iat and auth_time.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class TokenClaims extends JWTClaims
{
    @JsonProperty("jti") private String jti;
    /**
     * Held in a field named principle and exposed through getPrinciple and setPrinciple; the JSON
     * name is prn.
     */
    @JsonProperty("prn") private String principle;
    @JsonProperty("prn_type") private String principleType;
    @JsonProperty("domain") private String domain;
    @JsonProperty("user_id") private String userId;
    /**
     * Boxed Long field, read and written as a primitive long by getAuthTime and setAuthTime(long),
     * and as a Long by setAuthTime(Long).
     */
    @JsonProperty("auth_time") private Long authTime;
    @JsonProperty("iss") private String issuer;
    @JsonProperty("aud") private String audience;
    @JsonProperty("ctx") private String context;
    /**
     * Scope is held as a single string; this class does not split it into entries.
     */
    @JsonProperty("scp") private String scope;
    @JsonProperty("eml") private String email;
    @JsonProperty("cid") private String clientId;
    @JsonProperty("did") private String deviceId;

    @JsonProperty("wid") private String workspaceId;

    /**
     * Typed as Object so whatever JSON value arrives, such as an object, array or string, is kept
     * in Jackson's generic form (a map, list or string) and written back the same way.
     */
    @JsonProperty("rules") private Object rules;

    /**
     * exp and iat default to 0 rather than null, so they appear in written JSON unless withExpires
     * or withIssued sets them to null.
     */
    @JsonProperty("exp") private Long expires = 0L;
    @JsonProperty("iat") private Long issued = 0L;
    @JsonProperty("sub") private String subject;

    public String getJti()
    {
        return jti;
    }

    public void setJti(String jti)
    {
        this.jti = jti;
    }

    public String getPrinciple()
    {
        return principle;
    }

    public void setPrinciple(String principle)
    {
        this.principle = principle;
    }

    public String getPrincipleType()
    {
        return principleType;
    }

    public void setPrincipleType(String principleType)
    {
        this.principleType = principleType;
    }

    public String getDomain()
    {
        return domain;
    }

    public void setDomain(String domain)
    {
        this.domain = domain;
    }

    public String getUserId()
    {
        return userId;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    /**
     * Unboxes authTime; a new instance reports 0 because of the constructor.
     */
    public long getAuthTime()
    {
        return authTime;
    }

    public void setAuthTime(long authTime)
    {
        this.authTime = authTime;
    }

    public String getIssuer()
    {
        return issuer;
    }

    public void setIssuer(String issuer)
    {
        this.issuer = issuer;
    }

    public String getAudience()
    {
        return audience;
    }

    public void setAudience(String audience)
    {
        this.audience = audience;
    }

    public String getContext()
    {
        return context;
    }

    public void setContext(String context)
    {
        this.context = context;
    }

    public String getScope()
    {
        return scope;
    }

    public void setScope(String scope)
    {
        this.scope = scope;
    }

    /**
     * Boxed overload, so callers holding a Long can pass it without unboxing.
     */
    public void setAuthTime(Long authTime)
    {
        this.authTime = authTime;
    }

    public long getExpires()
    {
        return expires;
    }

    public void setExpires(long expires)
    {
        this.expires = expires;
    }

    public long getIssued()
    {
        return issued;
    }

    public void setIssued(long issued)
    {
        this.issued = issued;
    }

    public String getSubject()
    {
        return subject;
    }

    public void setSubject(String subject)
    {
        this.subject = subject;
    }

    public String getEmail()
    {
        return email;
    }

    public void setEmail(String email)
    {
        this.email = email;
    }

    public String getClientId()
    {
        return clientId;
    }

    public void setClientId(String clientId)
    {
        this.clientId = clientId;
    }

    public String getDeviceId()
    {
        return deviceId;
    }

    public void setDeviceId(String deviceId)
    {
        this.deviceId = deviceId;
    }

    public String getWorkspaceId() { return workspaceId; }

    public void setWorkspaceId(String workspaceId) { this.workspaceId = workspaceId; }

    public Object getRules()
    {
        return rules;
    }

    public void setRules(Object rules)
    {
        this.rules = rules;
    }

    /**
     * Sets auth time to 0 so it is written as a number rather than omitted.
     */
    public TokenClaims()
    {
        authTime = 0L;
    }

    public TokenClaims withJti(String jti)
    {
        this.jti = jti;
        return this;
    }

    public TokenClaims withPrinciple(String principle)
    {
        this.principle = principle;
        return this;
    }

    public TokenClaims withPrincipleType(String principleType)
    {
        this.principleType = principleType;
        return this;
    }

    public TokenClaims withDomain(String domain)
    {
        this.domain = domain;
        return this;
    }

    public TokenClaims withUserId(String userId)
    {
        this.userId = userId;
        return this;
    }

    public TokenClaims withAuthTime(long authTime)
    {
        this.authTime = authTime;
        return this;
    }

    public TokenClaims withIssuer(String issuer)
    {
        this.issuer = issuer;
        return this;
    }

    public TokenClaims withAudience(String audience)
    {
        this.audience = audience;
        return this;
    }

    public TokenClaims withContext(String context)
    {
        this.context = context;
        return this;
    }

    public TokenClaims withScope(String scope)
    {
        this.scope = scope;
        return this;
    }

    public TokenClaims withEmail(String email)
    {
        this.email = email;
        return this;
    }

    public TokenClaims withClientId(String clientId)
    {
        this.clientId = clientId;
        return this;
    }

    public TokenClaims withDeviceId(String deviceId)
    {
        this.deviceId = deviceId;
        return this;
    }

    public TokenClaims withWorkspaceId(String workspaceId)
    {
        this.workspaceId = workspaceId;
        return this;
    }

    public TokenClaims withRules(Object rules)
    {
        this.rules = rules;
        return this;
    }

    public TokenClaims withSubject(String subject)
    {
        this.subject = subject;
        return this;
    }

    /**
     * Takes a boxed Long, unlike setExpires, so it is the route by which exp can be set to null
     * and dropped from the output.
     */
    public TokenClaims withExpires(Long expires)
    {
        this.expires = expires;
        return this;
    }

    public TokenClaims withIssued(Long issued)
    {
        this.issued = issued;
        return this;
    }
}
