package com.vmware.horizon.common.api.exception;

import org.springframework.security.oauth2.common.exceptions.InvalidTokenException;

/**
 * An exception thrown when an invalid OAuth2 access token is passed in a request.
 */
public class InvalidOAuth2AccessTokenException extends UnauthorizedException {
    /**
     * Taken from Spring's InvalidTokenException so it always matches that library's OAuth2 error
     * code; the empty message is never used.
     */
    private String oauthErrorCode = new InvalidTokenException("").getOAuth2ErrorCode();

    public InvalidOAuth2AccessTokenException(String messageKey, Object... params) {
        super(messageKey, params);
    }

    /**
     * @return the standard OAuth2 error code of an invalid token
     */
    public String getOAuthErrorCode() {
        return oauthErrorCode;
    }
}
