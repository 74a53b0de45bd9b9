package com.vmware.horizon.svadmin.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * Checks a suite token (a JWT) on this side only, without asking the service that issued it.
 */
@Component
public class SuiteTokenValidator {

    private static final Logger log = LoggerFactory.getLogger(SuiteTokenValidator.class);

    /**
     * @return true when the token is blank or unreadable, has no "exp" claim, or its "exp"
     *         (seconds since the epoch) is not in the future
     */
    public boolean isExpiredLocalCheck(String token) {
        if (StringUtils.isBlank(token)) {
            return true;
        }
        String[] parts = StringUtils.split(token.trim(), '.');
        if (parts.length < 2) {
            return true;
        }
        try {
            JSONObject claims = new JSONObject(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
            if (!claims.has("exp")) {
                return true;
            }
            return claims.getLong("exp") * 1000L <= System.currentTimeMillis();
        } catch (IllegalArgumentException | JSONException e) {
            log.warn("Unreadable suite token: " + e.getMessage());
            return true;
        }
    }
}
