/*
 * Maps LDAP bind error messages and Kerberos error codes to a small set of message keys, falling
 * back to the auth-failed key whenever nothing more specific is recognised.
 */
package com.vmware.horizon.directory.ldap;

import org.apache.commons.lang3.StringUtils;

public class LdapErrorCode {

    public static final String ERROR_ACCOUNT_LOCKED = "error.password.accountLocked";
    public static final String ERROR_PASSWORD_EXPIRED = "error.password.expired";
    public static final String ERROR_PASSWORD_INVALID = "error.password.invalidPassword";
    public static final String ERROR_SERVER_TIMEOUT = "error.password.invalidPassword";
    public static final String AUTH_FAILED = "error.password.authFailed";

    private static final String LDAP_ERROR_CODE_49 = "error code 49";

    private static final String LDAP_ERROR_ACCOUNT_LOCKED_REASON_CODE = "data 775";
    private static final String LDAP_ERROR_PASSWORD_EXPIRED_MUST_CHANGE_REASON_CODE = "data 773";
    private static final String LDAP_ERROR_PASSWORD_EXPIRED_REASON_CODE = "data 532";
    private static final String LDAP_ERROR_PASSWORD_INVALID_REASON_CODE = "data 52e";

    /**
     * Reason codes are looked at only when the message contains "error code 49". They are checked
     * in a fixed order (locked, then either expired code, then invalid password), so a message
     * containing more than one code takes the first match. A null, blank or non-49 message gives
     * AUTH_FAILED.
     */
    public static String parseLdapError(String errorMessage) {

        if (StringUtils.isNotBlank(errorMessage) && StringUtils.contains(errorMessage, LDAP_ERROR_CODE_49)) {
            if (StringUtils.contains(errorMessage, LDAP_ERROR_ACCOUNT_LOCKED_REASON_CODE)) {
                return ERROR_ACCOUNT_LOCKED;

            } else if (StringUtils.contains(errorMessage, LDAP_ERROR_PASSWORD_EXPIRED_REASON_CODE)
                    || StringUtils.contains(errorMessage, LDAP_ERROR_PASSWORD_EXPIRED_MUST_CHANGE_REASON_CODE)) {
                return ERROR_PASSWORD_EXPIRED;

            } else if (StringUtils.contains(errorMessage, LDAP_ERROR_PASSWORD_INVALID_REASON_CODE)) {
                return ERROR_PASSWORD_INVALID;
            }
        }

        // By default, return auth failed for any LDAP errors.
        return AUTH_FAILED;
    }

    /**
     * Maps the integer code directly: 23 gives expired, 18 gives locked, 60 and 24 give invalid
     * password, and every other value gives AUTH_FAILED.
     */
    public static String parseKrb5Error(int errorCode) {

        switch (errorCode) {
            case 23:
                return ERROR_PASSWORD_EXPIRED;
            case 18:
                return ERROR_ACCOUNT_LOCKED;
            case 60:
            case 24:
                return ERROR_PASSWORD_INVALID;
            default:
                return AUTH_FAILED;
        }
    }
}
