package com.vmware.horizon.common.utils;

import com.norrolio.tacsag.common.Const;
import com.vmware.horizon.common.api.token.SuiteToken;
import com.vmware.horizon.common.api.token.SuiteTokenException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.stereotype.Component;

/**
 * Reads the suite token a request carries: in the Authorization header ("HZN token" or
 * "Bearer token"), or else in the HZN cookie.
 */
@Component
public class SuiteTokenRequestUtils {

    private static final Logger log = Logger.getLogger(SuiteTokenRequestUtils.class);

    private static final String HZN_SCHEME = "HZN ";
    private static final String BEARER_SCHEME = "Bearer ";

    /**
     * The token of the header or the cookie, decoded, when its signature is good; null when there
     * is none or it does not decode or verify. Expiry is not checked: the token only tells whose
     * request it is.
     */
    @Nullable
    public SuiteToken getSignedSuiteTokenFromRequest(@Nonnull HttpServletRequest request) {
        String encoded = getTokenFromHeader(request);
        if (encoded == null) {
            encoded = getTokenFromCookie(request);
        }
        SuiteToken token = decode(encoded);
        return (token != null && token.isValidSignature()) ? token : null;
    }

    /**
     * The token of the Authorization header, decoded, when it is valid (signature, expiry and
     * revocation); null otherwise.
     */
    @Nullable
    public SuiteToken getValidatedSuiteTokenFromRequestHeader(@Nonnull HttpServletRequest request) {
        SuiteToken token = decode(getTokenFromHeader(request));
        return (token != null && token.isValid()) ? token : null;
    }

    @Nullable
    private static String getTokenFromHeader(HttpServletRequest request) {
        String authorization = request.getHeader("Authorization");
        if (authorization == null) {
            return null;
        }
        String token = null;
        if (authorization.startsWith(HZN_SCHEME)) {
            token = authorization.substring(HZN_SCHEME.length());
        } else if (authorization.startsWith(BEARER_SCHEME)) {
            token = authorization.substring(BEARER_SCHEME.length());
        }
        return StringUtils.isBlank(token) ? null : token.trim();
    }

    @Nullable
    private static String getTokenFromCookie(HttpServletRequest request) {
        Cookie[] cookies = request.getCookies();
        if (cookies != null) {
            for (Cookie cookie : cookies) {
                if (Const.suiteTokenCookie.equals(cookie.getName()) && StringUtils.isNotBlank(cookie.getValue())) {
                    return cookie.getValue();
                }
            }
        }
        return null;
    }

    @Nullable
    private static SuiteToken decode(@Nullable String encoded) {
        if (encoded == null) {
            return null;
        }
        try {
            return SuiteToken.decodeSuiteToken(encoded);
        } catch (SuiteTokenException e) {
            log.debug("Suite token of the request does not decode: " + e.getMessage());
            return null;
        }
    }
}
