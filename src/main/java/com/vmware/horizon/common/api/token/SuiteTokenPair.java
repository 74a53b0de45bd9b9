/*
 * Adapts a SuiteToken and its signed string form to the Token interface, and most getters delegate
 * to the wrapped token. The one-argument constructor derives the string once via asString(), so
 * later changes to the SuiteToken do not alter it.
 */
package com.vmware.horizon.common.api.token;

import com.vmware.vidm.common.auth.token.Token;
import com.vmware.vidm.common.auth.utils.JWTUtils;

import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.util.UUID;

/**
 * Structure to hold a pair (the SuiteToken object and its string representation), exposed as a {@link Token}.
 */
@Deprecated
public class SuiteTokenPair implements Token {
    private SuiteToken suiteToken;
    private String signedToken;

    public SuiteTokenPair(SuiteToken suiteToken, String signedToken) {
        this.suiteToken = suiteToken;
        this.signedToken = signedToken;
    }

    public SuiteTokenPair(SuiteToken suiteToken) {
        this(suiteToken, suiteToken.asString());
    }

    public SuiteToken getSuiteToken() {
        return suiteToken;
    }

    public String getSignedToken() {
        return signedToken;
    }

    public Long getAuthTime() {
        return suiteToken.getAuthTime();
    }

    public boolean hasScope(String scope) {return suiteToken.hasScope(scope);}

    @Override
    public UUID getTokenId() {
        return suiteToken.getTokenId();
    }

    @Override
    public String getTenantId() {
        return suiteToken.getTenantId();
    }

    public String getPrincipal() {
        return suiteToken.getPrincipal();
    }

    public String getPrincipalType() {
        return suiteToken.getPrincipalType();
    }

    public Long getIssued() {
        return suiteToken.getIssued();
    }

    public Long getExpires() {
        return suiteToken.getExpires();
    }

    public String getSignatureAlg() {
        return suiteToken.getJwsHeader().getAlg().name();
    }

    /**
     * Decodes the token's signature string into raw bytes with JWTUtils.
     */
    public byte[] getSignature() {
        return JWTUtils.decodeStringAsBytes(suiteToken.getSignature());
    }

    /**
     * Returns the UTF-8 bytes of the signed content; a checked JWTException is rethrown as an
     * unchecked RuntimeException, so callers never see JWTException from here.
     */
    public byte[] getSignedContent() {
        try {
            return suiteToken.getSignedContent().getBytes(StandardCharsets.UTF_8);
        } catch (JWTException e) {
            throw new RuntimeException("Failed to get signed content from token.", e);
        }
    }

    public boolean isExpired() {
        // Compares the expiry in epoch seconds with the current UTC time, and a token expiring
        // exactly now is not yet expired. For example, expires 1000 gives false at second 1000 and
        // true at second 1001.
        return getExpires() < Clock.systemUTC().instant().getEpochSecond();
    }

    /**
     * Returns the same value as getSignedToken.
     */
    public String getToken() {
        return getSignedToken();
    }
}
