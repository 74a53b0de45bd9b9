/*
 * Static helpers shared by the adapter and Messages. One loads the MessageResources bundle with an
 * explicit English fallback. The other logs the container user out and rotates the session id when
 * logout throws.
 */
package com.vmware.horizon.adapters.certificateAdapter;

import com.vmware.horizon.security.SecurityProviderHelper;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Utils {

    private static final Logger logger = LoggerFactory.getLogger(Utils.class);

    /**
     * Returns the first MessageResources properties file for the given locale.
     * Uses English if it fails to get the locale specific file.
     * @param locale the requested locale
     * @return ResourceBundle
     */
    public static ResourceBundle getResourceBundle(Locale locale) {
        ResourceBundle resourceBundle;
        try {
            // getBundle already falls back through parent and default locales; this exception
            // means no bundle matched at all, and if the retry with "EN" also misses, its
            // exception propagates to the caller.
            resourceBundle = ResourceBundle.getBundle("MessageResources", locale);
        } catch (MissingResourceException mre) {
            resourceBundle = ResourceBundle.getBundle("MessageResources", new Locale("EN"));
        }
        return resourceBundle;
    }

    /**
     * A null request is ignored. On either logout exception the session id is changed instead, so
     * the old session identifier is dropped even though the login may remain. The
     * SecurityException is logged at debug in FIPS mode and at warn otherwise.
     */
    public static void logout(HttpServletRequest request) {
        if (request == null) {
            return;
        }

        try {
            request.logout();
        } catch (SecurityException e) {
            final String logMessage = "Caught security exception during logout: " + e.getMessage();
            if (SecurityProviderHelper.isFipsMode()) {
                logger.debug(logMessage, e);
            } else {
                logger.warn(logMessage, e);
            }
            logger.debug("logout failed, attempting to change session id.");
            request.changeSessionId();
        } catch (ServletException e) {
            logger.info("ServletException during logout: " + e.getMessage());
            // Per the servlet API, changeSessionId throws IllegalStateException when the request
            // has no session, and that exception is not caught here.
            request.changeSessionId();
        }
    }
}
