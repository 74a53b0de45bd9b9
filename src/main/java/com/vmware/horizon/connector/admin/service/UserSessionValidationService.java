package com.vmware.horizon.connector.admin.service;

import com.vmware.horizon.rest.entity.UserSession;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
public class UserSessionValidationService {

    @Qualifier("tokenValidationService")
    @Autowired
    TokenValidationService tokenValidationService;

    /**
     * Given a {@code UserSession} and a number of seconds from now, it will return true if its session token will
     * still be valid at that moment; false otherwise.  Delegates to the {@code TokenValidationService} method
     * {@code suiteTokenWillStillBeValidIn}.
     *
     */
    public boolean userSessionWillStillBeValidIn(UserSession userSession, long seconds) {
        String sessionToken;

        // The assignment happens only for a non-null session, so a null session or a blank token
        // returns false without calling the token service.
        if (userSession != null && StringUtils.isNotBlank((sessionToken = userSession.getSessionToken()))) {
            return tokenValidationService.suiteTokenWillStillBeValidIn(sessionToken, seconds);
        }

        return false;
    }
}
