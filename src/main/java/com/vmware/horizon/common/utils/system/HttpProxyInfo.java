package com.vmware.horizon.common.utils.system;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Access various http proxy information from system properties
 */
public class HttpProxyInfo {

    private static final Logger logger = LoggerFactory.getLogger(HttpProxyInfo.class);

    private static final String HTTP_PROXY_HOST = "http.proxyHost";
    private static final String HTTP_PROXY_PORT = "http.proxyPort";
    private static final String HTTP_PROXY_USERNAME = "http.proxyUser";
    private static final String HTTP_PROXY_PASSWORD = "http.proxyPassword";

    private static final String HTTPS_PROXY_HOST = "https.proxyHost";
    private static final String HTTPS_PROXY_PORT = "https.proxyPort";
    private static final String HTTPS_PROXY_USERNAME = "https.proxyUser";
    private static final String HTTPS_PROXY_PASSWORD = "https.proxyPassword";

    /**
     * The port getters return this when no usable port is set, so 0 means "not configured" to
     * callers.
     */
    public static final int NO_PORT_DEFINED = 0;

    /**
     * Get http proxy host.
     *
     * @return proxy host, null if not defined
     */
    public static String getHttpProxyHost() {
        // trimToNull makes an empty or whitespace-only property read the same as an unset one.
        return StringUtils.trimToNull(System.getProperty(HTTP_PROXY_HOST));
    }

    /**
     * Get http proxy port.  If this value is defined in the system properties but not parseable
     * the no port defined value is returned.
     *
     * @return proxy port, 0 represents no port defined
     */
    public static int getHttpProxyPort() {
        return getPort(HTTP_PROXY_PORT);
    }

    /**
     * Get the username for authenticating to the http proxy
     *
     * @return proxy username, null if not defined
     */
    public static String getHttpProxyUserName() {
        return StringUtils.trimToNull(System.getProperty(HTTP_PROXY_USERNAME));
    }

    /**
     * Get the http proxy password.  This can be loaded as an environment variable or from
     * the system properties.  Environment is verified first and used if the value is present.
     *
     * @return proxy password, null if not defined
     */
    public static String getHttpProxyUserPassword() {
        // The environment variable takes precedence over the system property. trimToNull turns a
        // blank variable into null, so it falls through to the property.
        String password = StringUtils.trimToNull(System.getenv("HTTP_PROXY_PASSWORD"));

        if (StringUtils.isNotBlank(password)) {
            return password;
        }

        return StringUtils.trimToNull(System.getProperty(HTTP_PROXY_PASSWORD));
    }

    /**
     * Get https proxy host.
     *
     * @return https proxy host, null if not defined
     */
    public static String getHttpsProxyHost() {
        return StringUtils.trimToNull(System.getProperty(HTTPS_PROXY_HOST));
    }

    /**
     * Get https proxy port.  If this value is defined in the system properties but not parseable
     * the no port defined value is returned.
     *
     * @return proxy port, 0 represents no port defined
     */
    public static int getHttpsProxyPort() {
        return getPort(HTTPS_PROXY_PORT);
    }

    /**
     * Get the username for authenticating to the https proxy
     *
     * @return https proxy username, null if not defined
     */
    public static String getHttpsProxyUserName() {
        return StringUtils.trimToNull(System.getProperty(HTTPS_PROXY_USERNAME));
    }

    /**
     * Get the https proxy password.  This can be loaded as an environment variable or from
     * the system properties.  Environment is verified first and used if the value is present.
     *
     * @return https proxy password, null if not defined
     */
    public static String getHttpsProxyUserPassword() {
        // Same precedence as the http password: a non-blank HTTPS_PROXY_PASSWORD variable hides
        // the https.proxyPassword property.
        String password = StringUtils.trimToNull(System.getenv("HTTPS_PROXY_PASSWORD"));

        if (StringUtils.isNotBlank(password)) {
            return password;
        }

        return StringUtils.trimToNull(System.getProperty(HTTPS_PROXY_PASSWORD));
    }

    /**
     * Load proxy port based a system property key
     *
     * @param property key to map port from system properties
     * @return proxy port, 0 represents no port defined
     */
    private static int getPort(final String property) {
        int port = NO_PORT_DEFINED;
        // A missing or whitespace-only property gives null here and skips parsing. The result then
        // stays NO_PORT_DEFINED and no warning is logged.
        String proxyPortStr = StringUtils.trimToNull(System.getProperty(property));

        if (proxyPortStr != null) {
            try {
                // Radix 10 is given, so "08080" parses to 8080. The result is not range-checked:
                // "-1" or "99999" are returned unchanged. Only unparseable text falls back to
                // NO_PORT_DEFINED, with a warning.
                port = Integer.parseInt(proxyPortStr, 10);
            } catch (NumberFormatException e) {
                logger.warn("Failed to convert proxy port: " + proxyPortStr);
            }
        }

        return port;
    }
}
