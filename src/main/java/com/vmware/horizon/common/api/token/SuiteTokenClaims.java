package com.vmware.horizon.common.api.token;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Represents claims available in a Suite token.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@Deprecated
public class SuiteTokenClaims extends JWTClaims {

    /**
     * Unique identifier for the token
     */
    private String jti;
    /**
     * Principal name within the issuer
     */
    private String prn;
    /**
     * Principal Type
     */
    @JsonProperty("prn_type")
    private String prnType;
    /**
     * User domain
     */
    private String domain;
    /**
     * User identifier from the IDP
     */
    private String user_id;
    /**
     * time at which user authentication occurred.
     */
    private long auth_time;
    /**
     * Issuer of the token
     */
    private String iss;

    /**
     * The audience for which the token is valid.
     */
    private String aud;

    /**
     * Authentication context in which the authentication occurred.
     */
    private String ctx;

    /**
     * A string of space delimited scopes that the token carries
     */
    private String scp;

    /**
     * IDP that authenticated the user
     */
    private String idp;

    /**
     * the user's email address
     */
    private String eml;

    /**
     * The Client ID used by a client.
     */
    private String cid;

    /**
     * The device id.
     */
    private String did;

    /**
     * The workspace id.
     */
    private String wid;

    /**
     * The rules associated with the clientId.
     */
    private Object rules;

    /**
     * The parent id to be used for nested tokens
     */
    private String pid;

    /**
     * Getters may return null because fields stay unset until a setter or deserialization fills
     * them. Null fields are left out when serialized, and unknown claims are ignored when read.
     */
    @Nullable
    public String getJti() {
        return jti;
    }

    /**
     * Required claim: null is rejected with NullPointerException. The same rule applies to prn,
     * aud, iss and idp.
     */
    public void setJti(@Nonnull String jti) {
        Preconditions.checkNotNull(jti);
        this.jti = jti;
    }

    @Nullable
    public String getPrn() {
        return prn;
    }

    public void setPrn(@Nonnull String prn) {
        Preconditions.checkNotNull(prn);
        this.prn = prn;
    }

    @Nullable
    public String getPrnType() {
        return prnType;
    }

    /**
     * Optional claim. Setting null clears it, and it is then omitted from serialized output.
     */
    public void setPrnType(@Nullable String prnType) {
        this.prnType = prnType;
    }

    @Nullable
    public String getDomain() {
        return domain;
    }

    public void setDomain(@Nullable String domain) {
        this.domain = domain;
    }

    @Nullable
    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(@Nullable String user_id) {
        this.user_id = user_id;
    }

    /**
     * Primitive, so it reads 0 when never set and is always written out, unlike the nullable
     * claims.
     */
    public long getAuth_time() {
        return auth_time;
    }

    public void setAuth_time(long auth_time) {
        this.auth_time = auth_time;
    }

    @Nullable
    public String getAud() {
        return aud;
    }

    public void setAud(@Nonnull String aud) {
        Preconditions.checkNotNull(aud);
        this.aud = aud;
    }

    @Nullable
    public String getIss() {
        return iss;
    }

    public void setIss(@Nonnull String iss) {
        Preconditions.checkNotNull(iss);
        this.iss = iss;
    }

    @Nullable
    public String getCtx() {
        return ctx;
    }

    public void setCtx(@Nullable String ctx) {
        this.ctx = ctx;
    }

    @Nullable
    public String getScp() {
        return scp;
    }

    public void setScp(@Nullable String scp) {
        this.scp = scp;
    }

    @Nullable
    public String getIdp() {
        return idp;
    }

    public void setIdp(@Nonnull String idp) {
        Preconditions.checkNotNull(idp);
        this.idp = idp;
    }

    @Nullable
    public String getEml() {
        return eml;
    }

    public void setEml(@Nullable String eml) {
        this.eml = eml;
    }

    /**
     * Unlike the other getters, cid, did, wid and rules carry no nullness annotations, though they
     * are null until set.
     */
    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getWid() {
        return wid;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }

    public Object getRules() {
        return rules;
    }

    /**
     * Any object is accepted. Its serialized form is whatever Jackson produces for its runtime
     * type.
     */
    public void setRules(Object rules) {
        this.rules = rules;
    }

    @Nullable
    public String getPid() {
        return pid;
    }

    public void setPid(@Nullable String pid) {
        this.pid = pid;
    }
}
