/*
 * An OAuth2 token response mapped to and from JSON by Jackson, with unknown properties ignored and
 * null fields left out. Relative lifetimes in seconds are kept in step with absolute Dates.
 * Setting a lifetime stamps a Date from the current clock, and reading the lifetime recomputes the
 * seconds left from that Date, clamped at zero. A non-empty scope set overwrites the scope string,
 * but not the other way round. Equality and hashing rest on toString, which joins the access
 * token, id token, refresh token and web token URL.
 */
package com.vmware.horizon.api.v2.rest.oauth2;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.Date;
import java.util.Set;

import javax.annotation.Nullable;

import org.apache.commons.lang3.StringUtils;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL) @JsonIgnoreProperties(ignoreUnknown = true)
public class OAuth2Token {

    @JsonIgnore
    public final String TOKEN_SEPARATOR = "||";

    /**
     * The underscore names match the JSON property names through the same-named getters and
     * setters.
     */
    private String access_token;
    private String token_type;
    private Date expiration;
    private Long expires_in;

    private String refresh_token;
    private Date refreshTokenExpiration;
    private Long refresh_token_expires_in;

    private String scope;
    private Set<String> scopeSet;

    private String id_token;

    private String web_token_url;

    @Nullable
    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(@Nullable String access_token) {
        this.access_token = access_token;
    }

    @JsonIgnore @Nullable
    public Date getExpiration() {
        return expiration;
    }

    public void setExpiration(Date expiration) {
        this.expiration = expiration;
    }

    @JsonIgnore
    public boolean isExpired() {

        // A token with no expiration Date never counts as expired.
        if (expiration != null) {
            return (expiration.getTime() < System.currentTimeMillis());
        }

        return false;
    }

    @Nullable
    public Long getExpires_in() {

        if (expiration != null) {
            // The getter also overwrites the field. If expiration is 90,500 ms ahead, integer
            // division gives 90. With no expiration, the last value set is returned, which may be
            // null.
            expires_in = (expiration.getTime() - System.currentTimeMillis()) / 1000L;

            // normalize an expired token's expires_in to zero as it will be obsolete on the client if < 0.
            if (expires_in < 0) {
                expires_in = 0L;
            }
        }

        return expires_in;
    }

    public void setExpires_in(@Nullable Long expires_in) {

        // Example: 3600 sets expiration to now plus 3,600,000 ms. A null value leaves any existing
        // expiration Date untouched.
        this.expires_in = expires_in;

        if (expires_in != null) {
            expiration = new Date(System.currentTimeMillis() + (expires_in * 1000L));
        }
    }

    @Nullable
    public String getToken_type() {
        return token_type;
    }

    public void setToken_type(@Nullable String token_type) {
        this.token_type = token_type;
    }

    @Nullable
    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(@Nullable String refresh_token) {
        this.refresh_token = refresh_token;
    }

    @JsonIgnore @Nullable
    public Date getRefreshTokenExpiration() {
        return refreshTokenExpiration;
    }

    public void setRefreshTokenExpiration(@Nullable Date refreshTokenExpiration) {
        this.refreshTokenExpiration = refreshTokenExpiration;
    }

    @JsonIgnore
    public boolean isRefreshTokenExpired() {

        if (refreshTokenExpiration != null) {
            return (refreshTokenExpiration.getTime() < System.currentTimeMillis());
        }

        return false;
    }

    @JsonIgnore
    public Long getRefresh_token_expires_in() {

        if (refreshTokenExpiration != null) {
            // Works like getExpires_in: remaining whole seconds until refreshTokenExpiration,
            // stored back into the field and floored at zero.
            refresh_token_expires_in = (refreshTokenExpiration.getTime() - System.currentTimeMillis()) / 1000L;

            // normalize an expired token's expires_in to zero as it will be obsolete on the client if < 0.
            if (refresh_token_expires_in < 0) {
                refresh_token_expires_in = 0L;
            }
        }

        return refresh_token_expires_in;
    }

    public void setRefresh_token_expires_in(@Nullable Long refresh_token_expires_in) {

        // Mirrors setExpires_in for the refresh token. Null keeps the existing
        // refreshTokenExpiration.
        this.refresh_token_expires_in = refresh_token_expires_in;

        if (refresh_token_expires_in != null) {
            refreshTokenExpiration = new Date(System.currentTimeMillis() + (refresh_token_expires_in * 1000L));
        }
    }

    @Nullable
    public String getScope() {
        return scope;
    }

    public void setScope(@Nullable String scope) {
        this.scope = scope;
    }

    @JsonIgnore @Nullable
    public Set<String> getScopeSet() {
        return scopeSet;
    }

    public void setScopeSet(@Nullable Set<String> scopeSet) {
        // A null or empty set is ignored, leaving both scope fields unchanged. Otherwise the
        // members are joined with single spaces in the set's iteration order, e.g.
        // {"read","write"} becomes "read write". setScope never updates scopeSet.
        if ((scopeSet != null) && (!scopeSet.isEmpty())) {
            this.scopeSet = scopeSet;
            this.scope = StringUtils.join(scopeSet, ' ');
        }
    }

    @Nullable
    public String getId_token() {
        return id_token;
    }

    public void setId_token(@Nullable String id_token) {
        this.id_token = id_token;
    }

    @Nullable
    public String getWeb_token_url() {
        return web_token_url;
    }

    public void setWeb_token_url(@Nullable String web_token_url) {
        this.web_token_url = web_token_url;
    }

    @Override
    public boolean equals(Object obj) {
        // Two tokens are equal when the four values in toString match; type, scope and expiry play
        // no part. Any object whose toString yields the same text also compares equal.
        return (obj != null) && (toString().equals(obj.toString()));
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        // Null values are appended as the text "null", e.g. "abc||null||def||null".
        return new StringBuilder().append(getAccess_token()).append(TOKEN_SEPARATOR)
                                                   .append(getId_token()).append(TOKEN_SEPARATOR)
                                                   .append(getRefresh_token()).append(TOKEN_SEPARATOR)
                                                   .append(getWeb_token_url()).toString();
    }
}
